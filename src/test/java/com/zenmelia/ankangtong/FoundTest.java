/*
 * Tests the Found tab under Robolectric: the type tabs and their lists, pull to refresh and load
 * more, the banner, the tabs after recreation, and article search. Each test opens the tab through
 * openFound. It then finds a page's list by the tag its pager adapter gave the page fragment, and
 * reads the rows through rows. Requests are checked as text, because keepLog copies System.out
 * into a buffer before every test and restoreOut puts it back afterwards. Answers and pictures
 * arrive later, so the tests poll with waitFor and waitForText instead of asserting at once.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmelia.ankangtong.activity.FoundFragment;
import com.zenmelia.ankangtong.activity.FoundNewsActivity;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.activity.NewSearchActivity;
import com.zenmelia.ankangtong.fragment.PagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Job 8: the Found tab's type tabs, lists, pulls and banner; the article search. */
public class FoundTest extends AppTest {

    /**
     * The real stdout, so every byte still reaches the console and restoreOut can put it back.
     */
    private final PrintStream out = System.out;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty buffer and never
     * sees another test's log.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    /** Keeps what the server stand-in logs, to see which requests the app sent. */
    @Before
    public void keepLog() {
        // Turns stdout into a tee. Each byte goes to the real stream, then to the buffer under the
        // same lock that log() takes, so a read never overlaps a write. Autoflush is on and the
        // charset matches the decoding in log().
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
    }

    @After
    public void restoreOut() {
        // Without this, later tests would keep printing into this instance's tee.
        System.setOut(out);
    }

    /**
     * Decodes the whole buffer on each call, so every poll inside waitFor sees all lines logged so
     * far.
     */
    private String log() {
        synchronized (log) {
            return log.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns once 护理, the last tab title, is on screen, which shows that the type tabs have been
     * built.
     */
    private static MainActivity openFound() {
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rbFound)).setChecked(true);
        waitForText(main, "护理");
        return main;
    }

