/*
 * Settings screen for logout, cache clearing, the password and version pages, phone binding, and
 * binding or unbinding QQ, Sina Weibo and WeChat accounts through ShareSDK. Account ids saved in
 * SPUtil decide which rows read as bound. A platform row click sets accountType, account and
 * platform. With no stored id, authorization leads to onComplete, which stores the id and hands it
 * through handle to ApiClient.addbind. With a stored id, the click shows the unbind panel, whose
 * confirm calls cencelbindthird. Server outcomes come back as EventBus events (Thirdloginbind
 * after a bind, String after an unbind), and both handlers read the accountType set by the last
 * click.
 */
package com.zenmelia.ankangtong.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Thirdloginbind;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.utils.Dataclear;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;

public class SettingActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{
	private TextView version;
	private TextView unlogin;
	private TextView mClearcache;
	private TextView mChangepas;
	private AlertDialog alertDialog;
	private IWXAPI api;
	private View mWxroom;
	private View mXlroom;
	private View mqqroom;
	private View mPhoneroom;
	private String sinaweibo;
	private String qq;
	private String wx;
	private String mobile;
	/**
	 * The last selected platform. It is null until a platform row is clicked, which the
	 * cencelbindtxt case checks.
	 */
	private Platform platform;
	private TextView mqqtxt;
	private TextView mWxtxt;
	private TextView mXltxt;
	private TextView mPhonetxt;
	private int accountType; //1. qq, 2.weibo  3.weixin
	/**
	 * Stored id for the selected platform. Null or empty means not bound, and bindthird then
	 * starts authorization.
	 */
	private String account;
	private String logway;
	private View mUnbindroom;
	private TextView mCenceltxt;
	private TextView mCencelbindtxt;
	private View passwordroom;
	/**
	 * Positive button of the cache dialog: clears the internal cache, then closes alertDialog,
	 * which onClick assigns before showing it.
	 */
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Dataclear.cleanInternalCache(SettingActivity.this);
			alertDialog.dismiss();
		}
	};
	DialogInterface.OnClickListener cancelonclick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			alertDialog.dismiss();
		}
	};
	
	
	@Override
	protected void init() {
		EventBus.getDefault().register(this);
		// ShareSDK is initialized before any getPlatform call in onClick and stopped in onDestroy.
		ShareSDK.initSDK(this);
		findView();
		setlistener();
		initView();
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		sinaweibo = SPUtil.getString("sinaAccount");
		qq = SPUtil.getString("qqAccount");
		wx = SPUtil.getString("wxAccount");
		mobile = SPUtil.getString("mobile");
		logway = SPUtil.getString("logway");
		// Only "1" and "2" change visibility; any other value leaves the layout defaults.
		if(logway != null && !logway.isEmpty()){
			if(logway.equals("1")){
				mWxroom.setVisibility(View.VISIBLE);
				mXlroom.setVisibility(View.VISIBLE);
				mqqroom.setVisibility(View.VISIBLE);
				passwordroom.setVisibility(View.VISIBLE);
			}else if(logway.equals("2")){
				mWxroom.setVisibility(View.GONE);
				mXlroom.setVisibility(View.GONE);
				mqqroom.setVisibility(View.GONE);
				passwordroom.setVisibility(View.GONE);
			}
		}
		if(sinaweibo != null && !sinaweibo.isEmpty()){
			mXltxt.setText("已绑定");
		}
		if(qq != null && !qq.isEmpty()){
			mqqtxt.setText("已绑定");
		}
		if(wx != null && !wx.isEmpty()){
			mWxtxt.setText("已绑定");
		}
		if(mobile != null && !mobile.isEmpty()){
			mPhonetxt.setText("已绑定");
		}
		// The unbind panel starts disabled.
		mUnbindroom.setEnabled(false);
	}

	private void setlistener() {
		mPhoneroom.setOnClickListener(this);
		mqqroom.setOnClickListener(this);
		mXlroom.setOnClickListener(this);
		mWxroom.setOnClickListener(this);
		version.setOnClickListener(this);
		unlogin.setOnClickListener(this);
		mChangepas.setOnClickListener(this);
		mClearcache.setOnClickListener(this);
		mCenceltxt.setOnClickListener(this);
		mCencelbindtxt.setOnClickListener(this);
		mUnbindroom.setOnClickListener(this);
	}

	private void findView() {
		version = (TextView) findViewById(R.id.version);
		unlogin = (TextView) findViewById(R.id.unlogin);
		mClearcache = (TextView) findViewById(R.id.clear_cache);
		mChangepas = (TextView) findViewById(R.id.change_password);
		mWxtxt = (TextView) findViewById(R.id.wxtxt);
		mXltxt = (TextView) findViewById(R.id.xltxt);
		mqqtxt = (TextView) findViewById(R.id.qqtxt);
		mPhonetxt = (TextView) findViewById(R.id.phonetxt);
		mWxroom = findViewById(R.id.setting_wx);
		mXlroom = findViewById(R.id.setting_sina);
		mqqroom = findViewById(R.id.setting_qq);
		mPhoneroom = findViewById(R.id.setting_phone);
		mUnbindroom = findViewById(R.id.unbindroom);
		passwordroom = findViewById(R.id.passwordroom);
		mCenceltxt = (TextView) findViewById(R.id.cenceltxt);
		mCencelbindtxt = (TextView) findViewById(R.id.cencelbindtxt);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_setting;
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache:
			//缓存清理
			alertDialog = DialogUtil.getAlertDialog(SettingActivity.this, "缓存清理", "是否清除缓存？", "是", "否", onClickListener, cancelonclick);
			alertDialog.show();
			break;
		case R.id.change_password:
			startActivity(ChangepasswordActivity.class);
			break;
		case R.id.version:
			startActivity(VersionInfoActivity.class);
			break;
		case R.id.setting_wx:
			// accountType must be set before bindthird, because handleMessage and both onEvent
			// methods read it afterwards.
			accountType = 3;
			platform=ShareSDK.getPlatform(Wechat.NAME);
			account = SPUtil.getString("wxAccount");
			bindthird(platform);
			break;
		case R.id.setting_sina:
			accountType = 2;
			platform=ShareSDK.getPlatform(SinaWeibo.NAME);
			account = SPUtil.getString("sinaAccount");
			bindthird(platform);
			break;
		case R.id.setting_qq:
			accountType = 1;
			platform = ShareSDK.getPlatform(QQ.NAME);
			account = SPUtil.getString("qqAccount");
			bindthird(platform);
			break;
		case R.id.setting_phone:
			// Phone binding returns under request 1; onActivityResult marks it bound only on
			// result code 2.
			startActivityForResult(BindActivity.class, null, 1);
			break;
		case R.id.unlogin:
			// Logout clears the login flag, password and mobile, resets the push alias to an empty
			// string with a callback that ignores the result, and closes this screen and the main
			// screen held in AppSession before opening login.
			SPUtil.saveboolean("islog", false);
			SPUtil.saveString("password", "");
			SPUtil.saveString("mobile", "");
			JPushInterface.setAlias(this, "", new TagAliasCallback() {
				
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}
			});
			finish();
			if(AppSession.main != null){
				AppSession.main.finish();
			}
			startActivity(LoginOrRegisterActivity.class);
			break;
		case R.id.cenceltxt:
			mUnbindroom.setVisibility(View.GONE);
			break;
		case R.id.cencelbindtxt:
			//解除绑定
			if(platform != null)
				cencelbindthird(platform);
			break;
		default:
			break;
		}
	}

	@Override
