/*
 * Runs one HTTP POST per task on a background thread and routes the parsed answer to whichever
 * owner created it. The constructor records one owner plus the Gson target type and request code;
 * onPreExecute may show a blocking progress dialog; doInBackground maps the code to a path, sends
 * the parameters as a form or, for the avatar upload, as multipart, and parses the body;
 * onPostExecute closes the dialog and either toasts the stored error or calls the owner's
 * onSuccess. The error field is written on the worker thread and read in onPostExecute.
 */
package com.zenmelia.ankangtong.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one request to the service under InterfaceFinals.URL_HEAD, chosen by infCode, and hands
 * the answer (Gson into type, a BaseModel) to the owner's onSuccess on the main thread.
 * A failure (network, or code != 1) shows its message instead.
 */
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Void, BaseModel<T>> {

    /** 上传头像 (PersonDataActivity) */
    public static final int PHOTO_UPLOAD = 68;

    /**
     * Only one of the three owner fields is set, by the constructor used; ownerActivity and
     * onPostExecute check them in the order fragment, interactive activity, activity.
     */
    private BaseFragment fragment;
    private BaseInteractActivity interactActivity;
    private BaseActivity activity;
    private Type type;
    private int infCode;
    private boolean showDialog;
    /**
     * Created only when showDialog is true and the owner activity is alive; otherwise it stays
     * null, which onPostExecute checks.
     */
    private ProgressDialog dialog;
    /**
     * Message for a failed request, set in doInBackground every time it returns null and shown by
     * onPostExecute.
     */
    private String error;

    public BaseAsyncTask(BaseFragment owner, Type type, int infCode, boolean showDialog) {
        this.fragment = owner;
        init(type, infCode, showDialog);
    }

    public BaseAsyncTask(BaseInteractActivity owner, Type type, int infCode, boolean showDialog) {
        this.interactActivity = owner;
        init(type, infCode, showDialog);
    }

    public BaseAsyncTask(BaseActivity owner, Type type, int infCode, boolean showDialog) {
        this.activity = owner;
        init(type, infCode, showDialog);
    }

    private void init(Type type, int infCode, boolean showDialog) {
        this.type = type;
        this.infCode = infCode;
        this.showDialog = showDialog;
    }

    /**
     * Gives the activity to show the dialog on; the result may be null, which onPreExecute checks.
     */
    private Activity ownerActivity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        return interactActivity != null ? interactActivity : activity;
    }

    /** 请求编号对应的接口路径 */
    private static String path(int infCode) {
        // Unknown codes give null, which doInBackground turns into the error 未知请求 plus the code,
        // with no network call. Example: PHOTO_UPLOAD (68) maps to /consumer/photoUpload and also
        // switches the body to multipart.
        switch (infCode) {
            case InterfaceFinals.FOUNT_TAB_NEWS_REQUEST: return "/article/typeList";
            case InterfaceFinals.FOUNT_NEWS_LIST_REQUEST: return "/article/list";
            case InterfaceFinals.FOUNT_NEWS_BY_TYPEID: return "/article/listByType";
            case InterfaceFinals.FOUNT_NEWS_CONTENT_REQUEST: return "/article/detail";
            case InterfaceFinals.FOUNT_BANNER: return "/banner/list";
            case InterfaceFinals.FOUNT_BANNER_BY_ID: return "/banner/detail";
            case InterfaceFinals.FOUNT_ADD_POINT: return "/article/addPoint";
            case InterfaceFinals.FOUNT_CANCEL_POINT: return "/article/cancelPoint";
            case InterfaceFinals.FOUNT_SEARCH_LIST: return "/article/search";
            case InterfaceFinals.CONCERN_QUERY_BY_MONTH: return "/concern/monthList";
            case InterfaceFinals.CONCERN_QUERY_BY_DAY: return "/concern/dayList";
            case PHOTO_UPLOAD: return "/consumer/photoUpload";
            default: return null;
        }
    }

    @Override
    protected void onPreExecute() {
        Activity a = ownerActivity();
        // No dialog when none is asked for, when there is no owner activity or when it is
        // finishing, since a dialog needs a live window.
        if (showDialog && a != null && !a.isFinishing()) {
            dialog = new ProgressDialog(a);
            dialog.setMessage("正在加载");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected BaseModel<T> doInBackground(HashMap<String, String>... params) {
        // Only the first map is used; no map or a null one sends an empty body.
        Map<String, String> map = params.length > 0 && params[0] != null ? params[0] : new HashMap<String, String>();
        String path = path(infCode);
        if (path == null) {
            error = "未知请求: " + infCode;
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // The full URL is URL_HEAD joined with the path, e.g. URL_HEAD followed by
            // /article/list for FOUNT_NEWS_LIST_REQUEST.
            conn = (HttpURLConnection) new URL(InterfaceFinals.URL_HEAD + path).openConnection();
            // 15 s to connect and 30 s to read; a timeout throws and lands in the catch, giving
            // the generic 请求失败 message.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (infCode == PHOTO_UPLOAD) {
                writeMultipart(conn, map);
            } else {
                StringBuilder form = new StringBuilder();
                // Example: {a=1, b=x y} gives a=1&b=x+y; the & goes before every pair but the
                // first, and the pair order follows the HashMap, not insertion order.
                for (Map.Entry<String, String> e : map.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // A null value is sent as an empty string, so the key is still present in the
                    // form.
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 fails with 请求失败 and the code in brackets, and the body is
            // not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = "请求失败(" + conn.getResponseCode() + ")";
                return null;
            }
            // The body is read in full and decoded as UTF-8 before parsing.
            String json = new String(readAll(conn.getInputStream()), "UTF-8");
            Log.i("style", "response=" + json);
            // Gson builds the result from the type the owner gave; the request code is then copied
            // onto it, so onSuccess receives it with the data.
            BaseModel<T> res = new Gson().fromJson(json, type);
            res.setInfCode(infCode);
            return res;
        } catch (Exception e) {
            Log.i("style", "请求失败" + e);
            error = "请求失败";
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 头像以 multipart/form-data 上传, 文件取自 "photoFile" */
    private void writeMultipart(HttpURLConnection conn, Map<String, String> map) throws Exception {
        // The boundary is made unique per request from the nanosecond clock in hex, e.g.
        // ----BaseAsyncTask1a2b3c.
        String boundary = "----BaseAsyncTask" + Long.toHexString(System.nanoTime());
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        // Each entry becomes one part, opened by --boundary and closed by CRLF; the key photoFile
        // is read as a file path and its bytes are sent as the file, every other key as a text
        // field.
        for (Map.Entry<String, String> e : map.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if ("photoFile".equals(e.getKey())) {
                File file = new File(e.getValue());
                out.write(("Content-Disposition: form-data; name=\"photoFile\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                out.write(readAll(in));
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The last boundary with two trailing dashes ends the multipart body, as the format
        // requires.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Copies the stream into memory in 8 KB chunks, then closes it and returns the whole content
     * as one array.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    @Override
    protected void onPostExecute(BaseModel<T> res) {
        // Dismissed first, so the dialog closes on every outcome.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Order of checks: transport failure (null) with the stored error, then a server code
        // other than 1 with the server's message, then delivery to the owner.
        if (res == null) {
            ToastUtils.show(error);
        } else if (res.getCode() != 1) {
            ToastUtils.show(res.getMessage());
        } else if (fragment != null) {
            // A fragment no longer added to its activity gets no callback, so a late answer is
            // dropped.
            if (fragment.isAdded()) {
                fragment.onSuccess(res);
            }
        } else if (interactActivity != null) {
            interactActivity.onSuccess(res);
        } else if (activity != null) {
            activity.onSuccess(res);
        }
    }
}
