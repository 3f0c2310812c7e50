/*
 * Loads a picture from a url into an ImageView through the shared Universal Image Loader, with
 * placeholder resources and memory plus disk caching.
 */
package com.zenmelia.ankangtong.apiClient;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载网络图片：加载中显示 loadingRes，地址为空或失败显示 failRes。
 */
public class ImageViewUtils {

    public static void display(String url, ImageView view, int loadingRes, int failRes, Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Needs the shared ImageLoader to have been given a configuration through init before the
        // first call, as that library requires.
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
