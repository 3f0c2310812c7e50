/*
 * Runs the sign-up screen: it checks the agreement box and the two password fields, requests an
 * SMS code for the phone number, and sends the registration through ApiClient. Results arrive as
 * EventBus events to the onEvent methods, which get them only between the register call in init
 * and the unregister in onDestroy. On a Register event it stores the returned profile in SPUtil
 * and opens LoginActivity with the mobile number and password. The code button runs a 60-second
 * countdown, shared by a Timer thread and a main-thread Handler through the count, timer and task
 * fields.
 */
package com.zenmelia.ankangtong.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Code;
import com.zenmelia.ankangtong.bean.Register;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;
import com.zenmelia.ankangtong.webActivity.AgreementActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mphone;
    private EditText mcode;
    private EditText mpassword;
    private EditText mresure;
    private TextView mgetcode;
    private TextView mareement;
    private CheckBox mcheckbox;
    private RadioButton mrigistbutton;
    private String phonetxt;
    private String passwordtxt;
    private String resurepasswordtxt;
    private EditText mRegistername;
    /**
     * Countdown state for the code button. count is 0 when idle and holds the seconds left while a
     * countdown runs. timer and task are null when idle, because a cancelled Timer or TimerTask
     * cannot be scheduled again and must be rebuilt for the next countdown.
     */
    private Timer timer = null;
    private TimerTask task=null;
    private int count=0;
    @Override
    protected void init() {
        // Registering here makes the onEvent methods below receive events of their parameter types
        // posted on the default bus.
        EventBus.getDefault().register(this);
        findView();
        setlistener();
    }

    private void setlistener() {
        mgetcode.setOnClickListener(this);
        mareement.setOnClickListener(this);
        mrigistbutton.setOnClickListener(this);
    }

    private void findView() {
        mphone = (EditText) getViewById(R.id.rigist_phone);
        mcode = (EditText) getViewById(R.id.register_code);
        mpassword = (EditText) getViewById(R.id.register_password);
        mresure = (EditText) getViewById(R.id.register_resurepassword);
        mgetcode = (TextView) getViewById(R.id.register_getcode);
        mareement = (TextView) getViewById(R.id.user_agreement);
        mcheckbox = (CheckBox) getViewById(R.id.checkbox);
        mrigistbutton = (RadioButton) getViewById(R.id.rigistbutton);
        mRegistername= (EditText) getViewById(R.id.register_name);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rigistbutton:
                 phonetxt = mphone.getText().toString();
                 passwordtxt = mpassword.getText().toString();
                 resurepasswordtxt = mresure.getText().toString();
                // The user agreement must be ticked, and the passwords must match before length is
                // checked. A mismatch clears both password fields but keeps phone, name and code.
                if (!mcheckbox.isChecked()) {
                    ToastUtils.show("请先同意用户协议");
                } else if (passwordtxt.equals(resurepasswordtxt)) {
                    //判断长度
                    if (passwordtxt.length() >= 6 && passwordtxt.length() <= 12) {
                        // Phone, name and code are sent as typed. Only the agreement box and the
                        // password are checked before this call.
                        ApiClient.setRegister(phonetxt,mRegistername.getText().toString(),mcode.getText().toString(), passwordtxt);

                    } else {
                        ToastUtils.show("请正确输入6-12位密码");
                    }
                } else {
                    ToastUtils.show("密码不相同");
                    mpassword.setText("");
                    mresure.setText("");
                }
                break;
            case R.id.register_getcode:
                phonetxt = mphone.getText().toString();

                // Both MobileUtils checks must pass, the first by returning 3, before a code is
                // requested. Otherwise only the toast is shown and no countdown starts.
                if (MobileUtils.isMobileIllegale(phonetxt) == 3 && MobileUtils.isMobileNO(phonetxt)) {
                    ApiClient.getCode(mphone.getText().toString());
                    // A countdown starts only from idle. The button is disabled while one runs, so
                    // a second tap cannot reset it.
                    if (count==0){
                        count=60;
                        mgetcode.setBackgroundColor(Color.parseColor("#364051"));
                        mgetcode.setEnabled(false);
                        if (timer==null){
                            timer = new Timer();
                        }
                        if(task==null){
                            task= new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer thread, which must not touch views. It
                                    // only reports whether time is left and leaves the decrement
                                    // and the text update to the handler on the main thread.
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
                        // The first tick fires at once, then one follows every second. Trace:
                        // count 60 shows 59s at 0 ms and 0s at 59000 ms, and the tick at 60000 ms
                        // sees 0 and resets the button.
                        timer.schedule(task,0,1000);
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }
                break;
            case R.id.user_agreement:
                startActivity(AgreementActivity.class);
                break;
        }
    }
    //接收消息
    public void onEvent(Code code) {

    }

    /**
     * Saves the returned profile for later screens, then passes the mobile number and the
     * confirmation password to LoginActivity. It calls finish so that Back does not return to this
     * form.
     */
    public void onEvent(Register register) {
        ToastUtils.show("注册成功");
        SPUtil.saveLong("tid",register.getTid());
        SPUtil.saveString("name",register.getName());
        SPUtil.saveString("mobile",register.getMobile());
        SPUtil.saveString("Location", register.getLocation());
        SPUtil.saveString("icon", register.getIcon());
        Map<String, String> map = new HashMap();
        map.put("mobile", register.getMobile());
        map.put("pass", mresure.getText().toString());
        startActivity(LoginActivity.class, map);
        finish();
    }

    /**
     * Any String posted on the bus while this screen is registered is shown as a toast.
     */
    public void onEvent(String mes) {
        ToastUtils.show(mes);
    }


    //取消EventBus服务
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so no events reach this activity after it is
        // destroyed. A running countdown stops with it.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * Created on the main thread by the field initialiser, so handleMessage runs there and may
     * update mgetcode.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // One tick: take a second off and show the seconds left.
                case 0:
                    count--;
                    mgetcode.setText(count+"s重新获取");
                    break;
                // Countdown over: stop and drop the timer and task so the next tap builds fresh
                // ones, then restore the idle colour, label and enabled state.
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
                    mgetcode.setBackgroundColor(Color.parseColor("#f55096"));
                    mgetcode.setText("获取验证码");
                    mgetcode.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };
}
