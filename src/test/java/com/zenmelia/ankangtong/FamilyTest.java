/*
 * Tests the family screens from the Me tab: binding an elder through the list's action-bar item,
 * the list with birth dates and gender icons, swipe-to-unbind, and a row opening the elder's
 * details. The list's ActivityController is kept, so pause and resume stand for coming back to it
 * and make it reload. Touches go through AppTest.drag and ConcernTest.tap, so the rows' own swipe
 * and click handling runs. The details are checked against the first elder in
 * stubs/data/seed.json.
 */
package com.zenmelia.ankangtong;

import static com.zenmelia.ankangtong.ConcernTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenmelia.ankangtong.activity.BindingActivity;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.mine.FamilyDetailActivity;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Job 7: binding an elder, the family list with swipe-to-unbind, the elder's details (a phone-sized screen). */
@Config(qualifiers = "w360dp-h640dp")
public class FamilyTest extends AppTest {

    @Test
    public void bindFromTheFamilyListThenSwipeToUnbind() {
        logIn();
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rbMe)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Earlier intents were drained, so the one read next comes from this click.
        click(main, R.id.familylist);
        // The controller is kept so the list can later be paused and resumed like a screen being
        // returned to.
        ActivityController<FamilyListActivity> c = Robolectric.buildActivity(FamilyListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        FamilyListActivity list = c.get();
        ListView rows = (ListView) list.findViewById(R.id.listview);

        // the action-bar item opens binding: an unknown number fails, a known elder binds and closes
        assertTrue(shadowOf(list).getOptionsMenu().findItem(R.id.meun_family).isVisible());
        // The menu item is clicked without the action bar's views.
        shadowOf(list).clickMenuItem(R.id.meun_family);
        BindingActivity bind = (BindingActivity) next(list);
        ((EditText) bind.findViewById(R.id.bind_name)).setText("王秀英");
        ((EditText) bind.findViewById(R.id.bind_number)).setText("999999");
        click(bind, R.id.bind_ok);
        waitForToast("绑定失败");
        // A failed bind leaves the binding screen open; the successful one below finishes it.
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.bind_number)).setText("100001");
        click(bind, R.id.bind_ok);
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        // The second elder is bound directly through the server, so the list shows two rows.
        post("bind/addBind", "consumerId=" + SPUtil.getLong("tid") + "&name=%E6%9D%8E%E5%BB%BA%E5%9B%BD&parentUnkey=100002");

        // back on the list: both elders with birth date and gender icon
        c.pause().resume();
        waitForText(list, "王秀英\n1941-03-12\n");
        waitForText(list, "李建国\n1938-11-02\n");
        // Each row's icon follows the elder's gender, in the order the rows are listed.
        assertEquals(R.mipmap.female, icon(rows.getChildAt(0)));
        assertEquals(R.mipmap.male, icon(rows.getChildAt(1)));

        // a left swipe on a row shows its delete, which unbinds on the server
        View delete = rows.getChildAt(0).findViewById(R.id.delete);
        assertEquals(View.GONE, delete.getVisibility());
        // Dragging the row from 0.8 to 0.3 of its width is a left swipe that reveals its delete.
        drag(rows.getChildAt(0).findViewById(R.id.family_bigroom), 0.8f, 0.5f, 0.3f, 0.5f);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Delete is only reachable after the swipe, so it is tapped through the window like a
        // finger.
        tap(delete, 0.5f, 0.5f);
        waitForToast("解除绑定成功");
        waitFor(() -> rows.getCount() == 1 && !texts(list).contains("王秀英"));
        // Resuming reloads from the server and proves the unbind was kept there.
        c.pause().resume();
        waitFor(() -> rows.getCount() == 1 && texts(list).contains("李建国"));

        // a pull at the bottom: nothing more
        drag(list.findViewById(R.id.familylist_pulltorefreshlistview), 0.5f, 0.9f, 0.5f, 0.2f);
        // An upward drag near the bottom pulls for more. A second of idle lets the load run, and
        // with one bound elder the list reports that nothing more exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForToast("没有更多了");
    }

    @Test
    public void tappedRowOpensEveryDetailAndTheContactRowCalls() throws Exception {
        logIn();
        post("bind/addBind", "consumerId=" + SPUtil.getLong("tid") + "&name=%E7%8E%8B%E7%A7%80%E8%8B%B1&parentUnkey=100001");
        FamilyListActivity list = start(FamilyListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Waits for the one bound elder's row to be laid out before tapping it.
        waitFor(() -> rows.getChildCount() == 1);
        while (shadowOf(list).getNextStartedActivity() != null) ;
        tap(rows.getChildAt(0).findViewById(R.id.family_bigroom), 0.5f, 0.5f);
        Activity detail = next(list);
        assertTrue(detail instanceof FamilyDetailActivity);
        // The path is relative to the working directory of the test run.
        JSONObject elder = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/seed.json")), "UTF-8"))
                .getJSONArray("elders").getJSONObject(0);
        waitForText(detail, elder.getString("name"));
        String t = texts(detail);
        // Every field of the seeded elder except gender must appear as text; gender is checked as
        // an icon below.
        for (String key : elder.keySet()) {
            if (!key.equals("gender")) {
                assertTrue(key + " in " + t, t.contains(elder.getString(key)));
            }
        }
        assertTrue(t.contains("出生日期:\t1941-03-12"));
        // A female elder shows the female icon on her details.
        assertEquals(R.mipmap.female, shadowOf(((ImageView) detail.findViewById(R.id.custom)).getDrawable()).getCreatedFromResId());

        click(detail, R.id.contact);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-0000000", call.getDataString());
    }

    private static int icon(View row) {
        // Like likeIcon in ArticleTest, the resource id tells which gender icon the row shows.
        return shadowOf(((ImageView) row.findViewById(R.id.custom)).getDrawable()).getCreatedFromResId();
    }
}
