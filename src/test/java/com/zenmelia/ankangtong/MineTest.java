/*
 * Tests the Me tab and the profile screens against the server: the account stored after a
 * third-party bind, the rows that open other screens, editing name and region, a camera avatar
 * that is uploaded and shown, and about us, questions and answers and feedback. Each test first
 * unregisters the object logIn returns from EventBus, so that only the screens under test react to
 * posted events. Results between screens are fed by hand with receiveResult, and account() reads
 * the server's stored account to confirm what was saved.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.mine.AboutUsActivity;
import com.zenmelia.ankangtong.mine.EditinfoActivity;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.mine.FeedbackActivity;
import com.zenmelia.ankangtong.mine.FeedbacklistActivity;
import com.zenmelia.ankangtong.mine.OrderlistActivity;
import com.zenmelia.ankangtong.mine.PersonDataActivity;
import com.zenmelia.ankangtong.mine.SettingActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.wish.ChooseadressActivity;
import com.zenmelia.ankangtong.wish.SelectregionActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14 (Me tab, profile) and job 16 (about us, questions and answers, feedback). */
public class MineTest extends AppTest {


    /**
     * Idles once so the Me fragment is in place, though its data may still be loading.
     */
    private static MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rbMe)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Clicks one row of a region level, then waits until the level loaded after it is done. The
     * list must hold more than position items first, and then the progress dialog taken right
     * after the click must hide.
     */
    private static void pick(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.pullToRefresh);
        waitFor(() -> list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void meTabStoresTheServersAccountAndOpensItsRows() {
        EventBus.getDefault().unregister(logIn());
        // Binds account qq-7 on the server for the user whose id is stored as tid, before the Me
        // tab loads.
        post("consumer/thirdLoginBind", "uid=qq-7&accountType=1&currentId=" + SPUtil.getLong("tid"));
        MainActivity main = meTab();
        // The Me tab copies the bound account from the server's answer into SPUtil.
        waitFor(() -> SPUtil.getString("qqAccount").equals("qq-7"));
        assertTrue(texts(main).contains("张三\n"));
        int[] rows = {R.id.gopersonal, R.id.familylist, R.id.orderlist, R.id.yijianfan, R.id.aboutus, R.id.setting};
        Class<?>[] screens = {PersonDataActivity.class, FamilyListActivity.class, OrderlistActivity.class,
                FeedbacklistActivity.class, AboutUsActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // getNextStartedActivity also removes the intent from the queue, so each row is
            // checked against its own start.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileEditsNameAndRegionOnTheServer() {
        EventBus.getDefault().unregister(logIn());
        PersonDataActivity person = start(PersonDataActivity.class);
        click(person, R.id.personname);
        EditinfoActivity edit = (EditinfoActivity) next(person);
        EditText input = (EditText) edit.findViewById(R.id.inputedit);
        assertEquals("张三", input.getText().toString());
        // A name of blanks only is refused with a toast, and the screen stays open.
        input.setText("  ");
        edit.mRighttxt.performClick();
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        input.setText("李四");
        edit.mRighttxt.performClick();
        waitFor(edit::isFinishing);
        // The edit screen is done, so it is unregistered and won't react to later events.
        EventBus.getDefault().unregister(edit);
        assertTrue(account().contains("\"name\":\"李四\""));
        assertTrue(texts(start(PersonDataActivity.class)).contains("李四"));

        click(person, R.id.arearoom);
        // The test builds the region picker from the intent the profile screen started, so the
        // result can be sent back for that request.
        Intent request = shadowOf(person).getNextStartedActivity();
        SelectregionActivity region = (SelectregionActivity) start(SelectregionActivity.class, request);
        // Picks rows 2, 1 and 1 on three successive levels.
        pick(region, 2);
        pick(region, 1);
        pick(region, 1);
        // The picker ends with result code 2, which is passed back to the profile screen with no
        // data.
        assertEquals(2, shadowOf(region).getResultCode());
        shadowOf(person).receiveResult(request, 2, null);
        waitForText(person, "广东省");
        assertTrue(account().contains("\"location\":\"广东省\""));
        // The Me tab shows the region in full-width brackets after the name.
        assertTrue(texts(meTab()).contains("李四（广东省）"));

        click(person, R.id.distributionroom);
        ChooseadressActivity addresses = (ChooseadressActivity) next(person);
        assertEquals("", addresses.mRighttxt.getText().toString());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndShownOnTheMeTab() {
        EventBus.getDefault().unregister(logIn());
        PersonDataActivity person = start(PersonDataActivity.class);
        click(person, R.id.persondata_customroom);
        // The avatar row opens a popup whose content is a list. Item 1 picks from the album.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, 1, 1);
        Intent album = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());
        click(person, R.id.persondata_customroom);
        items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, 0, 0);
        Intent cancelled = shadowOf(person).getNextStartedActivity();
        // Item 0 is the camera. Its intent is kept and the queue cleared, so the null check below
        // sees only new starts.
        shadowOf(person).clearNextStartedActivities();
        shadowOf(person).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(person).getNextStartedActivity()); // a cancelled shot: nothing to crop
        click(person, R.id.persondata_customroom);
        items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, 0, 0);
        Intent camera = shadowOf(person).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        // A good shot starts the crop step.
        Intent crop = shadowOf(person).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop returns a 200 by 200 bitmap in the data extra. It is shown at once and
        // uploaded.
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> account().contains("\"icon\":\"/upload/"));
        assertSame(photo, ((BitmapDrawable) ((ImageView) person.findViewById(R.id.custom)).getDrawable()).getBitmap());
        // The uploaded file's path is saved as picturePath and becomes the account's icon.
        String path = SPUtil.getString("picturePath");
        assertTrue(account().contains("\"icon\":\"" + path + "\""));

        ImageView avatar = (ImageView) meTab().findViewById(R.id.custom);
        String url = "http://app.example-server.example/files" + path;
        // Passes once the Me tab shows the bitmap cached under the files base plus that path in
        // ImageLoader's memory cache.
        waitFor(() -> MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
    }

    @Test
    public void aboutUsQuestionsAndFeedback() {
        EventBus.getDefault().unregister(logIn());
        waitForText(start(AboutUsActivity.class), "安康通为家庭提供老人关爱服务：上门照护、健康监测与紧急呼叫。服务热线 4000000000。");
        FeedbacklistActivity questions = start(FeedbacklistActivity.class);
        WebView web = (WebView) questions.findViewById(R.id.feedback_webview);
        // The answers page is loaded as HTML through loadDataWithBaseURL, so the test reads the
        // data passed there.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("如何绑定老人？"));

        shadowOf(questions).clickMenuItem(R.id.meun_itemfeedback);
        FeedbackActivity feedback = (FeedbackActivity) next(questions);
        assertTrue(texts(feedback).contains("0/100"));
        EditText input = (EditText) feedback.findViewById(R.id.input_feedbackedit);
        input.setText("   ");
        // The counter counts blanks, yet submitting blanks alone is refused.
        assertTrue(texts(feedback).contains("3/100"));
        click(feedback, R.id.feedback_commitbutton);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        input.setText("很好用");
        click(feedback, R.id.feedback_commitbutton);
        // Real text is sent. Success shows a toast and closes the screen.
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
    }
}
