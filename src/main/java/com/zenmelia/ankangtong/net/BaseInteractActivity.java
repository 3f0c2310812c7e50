/*
 * Gives its subclasses a fixed start: onCreate hides the window title, sets the layout from
 * getContentViewId, looks up the shared title bar views, wires the left button to back and only
 * then calls init. onResume stores the screen in AppSession.base as the current one. Toast and
 * rounded image helpers complete it.
 */
package com.zenmelia.ankangtong.net;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;

/**
 * Base of the screens that carry their own title bar (common_title) instead of the action bar,
 * and load their data through BaseAsyncTask.
 */
public abstract class BaseInteractActivity extends AppCompatActivity {
	protected TextView tv_title;
	protected View ll_left;
	protected ImageView iv_left;

	protected abstract void init();

	protected abstract int getContentViewId();

	/** Answer of a BaseAsyncTask started by this screen. */
	public abstract void onSuccess(BaseModel res);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; asking for a window feature after the content is set
		// throws.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getContentViewId());
		// These ids may be absent from a layout; the views are then null, and the click listener
		// is set only when ll_left exists.
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_left = findViewById(R.id.ll_left);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		if (ll_left != null) {
			ll_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		// init runs last, so subclasses can already use the layout and the title bar views in it.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSession.base = this;
	}

	public View getViewById(int id) {
		return findViewById(id);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** Loads url into the view with corners of the given radius (px). */
	public void displayImage(ImageView view, String url, int radius) {
		// Cached in memory and on disk; the radius is in pixels, and each call builds new options.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
