/*
 * Sends a name and a number typed into two fields through ApiClient.addFamily when the confirm
 * button is pressed, together with the id stored under "tid" in preferences. The result comes back
 * as EventBus events, not through onSuccess. An Addfanily event shows a success toast and closes
 * the screen, and a MyError event shows a failure toast. The activity registers on the bus in init
 * and unregisters in onDestroy so the bus stops holding it.
 */
package com.zenmelia.ankangtong.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Addfanily;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.net.BaseInteractActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class BindingActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private EditText bind_name;
	private EditText bind_number;
	private Button bind_ok;

	/**
	 * Left empty because this screen reacts only to the bus events below.
	 */
	@Override
	public void onSuccess(BaseModel res) {

	}

	@Override
	protected void init() {

		bind_name = (EditText) getViewById(R.id.bind_name);
		bind_number = (EditText) getViewById(R.id.bind_number);
		bind_ok = (Button) getViewById(R.id.bind_ok);
		bind_ok.setOnClickListener(this);

		EventBus.getDefault().register(this);
		tv_title.setText(getResources().getString(R.string.bind_title));
		ll_left.setVisibility(View.VISIBLE);

	}

	@Override
	protected int getContentViewId() {
		return R.layout.bind_older;
	}

	public void onEvent(Addfanily addfanily) {
		showToast(R.string.bind_success);
		this.finish();
	}

	public void onEvent(MyError myError) {
		ToastUtils.show("绑定失败");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_ok:
			ApiClient.addFamily(SPUtil.getLong("tid"),
					bind_name.getText().toString(), bind_number.getText()
							.toString());
			break;

		default:
			break;
		}
	}
}
