/*
 * Changes the signed-in user's password. Both new-password fields must match and be 6 to 12
 * characters long before ApiClient.updatepassword is called with the saved tid, the old password
 * and the new one. Success is taken from a String event, which closes the screen.
 */
package com.zenmelia.ankangtong.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class ChangepasswordActivity extends BaseActivity implements View.OnClickListener {


    private EditText mOldpas;
    private EditText mNewpas;
    private EditText mNewresure;
    private RadioButton mResure;
    private String mNewpasTxt;
    private String mNewresureTxt;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        setlistener();

    }
    private void setlistener() {
        mResure.setOnClickListener(this);
    }


    private void findView() {
        // The layout reuses the ids of the registration form, so the old-password box is the view
        // with the id rigist_phone.
        mOldpas = (EditText) getViewById(R.id.rigist_phone);
        mNewpas = (EditText) getViewById(R.id.register_password);
        mNewresure = (EditText) getViewById(R.id.register_resurepassword);
        mResure = (RadioButton) getViewById(R.id.rigistbutton);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_changepassword;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rigistbutton:
                 mNewpasTxt = mNewpas.getText().toString();
                 mNewresureTxt = mNewresure.getText().toString();
                if (mNewpasTxt.equals(mNewresureTxt))
                {
                    //判断长度
                    if (mNewpasTxt.length()>=6 && mNewpasTxt.length()<=12){
                        // The confirmation field is sent as the new password. At this point it
                        // equals mNewpasTxt.
                        ApiClient.updatepassword(SPUtil.getLong("tid"),mOldpas.getText().toString(),mNewresureTxt);

                    }else {
                        ToastUtils.show("请正确输入6-12位密码");
                    }
                }else {
                    ToastUtils.show("密码不相同");
                    mNewpas.setText("");
                    mNewresure.setText("");
                }
                break;
        }
    }
    /**
     * Every String posted on the default bus while this screen is registered counts as success
     * here, whatever its text.
     */
    public void onEvent(String string){
            ToastUtils.show("修改成功");
            finish();
    }
    //取消EventBus服务
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
