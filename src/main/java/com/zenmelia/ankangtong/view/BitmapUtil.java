/*
 * Writes a Bitmap to a file path as JPEG at the highest quality setting.
 */
package com.zenmelia.ankangtong.view;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 把图片以 JPEG 写入 path，成功返回 true。
     */
    public static boolean saveBitmap2file(Bitmap bm, String path) {
        FileOutputStream out = null;
        try {
            // An unwritable path throws FileNotFoundException, which is an IOException, so the
            // method returns false. The stream is closed in every case.
            out = new FileOutputStream(path);
            return bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
