/*
 * Collects free-text feedback with a live length counter and sends it through
 * ApiClient.createFeedBack, with the account id stored in SPUtil under "tid". EventBus is
 * registered first in init so the reply is caught. A String event shows success and closes the
 * screen, while a MyError shows a failure toast.
 */
package com.zenmelia.ankangtong.mine;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText mFeedbackedit;
    private TextView mNum;
    private Button mCommitbutton;
    private String mBacktxt;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        setlistener();
        initView();
    }

    private void initView() {
        // The counter starts at 0 out of 100, with the count in pink and the limit in grey.
        mNum.setText(Html.fromHtml("<font color=\"#f55096\">" + 0 + "</font>" + "<font color=\"#808080\">/100</font>"));
    }

    private void setlistener() {
        mCommitbutton.setOnClickListener(this);
        mFeedbackedit.addTextChangedListener(this);
    }

    private void findView() {
        mFeedbackedit = (EditText) getViewById(R.id.input_feedbackedit);
        mNum = (TextView) getViewById(R.id.num);
        mCommitbutton = (Button) getViewById(R.id.feedback_commitbutton);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activityt_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_commitbutton:
                mBacktxt = mFeedbackedit.getText().toString().trim();
                // Input that is empty or only whitespace trims to "" and gets a prompt instead of
                // a request.
                if (mBacktxt != null && !mBacktxt.isEmpty()) {
                    ApiClient.createFeedBack(SPUtil.getLong("tid"), mBacktxt);
                } else {
                    ToastUtils.show("请输入反馈内容");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so typing "abc" shows 3/100; the count uses the untrimmed text,
        // spaces included.
        mNum.setText(Html.fromHtml("<font color=\"#f55096\">" + mFeedbackedit.length() + "</font>" + "<font color=\"#808080\">/100</font>"));
    }

    public void onEvent(String string) {
        ToastUtils.show("反馈成功");
        finish();
    }

    public void onEvent(MyError myError) {
        ToastUtils.show("反馈失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
