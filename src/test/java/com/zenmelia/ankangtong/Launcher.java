/*
 * Starts the app once from a launcher intent and prints where it lands: the activity's class name,
 * its texts and, for the loading screen, the guide page shown. It idles three seconds, longer than
 * the two-second loading delay, and then follows one started activity if there is one.
 */
package com.zenmelia.ankangtong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenmelia.ankangtong.login.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as the launcher does (README: mvn test -Dtest=Launcher) with the backend's
 * stand-in, and prints the screen that it lands on: its activity and its visible texts.
 */
public class Launcher extends AppTest {

    /**
     * The empty body skips AppTest's resetServer for this run.
     */
    @Override
    public void resetServer() {
    }

    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).peekNextStartedActivity();
        if (next != null) {
            screen = next(screen);
            waitFor(() -> true);
        }
        System.out.println("=== " + screen.getClass().getName() + " ===");
        System.out.println(texts(screen));
        if (screen instanceof LoadingActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_loading);
            // getCurrentItem counts from zero, so the first page prints as page 1.
            System.out.println("page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
        }
    }
}
