/*
 * Tests the launch path from LoadingActivity. On a first start, a five-page guide leads to the
 * login-or-register screen and clears isFirst. On later starts, one picture shows for two seconds,
 * then login or MainActivity opens depending on islog. The guest path is checked too: skipping
 * login enters the tabs, and Me sends a guest to login. Flags are written through SPUtil before
 * starting, since they decide which branch LoadingActivity takes.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.zenmelia.ankangtong.activity.ConcernFragment;
import com.zenmelia.ankangtong.activity.FoundFragment;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.activity.SmartFragment;
import com.zenmelia.ankangtong.activity.WishFragment;
import com.zenmelia.ankangtong.login.LoadingActivity;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.Test;

import java.time.Duration;

/** Job 1: the guide on a first start, the loading picture later, the guest's way into the tabs. */
public class LaunchTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideThenGuestEntersTheTabs() {
        LoadingActivity loading = start(LoadingActivity.class);
        ViewPager pager = (ViewPager) loading.findViewById(R.id.vp_loading);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Steps to the last page without animation, and idle lets the pager lay it out.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the pages currently laid out are children of the pager, so this clicks those that
        // have a click listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Activity lr = next(loading);
        assertTrue(lr instanceof LoginOrRegisterActivity);
        assertTrue(loading.isFinishing());
        // Entering saves isFirst as false, which is what makes later starts skip the guide.
        assertFalse(SPUtil.getBoolean("isFirst"));

        click(lr, R.id.jump);
        MainActivity main = (MainActivity) next(lr);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof ConcernFragment);

        // tabs and fragments are parallel arrays: radio button i must show fragment i.
        int[] tabs = {R.id.rbFound, R.id.rbWish, R.id.rbSmart};
        Class<?>[] fragments = {FoundFragment.class, WishFragment.class, SmartFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_content)));
        }
        ((RadioButton) main.findViewById(R.id.rbMe)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // A guest on Me is sent to login, and the selection returns to the tab checked before,
        // rbSmart, the last one in the loop.
        assertTrue(next(main) instanceof LoginOrRegisterActivity);
        assertTrue(((RadioButton) main.findViewById(R.id.rbSmart)).isChecked());
    }

    @Test
    public void laterStartsShowTheLoadingPictureForTwoSeconds() {
        SPUtil.saveboolean("isFirst", false);
        SPUtil.saveboolean("islog", false);
        LoadingActivity loading = start(LoadingActivity.class);
        // With isFirst false the pager holds a single page.
        assertEquals(1, ((ViewPager) loading.findViewById(R.id.vp_loading)).getAdapter().getCount());
        // 1900 ms is just under the delay, so nothing has started yet. Another 200 ms passes two
        // seconds, and login opens because islog is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(loading).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(next(loading) instanceof LoginOrRegisterActivity);

        SPUtil.saveboolean("islog", true);
        loading = start(LoadingActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(next(loading) instanceof MainActivity);

        loading = start(LoadingActivity.class);
        // Back during the delay cancels the pending move, so two seconds later nothing has
        // started.
        loading.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(loading).peekNextStartedActivity());
    }
}
