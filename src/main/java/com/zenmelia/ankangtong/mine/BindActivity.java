/*
 * Lets a signed-in user attach a phone number and password to the account saved under tid. It
 * requests an SMS code, checks that the two password fields match, and calls ApiClient.bindphone.
 * The result arrives as a Thirdloginbind event, on which the screen shows a toast, returns result
 * code 2 to its caller and closes. It uses the find-password layout and the same Timer and Handler
 * countdown as the registration screen, coordinated through count, timer and task.
 */
package com.zenmelia.ankangtong.mine;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Code;
import com.zenmelia.ankangtong.bean.Thirdloginbind;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class BindActivity extends BaseActivity implements View.OnClickListener {


    private EditText mPhone;
    private EditText mCode;
    private EditText mPass;
    private EditText mSurepass;
    private TextView mGetcode;
    private RadioButton mButton;
    private View mFindpassword;
    /**
     * Countdown state: count is 0 when idle. timer and task are null when idle, so a new pair is
     * built each time, since cancelled ones cannot be scheduled again.
     */
    private Timer timer = null;
    private TimerTask task=null;
    private int count=0;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        setListener();

    }

    private void setListener() {
        mGetcode.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }


    private void findView() {
        mPhone = (EditText) getViewById(R.id.rigist_phone);
        mCode = (EditText) getViewById(R.id.register_code);
        mPass = (EditText) getViewById(R.id.register_password);
        mSurepass = (EditText) getViewById(R.id.register_resurepassword);
        mGetcode = (TextView) getViewById(R.id.register_getcode);
        mButton = (RadioButton) getViewById(R.id.rigistbutton);
        mFindpassword = getViewById(R.id.activiy_findpassword);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_findpassword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rigistbutton:
                // The confirmation field is sent as the password once it matches the password
                // field. Unlike registration, there is no length check here.
                if (!mPass.getText().toString().equals(mSurepass.getText().toString())) {
                    ToastUtils.show("密码不相同");
                    break;
                }
                // The account is taken from the tid saved in SPUtil. Phone and code are sent as
                // typed.
                ApiClient.bindphone(SPUtil.getLong("tid"), mPhone.getText().toString(), mSurepass.getText().toString(), mCode.getText().toString());

                break;
            case R.id.register_getcode:
                // The code request is sent on every tap that reaches here. The countdown below
                // starts only when count is 0, and the disabled button blocks taps while it runs.
                ApiClient.getCode(mPhone.getText().toString());
                if (count==0){
                    count=60;
                    mGetcode.setBackgroundColor(Color.parseColor("#364051"));
                    mGetcode.setEnabled(false);
                    if (timer==null){
                        timer = new Timer();
                    }
                    if(task==null){
                        task= new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer thread: it only reads count and posts 0 while
                                // seconds remain, or 1 once they reach 0, so views change only on
                                // the main thread.
                                Message msg = new Message();
                                if(count>0){
                                    msg.what = 0;
                                }else if(count== 0){
                                    msg.what = 1;
                                }
                                handler.sendMessage(msg);
                            }
                        };
                    }
                    timer.schedule(task,0,1000);
                }
                break;
        }
    }

    public void onEvent(Code code) {


    }
    public void onEvent(Thirdloginbind thirdloginbind){
        ToastUtils.show("重设密码成功");
        // Result code 2 tells the caller the bind succeeded. It is set before finish so that the
        // caller receives it.
        setResult(2);
        finish();
    }


    //取消EventBus服务
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops a running countdown so that no ticks are posted after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 takes one second off and shows it. Message 1 cancels and clears the timer
            // and task and restores the idle button.
            switch (msg.what){
                case 0:
                    count--;
                    mGetcode.setText(count+"s重新获取");
                    break;
                case 1:
                    if(timer!=null)
                    {
                        timer.cancel();
                        timer=null;
                    }
                    if (task!=null)
                    {
                        task.cancel();
                        task=null;
                    }
                    mGetcode.setBackgroundColor(Color.parseColor("#f55096"));
                    mGetcode.setText("获取验证码");
                    mGetcode.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };



}
