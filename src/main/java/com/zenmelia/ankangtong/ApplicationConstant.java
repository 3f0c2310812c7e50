/*
 * Sets up process-wide services when the application starts. It stores itself in a static field,
 * configures the global image loader with a disk cache, initializes the sharing and push SDKs,
 * creates the image and cache directories and builds one Volley request queue. The static
 * accessors return null until onCreate has run, and getRequestQueue is reached through them.
 */
package com.zenmelia.ankangtong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenmelia.ankangtong.finals.OtherFinals;

import java.io.File;
import java.util.ArrayList;

public class ApplicationConstant extends Application {
	private static ApplicationConstant instance;
	/**
	 * This class only creates these lists and never adds to or clears them.
	 */
	public static final ArrayList<Activity> creationActs = new ArrayList<Activity>();
	public static final ArrayList<Activity> homeAct = new ArrayList<Activity>();
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that later steps, such as building the request queue from instance,
		// see a non-null value.
		instance = this;

		initImageLoader(getApplicationContext());

		ShareSDK.initSDK(this);
		makeDirects();
		mRequestQueue = Volley.newRequestQueue(instance);

		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);

	}

	public static ApplicationConstant getApplicationConstant() {
		return instance;
	}

	private void initRequestQueue() {
		mRequestQueue = Volley.newRequestQueue(instance);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public static ApplicationConstant getAppContext() {
		return getApplicationConstant();
	}

	private void makeDirects() {
		File file01 = new File(OtherFinals.DIR_IMG);
		if (!file01.exists()) {
			file01.mkdirs();
		}
		File file02 = new File(OtherFinals.DIR_CACHE);
		if (!file02.exists()) {
			file02.mkdirs();
		}
	}

	public static void initImageLoader(Context context) {
		File cacheDir = new File(OtherFinals.DIR_CACHE);

		// Loader threads run two steps below normal priority and memory keeps one size per image.
		// Disk files are unbounded and named by MD5, and the newest queued task runs first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
}
