/*
 * Reads the type extra, picks the matching name from the smartdetails_names array and shows it
 * both as the title and in the name view.
 */
package com.zenmelia.ankangtong.smart;

import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;

/**
 * One room of the Smart tab. The intent extra "type" picks it: 0 care, 1 sugar, 2 pressure,
 * 3 ECG, 4 movement, 5 sleep (the order of smartdetails_names in strings_screens.xml).
 */
public class SmartDetailsActivity extends BaseActivity {

	@Override
	protected void init() {
		// A missing extra defaults to 0, the first entry; e.g. type 3 picks the fourth name.
		int type = getIntent().getIntExtra("type", 0);
		String name = getResources().getStringArray(R.array.smartdetails_names)[type];
		setTitle(name);
		((TextView) getViewById(R.id.smartdetails_name)).setText(name);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_smartdetails;
	}
}
