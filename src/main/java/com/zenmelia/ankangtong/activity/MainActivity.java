/*
 * Hosts the app's five bottom tabs, swapping a fragment into main_content whenever the RadioGroup
 * selection changes, and passes EventBus events on to the matching fragment. init stores this
 * instance in AppSession.main and builds the tabs. It also starts a version check whose answer
 * comes back later as an Updaeversioninfo event. Events are delivered only between onResume and
 * onPause, because registration follows that pair. The "Me" tab depends on the stored "islog"
 * flag, and a logged-out user is sent to the login screen instead.
 */
package com.zenmelia.ankangtong.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.ProducttypelistEvent;
import com.zenmelia.ankangtong.bean.Updaeversioninfo;
import com.zenmelia.ankangtong.bean.UserInfoObject;
import com.zenmelia.ankangtong.bean.Wishlistevent;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.util.FragmentOperateUtil;
import com.zenmelia.ankangtong.utils.GetInfo;
import com.zenmelia.ankangtong.utils.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
	private RadioGroup tab_menu;// tab菜单
	private ConcernFragment concern;
    private WishFragment wish;
    private FoundFragment found;
    private SmartFragment smart;
    private MineFragment mine;
	/**
	 * Id of the tab whose fragment is shown now. It starts at the Concern tab, and the check goes
	 * back to it when the Me tab is refused.
	 */
	private int selectRadioButton = R.id.rbConcern;

	@Override
	protected void init() {
        AppSession.main=this;
		isdispt = false;
		initView();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.home_main;
	}

	public void initView() {
        try {
            Log.i("style","initView");
            // Nothing is returned here; the answer arrives as an Updaeversioninfo event handled
            // below, and any exception from reading the version name or sending the request is
            // only printed.
            ApiClient.updateversioninfo(GetInfo.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }


		concern = new ConcernFragment();
		// The first tab is put in directly rather than through goFragment, since the
		// checked-change listener does not fire for the starting tab.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, concern).commit();
		tab_menu = (RadioGroup) findViewById(R.id.tab_menu);
        // Marks the first tab selected by hand, because setselect runs only from the listener.
        findViewById(R.id.rbConcern).setSelected(true);

        tab_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbConcern:
                        selectRadioButton = R.id.rbConcern;
                        setselect(group, 0);
                        goFragment(ConcernFragment.class, "ConcernFragment");
                        break;
                    case R.id.rbFound:
                        selectRadioButton = R.id.rbFound;
                        setselect(group, 1);
                        goFragment(FoundFragment.class, FoundFragment.TAG);
                        break;
                    case R.id.rbWish:
                        selectRadioButton = R.id.rbWish;
                        setselect(group, 2);
                        goFragment(WishFragment.class, "WishFragment");
                        break;
                    case R.id.rbSmart:
                        selectRadioButton = R.id.rbSmart;
                        setselect(group, 3);
                        goFragment(SmartFragment.class, SmartFragment.TAG);
                        break;
                    case R.id.rbMe:
                        // Logged-in state is read from SPUtil on every tap, so it follows whatever
                        // the login flow last stored.
                        boolean islog = SPUtil.getBoolean("islog", false);
                        if (islog) {
                            selectRadioButton = R.id.rbMe;
                            setselect(group, 4);
                            goFragment(MineFragment.class, MineFragment.TAG);
                        } else {

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("com", "main");
                            // The login screen is started with the extra "com" set to "main".
                            startActivity(LoginOrRegisterActivity.class, map);
                            // Re-checking the previous tab fires this listener again with that
                            // tab's id, so its case runs again and Me does not stay checked; r is
                            // non-null as long as selectRadioButton holds one of the group's ids.
                            RadioButton r = (RadioButton) group.findViewById(selectRadioButton);
                            r.setChecked(true);
                        }
                        break;
                }
			}

		});
	}
	/*
	 * 跳转fragment根据tag判断是否已存在
	 */
	public Fragment goFragment(Class<? extends Fragment> cls, String tag) {
		// If a fragment with this tag exists, FragmentOperateUtil.popFragmentBackStack is called
		// with the tag and flags 0, and null is returned; otherwise a new cls instance replaces
		// main_content under the tag and that instance is returned.
		Fragment fragment = null;
		if (FragmentOperateUtil.isExistFragment(getSupportFragmentManager(), tag)) {
			FragmentOperateUtil.popFragmentBackStack(getSupportFragmentManager(), tag, 0);
		} else {
			fragment = FragmentOperateUtil.replaceFragment(getSupportFragmentManager(), cls, R.id.main_content, tag,
					null, true);
		}
		return fragment;
	}
    /**
     * Goes to the WishFragment under tag "WishFragment". An answer that arrives after another tab
     * has popped it is dropped.
     */
    public void onEvent(Wishlistevent wishlistevent) {
        WishFragment wishFragment = (WishFragment) getSupportFragmentManager().findFragmentByTag("WishFragment");
        if (wishFragment != null) {
            wishFragment.wishevent(wishlistevent);
        }
    }
    public void onEvent(ProducttypelistEvent producttypelistEvent){
        // Uses the same lookup as the Wishlistevent handler: the product type list reaches a
        // WishFragment only if one is registered under "WishFragment", and is dropped otherwise.
        WishFragment wishFragment = (WishFragment) getSupportFragmentManager().findFragmentByTag("WishFragment");
        if (wishFragment != null) {
            wishFragment.wishlistevent(producttypelistEvent);
        }
    }
    /**
     * Goes to the MineFragment under its TAG, unless another tab has popped it.
     */
    public void onEvent(UserInfoObject userInfoObject){
        MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);
        if (mineFragment != null) {
            mineFragment.onEvent(userInfoObject);
        }
    }
    public void onEvent(Updaeversioninfo upda){
      // A dialog is shown only for a non-null, non-empty URL; the log line below runs in every
      // case and prints "null" when there is no URL.
      if (upda.getUrl()!=null&&!upda.getUrl().isEmpty()&&upda.getUrl().length()>0){
          GetInfo.showDialog(this, upda.getUrl());
      }
        Log.i("style","upda"+upda.getUrl());
    }
    @Override
	protected void onResume() {
		super.onResume();
        // Because this registration is paired with unregister in onPause, events posted while the
        // activity is paused are not delivered here.
        EventBus.getDefault().register(this);
        // When AppSession.lr is set, finish is called on it on every resume of this activity.
        if (AppSession.lr!=null){
            AppSession.lr.finish();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        Log.i("style","MainonDestroy");
        // The reference is cleared only if it still points to this instance, so destroying an
        // older MainActivity after a newer one ran init leaves the newer reference in place.
        if (AppSession.main == this) {
            AppSession.main = null;
        }
	}



	/**
	 * The first back press sets this, and the delayed task in onKeyDown clears it; a back press
	 * while it is true finishes the activity.
	 */
	private boolean isExit;

	private boolean isForeground(Context context, String className) {
		// A null context or an empty class name returns false without asking the ActivityManager.
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the most recent task and compares its top activity's full class name with
		// className.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Back must be pressed twice within 2500 ms to finish. The first press shows a toast and sets
	 * isExit until the delayed reset. Other keys keep their usual handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// The Handler is created on the thread that calls onKeyDown, so the reset runs on
				// that same thread 2500 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2500);
			} else {
                finish();
			}
			// Back is consumed on both presses, so the default back handling never runs for this
			// activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setselect(RadioGroup group, int page) {
		// The group needs at least five children in the order the listener assumes (0 Concern, 1
		// Found, 2 Wish, 3 Smart, 4 Me). This sets the selected state, which is separate from the
		// RadioButton checked state; for example, page 2 leaves only the Wish child selected.
		group.getChildAt(0).setSelected(false);
		group.getChildAt(1).setSelected(false);
		group.getChildAt(2).setSelected(false);
		group.getChildAt(3).setSelected(false);
		group.getChildAt(4).setSelected(false);
		group.getChildAt(page).setSelected(true);
	}
}
