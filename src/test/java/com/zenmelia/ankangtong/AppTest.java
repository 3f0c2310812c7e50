/*
 * Gives the app's tests a shared harness: a server started once per class and reset before every
 * test, and two checks after every test that fail on a logged EventBus handler error and drop the
 * default EventBus. The helpers drive the app as a user would: they post forms straight to the
 * server, start activities, click, type and drag. They then call waitFor, which idles the main
 * looper until a condition holds, because answers arrive on network threads. logIn chains these
 * steps, and texts flattens a screen into lines so that assertions can match several views as one
 * substring.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.login.LoginActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.StubServer;

/** Shared steps of the tests: the backend's stand-in, waiting on the main looper, following screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class, before the first test. The per-test reset at the next method then
        // runs before each test.
        StubServer.start();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    /** EventBus catches what a screen's onEvent throws and only logs it: no test may leave such a failure. */
    @After
    public void noHandlerFailed() {
        // Robolectric keeps every log call, so any ERROR under the "Event" tag fails the test even
        // when all of its assertions passed.
        assertTrue(ShadowLog.getLogsForTag("Event").stream().noneMatch(l -> l.type == Log.ERROR));
    }

    /** Screens left registered by an earlier test must not receive this test's events. */
    @After
    public void forgetSubscribers() throws Exception {
        // Clearing the private static field makes the next EventBus.getDefault() build a new bus.
        // If the library has no field of this name, getDeclaredField throws and every test fails
        // in teardown.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The account that logIn registers and types into the login form.
     */
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "abc123";

    /** Posts a form to the backend's stand-in and returns its answer. */
    public static String post(String path, String form) {
        try {
            // The path is appended to the fixed api/m/ base, so "consumer/regist" posts to
            // .../api/m/consumer/regist.
            HttpURLConnection c = (HttpURLConnection) new URL("http://app.health.example/api/m/" + path).openConnection();
            c.setDoOutput(true);
            // The form is sent as given, so callers percent-encode any value that needs it.
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // Reading the input stream sends the request. An IOException, which includes
            // HttpURLConnection's error for an HTTP error status, becomes an AssertionError that
            // fails the test with its cause.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers 张三 on the server and logs in through LoginActivity as a user would. */
    public static LoginActivity logIn() {
        // The register post needs the code made by this request, which StubServer.lastCode reads
        // back, so the two posts must run in this order.
        post("consumer/getRegistCode", "mobile=" + MOBILE);
        post("consumer/regist", "mobile=" + MOBILE + "&name=%E5%BC%A0%E4%B8%89&password=" + PASSWORD
                + "&code=" + StubServer.lastCode(MOBILE));
        // setup() takes the activity through create and resume, so the fields exist before they
        // are filled.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.login_inputpassword)).setText(PASSWORD);
        // The login answer comes on a network thread, so success is only seen once the app stores
        // "islog" as true.
        click(login, R.id.loginbutton);
        waitFor(() -> SPUtil.getBoolean("islog", false));
        return login;
    }

    /** Idles the main looper until the condition holds (answers arrive from real network threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds. Each round first runs whatever network threads posted to the
        // main looper and then checks, so a condition that already holds returns without any
        // sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so one last look always happens before
            // failing.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping 20 ms gives the background threads time to post their answers before
                // the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForText(Activity activity, String text) {
        // The match is a substring of the joined lines, so text may span views: "阅读 \n31\n" means
        // two TextViews in a row.
        waitFor(() -> texts(activity).contains(text));
    }

    /** Whether the app's "style" log (ApiClient's urls and answers) holds a line that matches. */
    public static boolean logged(Predicate<String> line) {
        // Only the message is tested; the level and throwable are ignored.
        return ShadowLog.getLogsForTag("style").stream().anyMatch(l -> line.test(l.msg));
    }

    public static void waitForToast(String text) {
        // Only the latest toast counts, so callers reset ShadowToast when the same text could
        // still be there from an earlier step.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <A extends Activity> A start(Class<A> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the window visible, so
        // listeners and first requests are in place on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <A extends Activity> A start(Class<A> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // still pending.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            // The class comes from the intent's component, so only an explicit intent can be
            // followed.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of the screen, one a line. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // The walk starts at the decor view, so the action bar's title appears as well.
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE cuts off its whole subtree, and
     * EditTexts and Buttons count because they are TextViews.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line, so an empty field leaves no blank line between its
        // neighbours.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * performClick calls the listener directly, without touch events. The idle then runs what the
     * listener posted.
     */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Down, moves in ten steps, up: the events a finger gives the window. */
    static void drag(View view, float fx1, float fy1, float fx2, float fy2) {
        // Fractions are turned into window coordinates, since the events enter at the root view.
        // Example: a 360×200 view at (0,100) with fx1 0.9 and fy1 0.5 gives (324,200).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x1 = at[0] + view.getWidth() * fx1, y1 = at[1] + view.getHeight() * fy1;
        float x2 = at[0] + view.getWidth() * fx2, y2 = at[1] + view.getHeight() * fy2;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // No move is sent when start and end match, so a drag from a point to itself is a plain
        // tap that never crosses the touch slop.
        for (int i = 1; i <= 10 && (x1 != x2 || y1 != y2); i++) {
            // Moves are 30 ms apart and reach the end at the tenth step. Example: from x 324 to
            // 36, step 5 is at x 180.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // layout; a list's click comes after its pressed state
    }

    /**
     * Sets the text without key events and without idling the looper.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The logged-in account as the server holds it. */
    public static String account() {
        // Uses the "tid" that the app stored in its preferences, so it is only meaningful after
        // logIn.
        return post("consumer/findUserById", "currentId=" + SPUtil.getLong("tid"));
    }
}
