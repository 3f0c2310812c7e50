/*
 * Holds app-wide string constants: a broadcast action, paging and preference keys, a share
 * address, and the storage directories built from the external storage root.
 */
package com.zenmelia.ankangtong.finals;

import android.os.Environment;

/**
 * 其他常量
 *
 */
public class OtherFinals {
    public static final String BROAD_ACTION = "com.zenmelia.ankangtong.finshAllActivity";
    public static final String PAGE_SIZE = "20";
    public static final String PREFERENCE_FONT_SIZE = "font_size";
    public static final String SHARE_URL = "http://www.share-site.example/wap/app/";

    /**
     * Computed once, when the class loads. It must stay above DIR_IMG and DIR_CACHE, because
     * static fields initialize in textual order.
     */
    public static final String PATH_SD = Environment
            .getExternalStorageDirectory().getPath() + "/AnKangTong/";
    public static final String DIR_IMG = PATH_SD + "image/";
    public static final String DIR_CACHE = PATH_SD + "cache/";
}