public void onComplete(Platform platform, int action,
		HashMap<String, Object> hashMap) {
	Log.i("style", "getName="+platform.getName()+action);
	PlatformDb platDB = platform.getDb();//获取数平台数据DB
	//通过DB获取各种数据
if (action == Platform.ACTION_USER_INFOR) {
	if(platform.getName() == SinaWeibo.NAME){
	SPUtil.saveString("sinaAccount", platDB.getUserId());
	}else if(platform.getName() == QQ.NAME){
		SPUtil.saveString("qqAccount", platDB.getUserId());
	}else if(platform.getName() == Wechat.NAME){
		SPUtil.saveString("wxAccount", platDB.getUserId());
	}
	// The id travels as the message object to handle instead of going to addbind directly.
	handle.obtainMessage(1,platDB.getUserId()).sendToTarget();
	}
}

/**
 * Created during construction with no looper argument, so it is bound to the creating thread's
 * looper (the main thread), and handleMessage runs there.
 */
Handler handle = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// accountType is read when the message is handled, not when the id arrived.
		ApiClient.addbind((String)msg.obj, SPUtil.getLong("tid"),accountType);
	};
};

@Override
public void onError(Platform platform, int errorCode, Throwable throwable) {
	Log.i("style", "onError"+platform.getContext()+"throwable="+throwable.getMessage()+"..."+throwable.getLocalizedMessage()
			+"..."+throwable.toString());
	//错误回调
}

