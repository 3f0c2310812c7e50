/*
 * Base screen that each action-bar activity extends. onCreate sets the subclass layout and puts a
 * hidden right-hand TextView into the action bar as its custom view. It then records the screen in
 * AppSession.base and runs init(), and only after that applies the back-arrow flag, so init() may
 * change isdispt or call setmRighttxt. The back arrow and the back key both end in onHomeClick.
 * AppSession.base is set again in onResume, so it follows whichever screen is in front.
 */
package com.zenmelia.ankangtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelia.ankangtong.bean.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens with the action bar: sets the content view, sets up the action bar (back
 * arrow, right text mRighttxt, menu from getOptionsMenuId) and calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {
	/** Text at the right of the action bar; empty text hides it. */
	protected TextView mRighttxt;
	/** Whether the action bar shows the back arrow; the home screen turns it off in init(). */
	protected boolean isdispt = true;

	protected abstract void init();

	protected abstract int getContentViewId();

	/** Menu resource for the action bar, 0 for none. */
	protected int getOptionsMenuId() {
		return 0;
	}

	/** The action bar's back arrow (and the back key). */
	protected void onHomeClick() {
		finish();
	}

	/** Answer of a net.BaseAsyncTask started by this screen. */
	public void onSuccess(BaseModel res) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		// Created before init() runs, so a subclass may already call setmRighttxt from its init().
		mRighttxt = new TextView(this);
		mRighttxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// setPadding takes raw pixels, so this right gap is 24 px whatever the screen density.
		mRighttxt.setPadding(0, 0, 24, 0);
		mRighttxt.setVisibility(View.GONE);
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowCustomEnabled(true);
			bar.setCustomView(mRighttxt, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		}
		// Requests sent from init() show their progress on this screen (the launcher is no BaseActivity).
		AppSession.base = this;
		init();
		// Read only after init() returns, so a value a subclass assigns in init() decides whether
		// the back arrow shows.
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(isdispt);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every return to the front, so after going back from another screen,
		// progress shows on the screen that is now visible.
		AppSession.base = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the default 0 nothing is inflated and the action bar gets no items from here.
		if (getOptionsMenuId() != 0) {
			getMenuInflater().inflate(getOptionsMenuId(), menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onHomeClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// super is not called: a subclass that overrides onHomeClick changes the back key too,
		// while the default finish() keeps the usual behaviour.
		onHomeClick();
	}

	public void hiddenActionBar() {
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.hide();
		}
	}

	public void setmRighttxt(String text, View.OnClickListener listener) {
		mRighttxt.setText(text);
		mRighttxt.setOnClickListener(listener);
		// Null text hides the view just as empty text does. The listener is stored either way:
		// setmRighttxt("", l) keeps l, but nothing can be tapped until text is set again.
		mRighttxt.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public View getViewById(int id) {
		return findViewById(id);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** The map goes along as the Serializable extra "data" (always a HashMap copy). */
	public void startActivity(Class<?> cls, Map<?, ?> map) {
		startActivity(intentWith(cls, map));
	}

	public void startActivityForResult(Class<?> cls, Map<?, ?> map, int requestCode) {
		startActivityForResult(intentWith(cls, map), requestCode);
	}

	/**
	 * Shared by both map-taking starters. A null map adds no extra, so the target finds no "data".
	 * Otherwise the entries are copied into a new HashMap, which is Serializable, whatever Map
	 * type the caller passed. Delivery also needs every key and value to be Serializable.
	 */
	private Intent intentWith(Class<?> cls, Map<?, ?> map) {
		Intent intent = new Intent(this, cls);
		if (map != null) {
			intent.putExtra("data", new HashMap<Object, Object>(map));
		}
		return intent;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
