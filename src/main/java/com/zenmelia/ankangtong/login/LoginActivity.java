/*
 * Signs the user in either with phone and password or through QQ, WeChat or Sina Weibo via
 * ShareSDK. Phone login checks the input locally, then calls ApiClient.setLogin. Third-party login
 * asks the platform for the user's profile, and onComplete passes the name and id through the
 * handler to ApiClient.thirdlogin together with accountType. Server replies arrive as EventBus
 * events. Login or ThirdLogon saves the profile in SPUtil, sets the JPush alias and opens
 * MainActivity, while a String is shown as a toast. ShareSDK and EventBus are started in init and
 * stopped in onDestroy.
 */
package com.zenmelia.ankangtong.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Login;
import com.zenmelia.ankangtong.bean.ThirdLogon;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * 手机号
     */
    private EditText mphone;
    /**
     * 密码
     */
    private EditText minputpassword;
    /**
     * 登录
     */
    private TextView mloginbutton;
    /**
     * 忘记密码
     */
    private TextView mfindpassword;
    /**
     * 其他方式登录
     */
    private TextView motherlogin;
    /**
     * qq图标
     */
    private ImageView mShareqq;
    /**
     * 微信图标
     */
    private ImageView mSharewx;
    /**
     * 微博图标
     */
    private ImageView mSharewb;
    private String phonetxt, passwordtxt;
    /**
     * The platform picked by the last third-party button press.
     */
    private Platform platform;
    /**
     * 1是QQ登录，2是新浪登录，3是微信登录
     */
    private int accountType;
    /**
     * Map passed in the "data" intent extra; when it is present, getData logs in straight away.
     */
    private Map<String, String> intenmap;

    @Override
    protected void init() {

        // ShareSDK must be initialised before any getPlatform call in onClick.
        ShareSDK.initSDK(this);
        EventBus.getDefault().register(this);
        findView();
        setListener();
        initView();
        // getData runs last because it writes into mphone and minputpassword, which findView must
        // have set first.
        getData();

    }

    private void initView() {
        mphone.setText(SPUtil.getString("mobile"));
        minputpassword.setText(SPUtil.getString("password"));
    }

    private void setListener() {
        mloginbutton.setOnClickListener(this);
        mfindpassword.setOnClickListener(this);
        motherlogin.setOnClickListener(this);
        mShareqq.setOnClickListener(this);
        mSharewx.setOnClickListener(this);
        mSharewb.setOnClickListener(this);
    }

    private void findView() {
        mphone = (EditText) getViewById(R.id.login_phone);
        minputpassword = (EditText) getViewById(R.id.login_inputpassword);
        mloginbutton = (TextView) getViewById(R.id.loginbutton);
        mfindpassword = (TextView) getViewById(R.id.login_findpassword);
        motherlogin = (TextView) getViewById(R.id.login_otherlog);
        mShareqq = (ImageView) getViewById(R.id.share_qq);
        mSharewx = (ImageView) getViewById(R.id.share_wx);
        mSharewb = (ImageView) getViewById(R.id.share_wb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginbutton:
                phonetxt = mphone.getText().toString();
                passwordtxt = minputpassword.getText().toString();
                // These are the same checks as on the find-password screen. Length bounds are
                // inclusive, so 5 characters is rejected and 12 is accepted.
                if (MobileUtils.isMobileIllegale(phonetxt) == 3 && MobileUtils.isMobileNO(phonetxt)) {
                    if (passwordtxt.length() >= 6 && passwordtxt.length() <= 12) {
                        ApiClient.setLogin(phonetxt, passwordtxt);
                    } else {
                        ToastUtils.show("请正确输入6-12位密码");
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }
                break;
            case R.id.login_findpassword:
                startActivity(FindpasswordActivity.class);
                break;
            case R.id.share_qq:
                // accountType is kept in a field because the handler reads it later, when the
                // profile arrives.
                accountType = 1;
                platform = ShareSDK.getPlatform(QQ.NAME);
                bindthird(platform);
                break;
            case R.id.share_wx:
                accountType = 3;
                platform = ShareSDK.getPlatform(Wechat.NAME);
                bindthird(platform);
                break;
            case R.id.share_wb:
                accountType = 2;
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                bindthird(platform);
                break;
        }

    }

    /**
     * 绑定第三方
     *
     * @param platform
     */
    public void bindthird(final Platform platform) {
        // Clears any earlier authorization on this platform before the profile is requested again.
        if (platform.isValid()) {
            platform.removeAccount();
        }
        // The listener must be set before showUser so that onComplete, onError and onCancel reach
        // this activity.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        // showUser(null) asks for the authorized user's own profile; success arrives in onComplete
        // with ACTION_USER_INFOR.
        platform.showUser(null);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    //登录回调
    public void onEvent(Login login) {
        // MainActivity is started before the profile is saved, but all the writes finish before
        // this activity does.
        startActivity(MainActivity.class);
        SPUtil.saveLong("tid", login.getTid());
        SPUtil.saveString("name", login.getName());
        SPUtil.saveString("mobile", login.getMobile());
        SPUtil.saveString("Location", login.getLocation());
        SPUtil.saveString("icon", login.getIcon());
        SPUtil.saveboolean("islog", true);
        // "1" marks a phone login; the ThirdLogon handler writes "2".
        SPUtil.saveString("logway", "1");
        SPUtil.saveString("qqAccount",login.getQqAccount());
        SPUtil.saveString("sinaAccount",login.getSinaAccount());
        SPUtil.saveString("wxAccount",login.getWxAccount());
        SPUtil.saveString("password", ""); // the password is not kept on the device
        // picturePath is updated only when an icon came back, so an earlier stored path survives a
        // null icon.
        if (login.getIcon()!=null){
            SPUtil.saveString("picturePath",login.getIcon());
        }

        ToastUtils.show("登录成功");
        // The JPush alias is the user's tid as a string; the callback result is ignored.
        JPushInterface.setAlias(this, login.getTid() + "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        LoginActivity.this.finish();
    }

    /**
     * Stores the same keys as the phone login, from the third-party reply.
     */
    public void onEvent(ThirdLogon thirdLogon) {
        startActivity(MainActivity.class);
        SPUtil.saveLong("tid", thirdLogon.getTid());
        SPUtil.saveString("name", thirdLogon.getName());
        SPUtil.saveString("mobile", thirdLogon.getMobile());
        SPUtil.saveString("Location", thirdLogon.getLocation());
        SPUtil.saveString("icon", thirdLogon.getIcon());
        SPUtil.saveboolean("islog", true);
        SPUtil.saveString("logway", "2");
        SPUtil.saveString("qqAccount",thirdLogon.getQqAccount());
        SPUtil.saveString("sinaAccount",thirdLogon.getSinaAccount());
        SPUtil.saveString("wxAccount",thirdLogon.getWxAccount());
        SPUtil.saveString("password", ""); // the password is not kept on the device
        if (thirdLogon.getIcon()!=null){
            SPUtil.saveString("picturePath",thirdLogon.getIcon());
        }
        ToastUtils.show("登录成功");
        JPushInterface.setAlias(LoginActivity.this, thirdLogon.getTid() + "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        LoginActivity.this.finish();
    }


    /**
     * Any String posted on the bus while this screen is registered is shown as is.
     */
    public void onEvent(String mes) {
        ToastUtils.show(mes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with ShareSDK.initSDK in init.
        ShareSDK.stopSDK(this);

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the user-info action leads to a login; every other action code is ignored.
        PlatformDb platDB = platform.getDb();
        if (i == Platform.ACTION_USER_INFOR) {
            Map<String, String> map = new HashMap<String, String>();
            //获得用户昵称
            map.put("name", platDB.getUserName());
            //获得用户id
            map.put("userId", platDB.getUserId());
            // Hands the map to handle so that ApiClient.thirdlogin runs on the looper of the
            // thread that created handle, the main thread.
            handle.obtainMessage(1, map).sendToTarget();

        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Every message is treated as a login request whatever its what, so msg.obj must be the name
     * and id map. accountType is read when the message is handled, not when it was posted.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Map<String, String> map = (Map<String, String>) msg.obj;
            //登录
            ApiClient.thirdlogin(map.get("userId"), map.get("name"), accountType);

        }
    };

    public void getData(){
        Intent intent=getIntent();
        if(intent!=null){
            // The extra must be a Serializable Map<String,String> carrying "mobile" and "pass".
            intenmap= (Map<String, String>) intent.getSerializableExtra("data");
        }
        if(intenmap!=null){
            mphone.setText(intenmap.get("mobile"));
            minputpassword.setText(intenmap.get("pass"));
            // This login skips the phone and length checks done in onClick and sends whatever
            // values were passed.
            ApiClient.setLogin(mphone.getText().toString(),minputpassword.getText().toString());
        }
    }
}