@Override
public void onCancel(Platform platform, int errorCode) {
	//取消回调
	Log.i("style", "cancel");
}
		
	
	/**
	 * Bind success: marks the row of the last clicked platform as bound; any accountType other
	 * than 1, 2 or 3 changes nothing.
	 */
	public void onEvent(Thirdloginbind thirdloginbind){
		if(accountType == 2){
			ToastUtils.show("新浪微博绑定成功");
			mXltxt.setText("已绑定");
			
		}else if(accountType == 1){
			ToastUtils.show("QQ绑定成功");
			mqqtxt.setText("已绑定");
			
		}else if(accountType == 3){
			ToastUtils.show("微信绑定成功");
			mWxtxt.setText("已绑定");
		}
	}
	
	/**
	 * Any String event posted on EventBus while this screen is registered lands here and counts as
	 * an unbind success. Clearing the stored id makes the next click start authorization again.
	 */
	public void onEvent(String str){
		mUnbindroom.setVisibility(View.GONE);
		if(accountType == 2){
			SPUtil.saveString("sinaAccount", "");
			ToastUtils.show("新浪微博解绑成功");
			mXltxt.setText("未绑定");
		}else if(accountType == 1){
			SPUtil.saveString("qqAccount", "");
			ToastUtils.show("QQ解绑成功");
			mqqtxt.setText("未绑定");
		}else if(accountType == 3){
			SPUtil.saveString("wxAccount", "");
			ToastUtils.show("微信解绑成功");
			mWxtxt.setText("未绑定");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ShareSDK.stopSDK(this);
	}

	/**
	 * With no stored id, authorization runs with SSO turned off, and the result reaches
	 * onComplete, onError or onCancel. Otherwise only the unbind panel is shown.
	 */
	@SuppressLint("NewApi")
	public void bindthird(Platform platform){
		if(account == null || account.isEmpty()){
			//授权并获取用户信息
			platform.setPlatformActionListener(this);
			//关闭sso授权
			platform.SSOSetting(false);
			//获取用户资料
			platform.showUser(null);
		}else{
			mUnbindroom.setVisibility(View.VISIBLE);//解绑
		}
	}
	
	/**
	 * Tells the server to unbind using account, tid and accountType, then removes the local
	 * authorization from the platform.
	 */
	public void cencelbindthird(Platform platform){
		//取消授权
		ApiClient.cancelthirbind(account, SPUtil.getLong("tid") , accountType);
		platform.removeAccount();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The placeholder stored as mobile is non-empty, so initView shows the phone as bound on
		// later visits.
		if(requestCode == 1 && resultCode == 2){
			mPhonetxt.setText("已绑定");
			SPUtil.saveString("mobile", "已绑定");
		}
	}
}
