/*
 * Robolectric tests that drive the account screens against StubServer through the AppTest helpers.
 * Each test walks one flow. It checks both what the screens show (toasts, enabled buttons, the
 * next started activity) and what SPUtil stores: "islog", "name" and "tid". StubServer.lastCode
 * provides the SMS code the server issued, so the real code can be typed.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.login.FindpasswordActivity;
import com.zenmelia.ankangtong.login.LoginActivity;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.login.RegisterActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.webActivity.AgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** Jobs 2-4: register, log in (phone or QQ/WeChat/Weibo), find password. */
public class AccountTest extends AppTest {

    @Test
    public void registerWithTheSmsCodeLogsInOnTheMainScreen() throws Exception {
        LoginOrRegisterActivity entry = start(LoginOrRegisterActivity.class);
        click(entry, R.id.goregister);
        RegisterActivity reg = (RegisterActivity) next(entry);
        // Tapping the agreement link must open AgreementActivity; the form continues afterwards.
        click(reg, R.id.user_agreement);
        assertTrue(next(reg) instanceof AgreementActivity);

        type(reg, R.id.rigist_phone, MOBILE);
        click(reg, R.id.register_getcode);
        TextView getCode = (TextView) reg.findViewById(R.id.register_getcode);
        // The test waits until the server has issued a code and the button has switched to its
        // countdown text, for example "59s重新获取".
        waitFor(() -> StubServer.lastCode(MOBILE) != null && getCode.getText().toString().matches("\\d+s重新获取"));
        assertFalse(getCode.isEnabled());
        // The countdown is ended here, so the screen is back in its idle state before registration
        // goes on.
        endCountdown(reg);

        type(reg, R.id.register_name, "张三");
        type(reg, R.id.register_code, StubServer.lastCode(MOBILE));
        type(reg, R.id.register_password, PASSWORD);
        type(reg, R.id.register_resurepassword, PASSWORD);
        click(reg, R.id.rigistbutton);
        // A started activity means the register answer has arrived and been handled.
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertTrue(reg.isFinishing());
        Activity login = next(reg);
        assertTrue(login instanceof LoginActivity);
        // The LoginActivity started after registration logs in by itself; "islog" turns true and
        // MainActivity follows.
        waitFor(() -> SPUtil.getBoolean("islog", false));
        assertTrue(next(login) instanceof MainActivity);
        // The name stored after this login is the one typed at registration.
        assertEquals("张三", SPUtil.getString("name"));
    }

