/*
 * Exercises the settings screen and the screens it opens against the local server: binding and
 * unbinding QQ, Weibo and WeChat accounts, binding a phone to a third-party user, changing the
 * password, the version page, clearing the cache and logging out. Each test checks the screen, the
 * values kept through SPUtil and the account record the server returns, so a change has to reach
 * all three. The tests that log in unregister the returned activity from the default EventBus
 * before starting the settings screen.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.login.LoginActivity;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.mine.BindActivity;
import com.zenmelia.ankangtong.mine.ChangepasswordActivity;
import com.zenmelia.ankangtong.mine.SettingActivity;
import com.zenmelia.ankangtong.mine.VersionInfoActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

/** Job 15: settings (account binds, phone, password, version, cache, log out) and the push alias. */
public class SettingTest extends AppTest {



    @Test
    public void thirdPartyAccountsBindAndUnbind() {
        EventBus.getDefault().unregister(logIn());
        SettingActivity setting = start(SettingActivity.class);
        // The four arrays are parallel: index i gives the row to tap, its status text, the account
        // name in the toast, and the key used both in SPUtil and in the server's account JSON.
        int[] rows = {R.id.setting_qq, R.id.setting_sina, R.id.setting_wx};
        int[] states = {R.id.qqtxt, R.id.xltxt, R.id.wxtxt};
        String[] names = {"QQ", "新浪微博", "微信"};
        String[] keys = {"qqAccount", "sinaAccount", "wxAccount"};
        for (int i = 0; i < 3; i++) {
            TextView state = (TextView) setting.findViewById(states[i]);
            assertEquals("未绑定", state.getText().toString());
            click(setting, rows[i]);
            waitForToast(names[i] + "绑定成功");
            assertEquals("已绑定", state.getText().toString());
            // The check includes the quotes, so the server's account field must equal the uid
            // saved in SPUtil, not merely contain it.
            assertTrue(account().contains("\"" + keys[i] + "\":\"" + SPUtil.getString(keys[i]) + "\""));
            assertFalse(SPUtil.getString(keys[i]).isEmpty());
        }
        for (int i = 0; i < 3; i++) {
            // Tapping a row that is already bound opens the unbind panel instead of binding again;
            // its cancel text unbinds and hides the panel.
            click(setting, rows[i]);
            assertEquals(View.VISIBLE, setting.findViewById(R.id.unbindroom).getVisibility());
            click(setting, R.id.cencelbindtxt);
            waitForToast(names[i] + "解绑成功");
            assertEquals("未绑定", ((TextView) setting.findViewById(states[i])).getText().toString());
            assertEquals(View.GONE, setting.findViewById(R.id.unbindroom).getVisibility());
            // The server's unbind writes an empty string instead of removing the key, so the
            // account JSON shows an empty value.
            assertTrue(account().contains("\"" + keys[i] + "\":\"\""));
        }
    }

