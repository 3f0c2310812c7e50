/*
 * Builds a multipart/form-data POST body in memory from optional text fields followed by exactly
 * one file, and passes the server's raw reply text to the listener. When sending, Volley calls
 * getBodyContentType and getBody. It then calls parseNetworkResponse to decode the reply bytes,
 * and deliverResponse with the decoded string. Every part is separated by the single BOUNDARY that
 * is also declared in the content type.
 */
package com.zenmelia.ankangtong.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以 multipart/form-data 上传一个文件和若干文本参数的 Volley 请求, 返回服务器的原文.
 */
public class MultipartRequest extends Request<String> {
    /**
     * Computed once when the class is initialized, so every request in the process shares it. The
     * header and the body must use this same value, or the parts cannot be split.
     */
    private static final String BOUNDARY = "----ankangtong" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final File mFile;
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String filePartName, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFile = file;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A null map is allowed and only skips the text parts. Each value is followed by CRLF
            // before the next delimiter.
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    write(bos, "--" + BOUNDARY + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            // mFile must be non-null and readable. Its name goes into filename and its bytes are
            // copied unchanged.
            write(bos, "--" + BOUNDARY + LINE_END);
            write(bos, "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\""
                    + mFile.getName() + "\"" + LINE_END);
            write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
            // The whole file is buffered in memory, so the body is the file size plus the part
            // headers.
            InputStream in = new FileInputStream(mFile);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file data, and the boundary followed by "--" closes the body.
            write(bos, LINE_END + "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so read failures are wrapped in it and go
            // down Volley's error path to the error listener.
            throw new AuthFailureError("读取上传文件失败: " + e.getMessage());
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String s) throws IOException {
        // Every delimiter, header and text value is encoded as UTF-8.
        bos.write(s.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the response Content-Type, with UTF-8 when none is given. An
            // unsupported charset name falls back to the platform default.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // Cache metadata parsed from the response headers is attached to the successful result.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // mListener must be non-null; it receives the decoded text unchanged.
        mListener.onResponse(response);
    }
}
