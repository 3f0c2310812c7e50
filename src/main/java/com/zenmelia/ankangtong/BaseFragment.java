/*
 * Base for fragments whose layout id is given to the constructor. onCreateView inflates that
 * layout, looks up the shared title-bar views by fixed ids, then runs the subclass hooks in a
 * fixed order and hands rootView back. findViewById here searches rootView, so it only works once
 * onCreateView has set it. Each title-bar field stays null when the layout lacks that id.
 */
package com.zenmelia.ankangtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.ankangtong.bean.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the tab fragments: inflates the layout into rootView, finds the title bar
 * (common_title) views, then calls findView(), getData() and refreshView().
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Layout resource inflated in onCreateView; fixed for the life of the instance.
	 */
	private final int layoutId;
	protected View rootView;
	protected TextView tv_title;
	protected View left_tip;
	protected View ll_add;
	protected ImageView iv_add;
	protected ImageView iv_today;
	protected View ll_today;
	protected ImageView iv_search;
	protected ImageView iv_left;

	public BaseFragment(int layoutId) {
		this.layoutId = layoutId;
	}

	protected abstract void getData();

	protected abstract void findView();

	protected abstract void refreshView();

	/** Answer of a net.BaseAsyncTask started by this fragment. */
	public abstract void onSuccess(BaseModel res);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; attaching here as well would add it twice.
		rootView = inflater.inflate(layoutId, container, false);
		tv_title = (TextView) findViewById(R.id.tv_title);
		left_tip = findViewById(R.id.left_tip);
		ll_add = findViewById(R.id.ll_add);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_today = (ImageView) findViewById(R.id.iv_today);
		ll_today = findViewById(R.id.ll_today);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		// findView first: the answers that getData asks for fill the views it sets up.
		findView();
		getData();
		refreshView();
		return rootView;
	}

	/**
	 * Looks only inside rootView, not the whole activity; before onCreateView has run, rootView is
	 * null and this call fails.
	 */
	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	/** The map goes along as the Serializable extra "data" (always a HashMap copy). */
	public void startActivity(Class<?> cls, Map<?, ?> map) {
		Intent intent = new Intent(getActivity(), cls);
		if (map != null) {
			intent.putExtra("data", new HashMap<Object, Object>(map));
		}
		startActivity(intent);
	}

	/** Loads the picture at url into iv. */
	public void displayImage(String url, ImageView iv) {
		// Uses the loader's default display options, with none of the caching or rounding that the
		// list adapters' helper sets.
		ImageLoader.getInstance().displayImage(url, iv);
	}
}