    @Test
    public void thirdPartyUserBindsAPhoneWithAnSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        // A QQ login makes a server user whose mobile and password are empty, which is why the
        // password row is hidden and the phone shows as unbound.
        click(login, R.id.share_qq);
        waitFor(() -> SPUtil.getBoolean("islog", false));
        EventBus.getDefault().unregister(login);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.GONE, setting.findViewById(R.id.passwordroom).getVisibility());
        TextView phone = (TextView) setting.findViewById(R.id.phonetxt);
        assertEquals("未绑定", phone.getText().toString());
        click(setting, R.id.setting_phone);
        // Settings starts the bind screen for a result; building BindActivity from that same
        // intent lets its result be handed back to settings below.
        Intent request = shadowOf(setting).getNextStartedActivity();
        BindActivity bind = (BindActivity) start(BindActivity.class, request);
        type(bind, R.id.rigist_phone, "13900001111");
        click(bind, R.id.register_getcode);
        // The server stores a six-digit code per mobile when getRegistCode arrives, and lastCode
        // stays null until then.
        waitFor(() -> StubServer.lastCode("13900001111") != null);
        type(bind, R.id.register_code, StubServer.lastCode("13900001111"));
        type(bind, R.id.register_password, "xyz789");
        type(bind, R.id.register_resurepassword, "xyz789");
        click(bind, R.id.rigistbutton);
        waitFor(bind::isFinishing);
        assertEquals(2, shadowOf(bind).getResultCode());
        // Robolectric does not pass results between activities on its own, so result code 2, the
        // code the bind screen finished with, is delivered to settings by hand.
        shadowOf(setting).receiveResult(request, 2, null);
        assertEquals("已绑定", phone.getText().toString());
        // The bind set both mobile and password on the server, so a login with them now answers
        // code 1.
        assertTrue(post("consumer/login", "mobile=13900001111&password=xyz789").startsWith("{\"code\":1,"));
    }

    @Test
    public void changePasswordChecksThenOnlyTheNewOneLogsIn() {
        EventBus.getDefault().unregister(logIn());
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.change_password);
        ChangepasswordActivity change = (ChangepasswordActivity) next(setting);
        // On this screen the field with id rigist_phone takes the old password.
        type(change, R.id.rigist_phone, PASSWORD);
        type(change, R.id.register_password, "new456");
        type(change, R.id.register_resurepassword, "new457");
        click(change, R.id.rigistbutton);
        assertEquals("密码不相同", ShadowToast.getTextOfLatestToast());
        // Mismatched new passwords are rejected before any request, and the new-password field is
        // cleared.
        assertEquals("", ((EditText) change.findViewById(R.id.register_password)).getText().toString());
        // Five characters fall below the 6 to 12 character range the screen checks.
        type(change, R.id.register_password, "new45");
        type(change, R.id.register_resurepassword, "new45");
        click(change, R.id.rigistbutton);
        assertEquals("请正确输入6-12位密码", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the local checks, and the server rejects it, which gives the
        // failure toast.
        type(change, R.id.rigist_phone, "wrong1");
        type(change, R.id.register_password, "new456");
        type(change, R.id.register_resurepassword, "new456");
        click(change, R.id.rigistbutton);
        waitForToast("修改失败");
        type(change, R.id.rigist_phone, PASSWORD);
        click(change, R.id.rigistbutton);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        // After the change the old password gets code 10007, a wrong password, and only the new
        // one logs in.
        assertTrue(post("consumer/login", "mobile=" + MOBILE + "&password=" + PASSWORD).contains("\"code\":10007"));
        assertTrue(post("consumer/login", "mobile=" + MOBILE + "&password=new456").startsWith("{\"code\":1,"));
    }

    @Test
    public void versionCacheAndLogOut() throws Exception {
        EventBus.getDefault().unregister(logIn());
        // The push alias is the user's tid; "1" fits the first user the server creates, since its
        // ids start at 1.
        assertEquals("1", JPushInterface.getAliasForTest());
        // Main is started only so that logging out can be shown to finish it as well.
        MainActivity main = start(MainActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.version);
        Activity version = next(setting);
        assertTrue(version instanceof VersionInfoActivity && texts(version).contains("1.0.0"));

        // A file inside a subfolder of the cache directory checks that clearing also removes
        // nested content.
        File cached = new File(setting.getCacheDir(), "pictures/a.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(setting, R.id.clear_cache);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must close the dialog and keep the file; idling lets the dismissal
        // run.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertTrue(cached.exists());
        click(setting, R.id.clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty listing means the subfolder itself went too, not only the file.
        assertEquals(0, setting.getCacheDir().list().length);

        click(setting, R.id.unlogin);
        assertFalse(SPUtil.getBoolean("islog", false));
        assertEquals("", SPUtil.getString("password"));
        assertTrue(setting.isFinishing() && main.isFinishing());
        assertTrue(next(setting) instanceof LoginOrRegisterActivity);
        // The alias is cleared asynchronously after logout, hence the wait rather than an assert.
        waitFor(() -> JPushInterface.getAliasForTest().isEmpty());
    }
}
