/*
 * Resets a forgotten password by phone number. The code button checks the number, calls
 * ApiClient.getCode and starts a 60-second countdown. The submit button checks that both password
 * fields match and are 6–12 characters long, then calls ApiClient.resetpassword. The countdown
 * runs on a java.util.Timer whose task only posts messages. The main-thread handler owns
 * decrementing count, updating the button and tearing the timer down. Results arrive through
 * EventBus, registered in init and unregistered in onDestroy, and a String event closes the
 * screen.
 */
package com.zenmelia.ankangtong.login;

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
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class FindpasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 手机号
     */
    private EditText mPhone;
    /**
     * 手机号
     */
    private String phoneTxt;
    /**
     * 验证码
     */
    private EditText mCode;
    /**
     * 密码
     */
    private EditText mPass;
    /**
     * 确认密码
     */
    private EditText mSurepass;
    /**
     * 获取验证码
     */
    private TextView mGetcode;
    /**
     * 注册按钮
     */
    private RadioButton mButton;
    /**
     * Timer and task are null whenever no countdown is running. A cancelled Timer or TimerTask
     * cannot be scheduled again, so each countdown builds fresh ones.
     */
    private java.util.Timer timer = null;
    private TimerTask task = null;
    /**
     * Seconds left in the countdown. Zero means idle, and only then may a press start a new
     * countdown.
     */
    private int count = 0;
    private String newPas, rePas;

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
        mButton =  (RadioButton) getViewById(R.id.rigistbutton);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_findpassword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getcode:
                phoneTxt = mPhone.getText().toString();


                // The number is accepted only when isMobileIllegale returns 3 and isMobileNO also
                // agrees; otherwise a toast asks for a correct number.
                if (MobileUtils.isMobileIllegale(phoneTxt) == 3 && MobileUtils.isMobileNO(phoneTxt)) {
                    // The request is sent before the count check, but the button is disabled while
                    // a countdown runs, so a second press normally cannot reach this line.
                    ApiClient.getCode(mPhone.getText().toString());
                    if (count == 0) {
                        count = 60;
                        mGetcode.setBackgroundColor(Color.parseColor("#364051"));
                        mGetcode.setEnabled(false);
                        if (timer == null) {
                            timer = new Timer();
                        }
                        if (task == null) {
                            // run executes on the Timer's background thread, so it only reads
                            // count and posts a message: what 0 for a tick, what 1 when the
                            // countdown is over.
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    if (count > 0) {
                                        msg.what = 0;
                                    } else if (count == 0) {
                                        msg.what = 1;
                                    }
                                    handler.sendMessage(msg);
                                }
                            };
                        }
                        // The first tick comes at once, then one every second. From 60, the first
                        // tick shows "59s重新获取". After 60 ticks count is 0, and the next run sends
                        // what 1, about 60 s after the press.
                        timer.schedule(task, 0, 1000);
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }
                break;
            case R.id.rigistbutton:
                newPas=mPass.getText().toString();
                rePas=mSurepass.getText().toString();

                // Length is checked only after the two fields match; a mismatch clears both fields
                // so the user retypes them.
                if(newPas.equals(rePas)){
                    if(!(newPas.length()>=6&&newPas.length()<=12)){
                        ToastUtils.show("请正确输入6-12位密码");
                        break;
                    }
                    // rePas equals newPas here, so either could be sent.
                    ApiClient.resetpassword(mPhone.getText().toString(),mCode.getText().toString(),rePas);

                }else {
                    ToastUtils.show("密码不相同");
                    mPass.setText("");
                    mSurepass.setText("");
                }

                break;
        }
    }


    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // count is changed only here on the main thread; the timer thread just reads
                    // it.
                    count--;
                    mGetcode.setText(count + "s重新获取");
                    break;
                case 1:
                    // Both are cancelled and nulled so the next press builds a new Timer and
                    // TimerTask.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    // Restores the idle color and text and re-enables the button so a new code can
                    // be requested.
                    mGetcode.setBackgroundColor(Color.parseColor("#f55096"));
                    mGetcode.setText("获取验证码");
                    mGetcode.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    };


    public void onEvent(Code code) {

    }


    /**
     * Any String posted on the default bus while this screen is registered is treated as a
     * successful reset.
     */
    public void onEvent(String string) {
        ToastUtils.show("重设密码成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops further ticks so the handler gets no messages after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
