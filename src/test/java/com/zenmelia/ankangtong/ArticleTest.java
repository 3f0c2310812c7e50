/*
 * Tests the article screen, which is opened with an "ArticleId" extra: its read count and body,
 * liking as a guest and as a user, the font-size popup, and sharing. Each open waits until the
 * read count is filled, so every check runs after the article's answer has arrived. The like icon
 * is identified by the resource its drawable was made from, and the font size by the WebView's
 * text zoom. Popup buttons are clicked directly on the latest popup's content, since they are not
 * in the activity's view tree. State kept by the server or the app, such as likes and saved zoom,
 * is checked by opening the article again.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.zenmelia.ankangtong.activity.FoundNewsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the article page with its read count, like, font size and sharing. */
public class ArticleTest extends AppTest {

    private static FoundNewsActivity open(int articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundNewsActivity.class);
        FoundNewsActivity page = start(FoundNewsActivity.class, intent.putExtra("ArticleId", articleId));
        // An empty read count means the article has not arrived yet.
        waitFor(() -> ((TextView) page.findViewById(R.id.article_readCount)).length() > 0);
        return page;
    }

    private static int likeIcon(FoundNewsActivity page) {
        // getCreatedFromResId tells which resource the drawable came from, which is how liked and
        // unliked are told apart.
        return shadowOf(((ImageView) page.findViewById(R.id.found_news_zan)).getDrawable()).getCreatedFromResId();
    }

    private static int zoom(FoundNewsActivity page) {
        return ((WebView) page.findViewById(R.id.news_content)).getSettings().getTextZoom();
    }

    private static View popup() {
        // Fails when the latest popup was already dismissed, so a click on a closed popup cannot
        // pass unseen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void tap(View view) {
        // Popup views are not reached by the activity's findViewById, so they are clicked directly
        // and the looper is idled as click does.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readCountGrowsAndLikesFollowTheServer() {
        FoundNewsActivity page = open(2);
        assertTrue(texts(page).contains("高血压老人的日常监测\n"));
        // The seeded count shows as 31 on this first open. The logged-in open below shows 32, so
        // each open counts one read on the server.
        assertTrue(texts(page).contains("阅读 \n31\n"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.news_content)).getLastLoadDataWithBaseURL().data
                .contains("每天固定时间测量血压并记录"));
        // a guest's like is refused by the server
        click(page, R.id.found_news_zan);
        // Waits for a second toast, then requires it to be the refusal, and the icon must not have
        // changed.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.found_news_zan, likeIcon(page));

        logIn();
        page = open(2);
        assertTrue(texts(page).contains("阅读 \n32\n"));
        click(page, R.id.found_news_zan);
        waitForToast("点赞成功");
        assertEquals(R.mipmap.zaned, likeIcon(page));

        // A fresh page must still show the like, which proves that it came from the server and not
        // from the old page.
        page = open(2);
        assertEquals(R.mipmap.zaned, likeIcon(page));
        click(page, R.id.found_news_zan);
        waitForToast("取消点赞成功");
        assertEquals(R.drawable.found_news_zan, likeIcon(page));
        assertEquals(R.drawable.found_news_zan, likeIcon(open(2)));

        // a tap on like before the article is known does nothing
        click(start(FoundNewsActivity.class, new Intent().putExtra("ArticleId", 99)), R.id.found_news_zan);
    }

    @Test
    public void fontSizeIsKeptOnlyByOk() {
        FoundNewsActivity page = open(1);
        // A fresh article starts at zoom 120. Choosing rbBiggest applies 200 at once as a preview,
        // and only share_ok stores it.
        assertEquals(120, zoom(page));
        click(page, R.id.iv_font);
        tap(popup().findViewById(R.id.rbBiggest));
        assertEquals(200, zoom(page));
        tap(popup().findViewById(R.id.share_ok));

        page = open(3);
        // Another article opens at the stored 200, so the size is kept across pages.
        assertEquals(200, zoom(page));
        click(page, R.id.iv_font);
        tap(popup().findViewById(R.id.rbSmallest));
        assertEquals(80, zoom(page));
        // Back closes the popup without storing, so the 80 preview is lost and a reopened page
        // shows 200 again.
        page.onBackPressed();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(200, zoom(open(3)));
    }

    @Test
    public void shareReachesEachPlatformAndReportsSuccess() {
        FoundNewsActivity page = open(1);
        click(page, R.id.found_news_share);
        int[] ways = {R.id.rbShareWx, R.id.rbSharePyq, R.id.rbShareWb};
        for (int way : ways) {
            // Every platform answers with the same toast text, so the old toast is cleared first
            // to keep the wait from passing early.
            ShadowToast.reset();
            tap(popup().findViewById(way));
            waitForToast("分享成功");
        }
        StringBuilder shared = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
            shared.append(item.msg).append('\n');
        }
        String article = " share: 老人冬季如何预防感冒 http://app.news-portal.example/content/article/1.html\n";
        // The comparison is exact, so each tapped platform must log exactly one share line, in the
        // order tapped, under the "ShareSDK" tag.
        assertEquals("Wechat" + article + "WechatMoments" + article + "SinaWeibo" + article, shared.toString());
    }
}
