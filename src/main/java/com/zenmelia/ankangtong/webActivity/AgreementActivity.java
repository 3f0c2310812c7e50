/*
 * Only hands a title and a layout id to the BaseActivity hooks init and getContentViewId; it has
 * no other behaviour.
 */
package com.zenmelia.ankangtong.webActivity;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;

/**
 * 用户协议: the agreement text that registering accepts (the text is in the layout).
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void init() {
		setTitle(R.string.agreement_title);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_agreement;
	}
}
