/*
 * Shows the app's version name, formatted into the versioninfo_current string under the screen
 * title.
 */
package com.zenmelia.ankangtong.mine;

import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.utils.GetInfo;

/**
 * 版本信息: shows the app's name and version.
 */
public class VersionInfoActivity extends BaseActivity {

	@Override
	protected void init() {
		setTitle(R.string.versioninfo_title);
		// Starts empty, so a failed lookup still shows the label, with an empty version.
		String versionName = "";
		try {
			versionName = GetInfo.getVersionName(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView version = (TextView) getViewById(R.id.versioninfo_version);
		version.setText(getString(R.string.versioninfo_current, versionName));
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_versioninfo;
	}
}