    private static ListView list(MainActivity main, int page) {
        Fragment found = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // FragmentPagerAdapter tags its fragments with the pager id and the page index. The page
        // must already exist, or tab is null.
        Fragment tab = found.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.found_pager + ":" + page);
        return (ListView) tab.getView().findViewById(R.id.fount_content_list);
    }

    /**
     * The adapter count includes header views. With one banner header and a count of 7, i runs
     * from 1 to 6 and the method yields six title|label rows.
     */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        View row = null;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            row = list.getAdapter().getView(i, row, list); // each row on the view of the one before, as a list recycles them
            sb.append(((TextView) row.findViewById(R.id.found_content_title)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.found_content_label)).getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Covers the whole list with its header, an article's date, picture and detail page, and then
     * the request for a single type.
     */
    @Test
    public void typeTabsListTheirArticlesWithPicturesAndDates() {
        MainActivity main = openFound();
        assertTrue(texts(main).contains("全部\n健康\n饮食\n护理\n"));
        ListView all = list(main, 0);
        // The seven items are the banner header plus six articles. The last article has an empty
        // label, so its row ends in '|'.
        waitFor(() -> all.getAdapter().getCount() == 7);
        assertEquals("老人冬季如何预防感冒|健康\n适合老人的五种早餐|饮食\n高血压老人的日常监测|健康\n卧床老人的护理要点|护理\n"
                + "糖尿病老人饮食注意事项|饮食\n老人跌倒后的正确处理|\n", rows(all));
        all.performItemClick(all.getChildAt(0), 0, 0); // the banner header is no article
        assertNull(shadowOf(main).getNextStartedActivity());
        View row = all.getChildAt(1);
        // The date is shown as a four-digit year, a month and a day, joined by dashes.
        assertTrue(((TextView) row.findViewById(R.id.found_content_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        // The picture loads asynchronously, so the test waits for a drawable.
        waitFor(() -> ((ImageView) row.findViewById(R.id.found_content_img)).getDrawable() != null);
        all.performItemClick(row, 1, 1);
        Activity article = next(main);
        waitForText(article, "阅读 \n13\n");
        assertTrue(texts(article).contains("老人冬季如何预防感冒\n"));

        // a tap on the tab 饮食 loads that type only
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_pager)).getChildAt(0);
        // The strip is the first child of tab_pager and its children are the tab views, so index 2
        // is 饮食. idle then runs the page switch queued on the main looper.
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Page index 2 asks for typeId 3, and in the next test page 3 asks for typeId 4.
        waitFor(() -> log().contains("/article/listByType {nextPage=0, pageSize=30, typeId=3}"));
        ListView food = list(main, 2);
        // This list has no banner header, so its count of 2 is exactly its two rows.
        waitFor(() -> food.getAdapter().getCount() == 2);
        assertEquals("适合老人的五种早餐|饮食\n糖尿病老人饮食注意事项|饮食\n", rows(food));
    }

    @Test
    public void pullsReloadTheFirstPageOrAskForTheNext() {
        MainActivity main = openFound();
        ListView all = list(main, 0);
        waitFor(() -> all.getAdapter().getCount() == 7 && log().contains("/banner/list"));
        // Counts the page-0 requests so far. split yields one more piece than there are matches,
        // because the log goes on after each match.
        int lists = log().split("/article/list \\{nextPage=0").length;
        // Drags the list's parent from 10% to 90% of its height, which is a pull down.
        drag((View) all.getParent(), .5f, .1f, .5f, .9f);
        // Exactly one more page-0 request, two banner requests (three pieces) and the refreshing
        // text gone together mean the refresh has finished.
        waitFor(() -> log().split("/article/list \\{nextPage=0").length == lists + 1
                && log().split("/banner/list").length == 3 && !texts(main).contains("正在刷新..."));

        // the list of 护理 fits the screen: a pull up there asks for its page 1
        ((ViewPager) main.findViewById(R.id.found_pager)).setCurrentItem(3, false);
        // Even without a smooth scroll, idle is needed to create page 3's fragment before list()
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView care = list(main, 3);
        waitFor(() -> care.getAdapter().getCount() == 2);
        // Drags from the middle up to 10%. The two rows don't fill the screen, so this pull up
        // reaches the load-more end.
        drag((View) care.getParent(), .5f, .5f, .5f, .1f);
        waitFor(() -> log().contains("/article/listByType {nextPage=1, pageSize=30, typeId=4}"));
        waitFor(() -> !texts(main).contains("正在加载..."));
        // Page 1 added nothing: the same two rows remain.
        assertEquals("卧床老人的护理要点|护理\n老人跌倒后的正确处理|\n", rows(care));
    }

    @Test
    public void theArticleTabsComeBackWhenTheSystemRecreatesTheScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) screen.get().findViewById(R.id.rbFound)).setChecked(true);
        waitForText(screen.get(), "护理");
        // Destroys and rebuilds the activity as a configuration change would. The Found fragment
        // must come back under its tag with a PagerFragment as its first child.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment found = screen.get().getSupportFragmentManager().findFragmentByTag(FoundFragment.TAG);
        assertTrue(found.getChildFragmentManager().getFragments().get(0) instanceof PagerFragment);
    }

    @Test
    public void bannerOpensItsPage() {
        MainActivity main = openFound();
        // The first child of slideshowView holds one ImageView per slide. Waiting for two slides
        // and a loaded first image makes the click land on a ready slide.
        ViewGroup slides = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
        waitFor(() -> slides.getChildCount() == 2 && ((ImageView) slides.getChildAt(0)).getDrawable() != null);
        slides.getChildAt(0).performClick();
        Activity page = next(main);
        assertEquals("1", page.getIntent().getStringExtra("BannerId"));
        waitForText(page, "安康通关爱老人行动");
        assertTrue(texts(page).contains("阅读 \n41\n"));
        assertEquals(View.GONE, page.findViewById(R.id.found_news_zan).getVisibility());
    }

    @Test
    public void searchListsMatchingTitlesOrSaysNoResult() {
        MainActivity main = openFound();
        click(main, R.id.iv_search);
        NewSearchActivity search = (NewSearchActivity) next(main);
        EditText word = (EditText) search.findViewById(R.id.search_news);
        View none = search.findViewById(R.id.search_no_result);
        ListView results = (ListView) search.findViewById(R.id.search_result_list);

        // An empty word shows the no-result view at once, and the log check confirms that no
        // search request was sent.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, none.getVisibility());
        assertFalse(log().contains("/article/search"));

        word.setText("饮食");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "糖尿病老人饮食注意事项");
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getChildAt(0), 0, 0);
        Activity article = next(search);
        assertTrue(article instanceof FoundNewsActivity);
        waitForText(article, "糖尿病老人饮食注意事项");

        word.setText("手机");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word that matches no title brings the no-result view back and empties the adapter, so
        // earlier results don't linger.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());
    }
}
