/*
 * Registers with the default EventBus, asks ApiClient for the about-us text and fills the text
 * view when an Aboutus event arrives, rendering the content as HTML.
 */
package com.zenmelia.ankangtong.mine;

import android.text.Html;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Aboutus;

import de.greenrobot.event.EventBus;

/**
 * 关于我们: shows the about-us text that the server holds.
 */
public class AboutUsActivity extends BaseActivity {
	private TextView content;

	@Override
	protected void init() {
		setTitle(R.string.aboutus_title);
		content = (TextView) getViewById(R.id.aboutus_content);
		// Registration comes before the request; onDestroy undoes it, so the bus stops delivering
		// to a closed screen.
		EventBus.getDefault().register(this);
		ApiClient.getaboutus();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_aboutus;
	}

	public void onEvent(Aboutus aboutus) {
		// A null content leaves the text view as it was.
		if (aboutus.getContent() != null) {
			content.setText(Html.fromHtml(aboutus.getContent()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
