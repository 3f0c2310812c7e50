/*
 * Tests the main screen as reached by a later launch: the version check, leaving with two back
 * presses, an answer for a tab that was already left, and the six smart rooms. startFromLauncher
 * skips the guide, clears AppSession.base, waits out the two-second loading delay and takes the
 * MainActivity that opens. That MainActivity needs the logIn each test does first.
 * StubServer.setLatestVersion sets the newest version the server reports before the launch.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.login.LoadingActivity;
import com.zenmelia.ankangtong.smart.SmartDetailsActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StubServer;

/** Job 5 (main screen: version check, back twice) and job 13 (smart rooms). */
public class MainScreenTest extends AppTest {

    /** A later start through the launcher, as a new process: no screen has been in front yet. */
    private MainActivity startFromLauncher() {
        SPUtil.saveboolean("isFirst", false);
        AppSession.base = null;
        LoadingActivity loading = start(LoadingActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The cast holds only when the loading screen went to MainActivity, that is, after logIn.
        return (MainActivity) next(loading);
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyForANewerVersion() {
        logIn();
        StubServer.setLatestVersion("1.0.0", "https://app.sample-care.example/download/a.apk");
        startFromLauncher();
        // The check's progress dialog is the latest one. After it closes it is still the latest,
        // so no update prompt opened for an equal version.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertSame(progress, ShadowDialog.getLatestDialog());

        // A higher version makes the check show an alert whose message carries that version's
        // download link.
        StubServer.setLatestVersion("1.0.1", "https://app.sample-care.example/download/b.apk");
        startFromLauncher();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("download/b.apk"));
    }

    @Test
    public void backTwiceWithinTwoAndAHalfSecondsCloses() {
        logIn();
        MainActivity main = startFromLauncher();
        // Keys other than back are not consumed.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2600 ms is past the 2.5 s window, so the next back counts as a first press again and the
        // screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // 2000 ms falls inside the window the previous press opened, so this press finishes the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAnswerForATabLeftMeanwhileIsDropped() {
        logIn();
        MainActivity main = startFromLauncher();
        ((RadioButton) main.findViewById(R.id.rbFound)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that the wait below matches only logs from the switch that follows.
        ShadowLog.clear();
        ((RadioButton) main.findViewById(R.id.rbMe)).setChecked(true); // the Me tab asks for the user
        ((RadioButton) main.findViewById(R.id.rbFound)).setChecked(true); // and is popped before the answer
        // The test only needs the user's answer to arrive and be logged after Me is left, without
        // the run failing.
        waitFor(() -> logged(msg -> msg.startsWith("response=") && msg.contains("张三")));
    }

    @Test
    public void eachSmartRoomOpensItsDetails() {
        logIn();
        MainActivity main = startFromLauncher();
        ((RadioButton) main.findViewById(R.id.rbSmart)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // rooms and names are parallel arrays, and position i is also the type extra the details
        // screen receives, so the order matters.
        int[] rooms = {R.id.smart_careroom, R.id.smart_sugarroom, R.id.smart_pressureroom,
                R.id.smart_ecgroom, R.id.smart_movementroom, R.id.smart_sleeproom};
        String[] names = {"看护室", "血糖室", "血压室", "心电室", "运动室", "睡眠室"};
        for (int i = 0; i < rooms.length; i++) {
            click(main, rooms[i]);
            Activity details = next(main);
            assertTrue(details instanceof SmartDetailsActivity);
            assertEquals(i, details.getIntent().getIntExtra("type", -1));
            assertTrue(texts(details).contains(names[i]));
        }
    }
}