    @Test
    public void registerRefusesBadInput() {
        RegisterActivity reg = start(RegisterActivity.class);
        // A 10-digit number is rejected on the phone before any request is sent.
        type(reg, R.id.rigist_phone, "1380013800");
        click(reg, R.id.register_getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // ApiClient shows its dialog with every request: none went out
        assertTrue(reg.findViewById(R.id.register_getcode).isEnabled());

        type(reg, R.id.rigist_phone, MOBILE);
        type(reg, R.id.register_name, "张三");
        type(reg, R.id.register_password, PASSWORD);
        type(reg, R.id.register_resurepassword, "abc124");
        click(reg, R.id.rigistbutton);
        assertEquals("密码不相同", ShadowToast.getTextOfLatestToast());
        // A password mismatch clears both password fields.
        assertEquals("", ((EditText) reg.findViewById(R.id.register_password)).getText().toString());
        assertEquals("", ((EditText) reg.findViewById(R.id.register_resurepassword)).getText().toString());
        // A 5-character password, matched in both fields, fails the 6-12 length rule.
        type(reg, R.id.register_password, "abc12");
        type(reg, R.id.register_resurepassword, "abc12");
        click(reg, R.id.rigistbutton);
        assertEquals("请正确输入6-12位密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A code is requested straight from the server so that a valid code exists; the one typed
        // below is made to differ from it.
        post("consumer/getRegistCode", "mobile=" + MOBILE);
        String code = StubServer.lastCode(MOBILE);
        // Either value is a six-digit code that never equals the issued one: "111111" if the real
        // code is "000000", otherwise "000000".
        type(reg, R.id.register_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.register_password, PASSWORD);
        type(reg, R.id.register_resurepassword, PASSWORD);
        CheckBox agree = (CheckBox) reg.findViewById(R.id.checkbox);
        // With the agreement box unchecked, the form stops before any request, as the missing
        // dialog shows.
        agree.setChecked(false);
        click(reg, R.id.rigistbutton);
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        agree.setChecked(true);
        click(reg, R.id.rigistbutton);
        // The server's message and error code reach the toast as they came, and the screen stays
        // open.
        waitForToast("message=验证码错误,code=10002");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void logInShowsTheNameOnTheMeTabAndWrongPasswordIsRefused() {
        MainActivity main = (MainActivity) next(logIn());
        ((RadioButton) main.findViewById(R.id.rbMe)).setChecked(true);
        waitForText(main, "张三");

        // Marking the user as logged out lets the login screen be used again in the same test.
        SPUtil.saveboolean("islog", false);
        // The earlier logIn must have posted to the consumer/login endpoint, as recorded in the
        // log.
        assertTrue(logged(msg -> msg.equals("url=https://app.health.example/api/m/consumer/login")));
        LoginActivity login = start(LoginActivity.class);
        // The password field starts empty even after a successful login.
        assertEquals("", ((EditText) login.findViewById(R.id.login_inputpassword)).getText().toString());
        type(login, R.id.login_inputpassword, "abc999");
        click(login, R.id.loginbutton);
        waitForToast("密码错误");
        assertFalse(SPUtil.getBoolean("islog", false));
        // A refused login starts no activity.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void thirdPartyLogInMakesOneAccountPerPlatform() {
        int[] buttons = {R.id.share_qq, R.id.share_wx, R.id.share_wb};
        long[] tids = new long[3];
        for (int i = 0; i < 3; i++) {
            // "islog" is reset before each platform, so each loop really logs in and stores its
            // own tid.
            SPUtil.saveboolean("islog", false);
            LoginActivity login = start(LoginActivity.class);
            click(login, buttons[i]);
            waitFor(() -> SPUtil.getBoolean("islog", false));
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            tids[i] = SPUtil.getLong("tid");
        }
        // The last login in the loop was Weibo, so the stored name comes from that account.
        assertEquals("SinaWeibo用户1", SPUtil.getString("name"));
        // The three tids are positive and differ pairwise, which gives one account per platform.
        assertTrue(tids[0] > 0);
        assertNotEquals(tids[0], tids[1]);
        assertNotEquals(tids[1], tids[2]);
        assertNotEquals(tids[0], tids[2]);
    }

    @Test
    public void findPasswordSetsANewOneAndOnlyItLogsIn() throws Exception {
        // logIn first creates the account with PASSWORD, which the reset below replaces.
        logIn();
        SPUtil.saveboolean("islog", false);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_findpassword);
        FindpasswordActivity find = (FindpasswordActivity) next(login);
        type(find, R.id.rigist_phone, MOBILE);
        click(find, R.id.register_getcode);
        waitFor(() -> StubServer.lastCode(MOBILE) != null);
        endCountdown(find);
        type(find, R.id.register_code, StubServer.lastCode(MOBILE));
        type(find, R.id.register_password, "xyz789");
        type(find, R.id.register_resurepassword, "xyz789");
        click(find, R.id.rigistbutton);
        waitFor(() -> ShadowToast.showedToast("重设密码成功"));
        assertTrue(find.isFinishing());

        // Old toasts are cleared, so showedToast("密码错误") can only match the attempt that follows.
        ShadowToast.reset();
        type(login, R.id.login_inputpassword, PASSWORD);
        click(login, R.id.loginbutton);
        // The old password must now be refused; only the new one logs in.
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        type(login, R.id.login_inputpassword, "xyz789");
        click(login, R.id.loginbutton);
        waitFor(() -> SPUtil.getBoolean("islog", false));
        assertTrue(next(login) instanceof MainActivity);
    }


    /** Lets the code button's countdown run out (the screen's own timer ticks once a second). */
    private static void endCountdown(Activity activity) throws Exception {
        // count is a private field of the screen, reached by reflection. Setting it to 2 leaves
        // almost no countdown, so the wait below ends within a few ticks.
        Field count = activity.getClass().getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(activity, 2);
        TextView getCode = (TextView) activity.findViewById(R.id.register_getcode);
        // The wait ends only when the button is enabled again and shows its idle text.
        waitFor(() -> getCode.isEnabled() && "获取验证码".equals(getCode.getText().toString()));
    }
}
