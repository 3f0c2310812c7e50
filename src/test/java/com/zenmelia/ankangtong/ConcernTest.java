/*
 * Tests the Concern tab of MainActivity: a calendar ViewPager of CalendarCard pages that marks
 * days with service records of the bound elders and lists the tapped day's records. Two elders are
 * bound by posting to the server, and the marks are read from each card's private mStatusDates by
 * reflection. Those marks are compared with the days that RECORD_DAYS gives for the shown month,
 * both as sorted ISO dates. Taps and swipes go through drag into the window, so the card's and
 * pager's own touch handling runs. The guest test captures System.out, where request paths show
 * up, to prove that no concern request is made.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelia.ankangtong.activity.BindingActivity;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.adapter.CalendarViewAdapter;
import com.zenmelia.ankangtong.mine.FamilyDetailActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.CalendarCard;
import com.zenmelia.ankangtong.view.CustomDate;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.TreeSet;

/** Job 6: the Concern tab's calendar and the service records of the bound elders (a phone-sized screen). */
@Config(qualifiers = "w360dp-h640dp")
public class ConcernTest extends AppTest {

    /** Record days (relative to today) of 王秀英 (100001) and 李建国 (100002) in stubs/data/seed.json. */
    private static final int[] RECORD_DAYS = {0, -1, -5, 32, 0, -2, -31};

    @Test
    public void calendarPagesByMonthAndListsTheTappedDaysRecords() {
        logIn();
        long tid = SPUtil.getLong("tid");
        // Binding through the server lets the tab show both elders' records as soon as it starts.
        post("bind/addBind", "consumerId=" + tid + "&name=%E7%8E%8B%E7%A7%80%E8%8B%B1&parentUnkey=100001");
        post("bind/addBind", "consumerId=" + tid + "&name=%E6%9D%8E%E5%BB%BA%E5%9B%BD&parentUnkey=100002");
        MainActivity main = start(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_calendar);
        View today = main.findViewById(R.id.ll_today), noData = main.findViewById(R.id.no_data);
        LocalDate now = LocalDate.now();
        // Today's records are listed as time, elder and service, in time order.
        waitForText(main, "09:30\n王秀英\n上门测量血压：135/85\n14:10\n李建国\n陪同散步30分钟\n");
        // The header shows the month as month() builds it and then the selected day in ISO form.
        assertTrue(texts(main).contains(month(now) + "\n" + now + "\n"));
        waitFor(() -> marks(pager).equals(expected(now)));
        // The today button stays hidden while today is selected.
        assertEquals(View.GONE, today.getVisibility());

        // another day of this month, then one without records
        LocalDate other = now.getDayOfMonth() > 1 ? now.minusDays(1) : now.plusDays(2);
        // Yesterday is used unless today is the 1st, where yesterday would leave the month; then
        // the 3rd is used.
        tap(card(pager), other.getDayOfMonth());
        // Only yesterday has a record; for a later day the wait is on "", which always holds at
        // once.
        waitForText(main, other.isBefore(now) ? "10:00\n王秀英\n送餐服务\n" : "");
        assertTrue(texts(main).contains(month(now) + "\n" + other + "\n"));
        assertEquals(View.VISIBLE, today.getVisibility());
        // Walks up from the 1st to the first day without a mark. Example: if the 1st and 2nd are
        // marked, the 3rd is tapped.
        int empty = 1;
        while (marks(pager).contains(now.withDayOfMonth(empty).toString())) empty++;
        tap(card(pager), empty);
        // A day with no records shows the no-data view and lists no elder.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertFalse(texts(main).contains("王秀英"));

        // the next month, then the one before this one: each asks for its month
        swipe(pager, -0.8f);
        // A left swipe moves to the next month, which must ask the server for its own month's
        // marks.
        LocalDate next = now.plusMonths(1).withDayOfMonth(1);
        waitFor(() -> marks(pager).equals(expected(next)) && texts(main).contains(month(next) + "\n" + next + "\n"));
        // Two right swipes go back to this month and then to the month before.
        swipe(pager, 0.8f);
        swipe(pager, 0.8f);
        LocalDate prev = now.minusMonths(1).withDayOfMonth(1);
        waitFor(() -> marks(pager).equals(expected(prev)) && texts(main).contains(month(prev) + "\n" + prev + "\n"));

        // the today button: back to this month and today's records; it hides again
        click(main, R.id.iv_today);
        // The today button returns from another month straight to today.
        waitForText(main, month(now) + "\n" + now + "\n");
        waitForText(main, "14:10\n李建国\n陪同散步30分钟\n");
        waitFor(() -> marks(pager).equals(expected(now)));
        assertEquals(View.GONE, today.getVisibility());

        // a record opens its elder; the hot line calls; "+" opens binding
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Intents from earlier clicks are drained first, so the intent read next belongs to this
        // tap on the second row.
        tap(((ViewGroup) main.findViewById(R.id.concern_list)).getChildAt(1), 0.5f, 0.5f);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row is the elder bound with 100002.
        assertEquals("100002", detail.getStringExtra("parentUnkey"));
        click(main, R.id.left_tip);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        click(main, R.id.iv_add);
        assertEquals(BindingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestIsToldToLogInAndNothingIsAsked() {
        // The app's request lines show up on System.out, so the stream is captured and restored in
        // finally even if the test fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            MainActivity main = start(MainActivity.class);
            waitForToast("用户未登录");
            tap(card((ViewPager) main.findViewById(R.id.vp_calendar)), 1);
            // The version check is awaited as proof that the app's requests were made and printed.
            waitFor(() -> log.toString().contains("/appversion/updateVersionInfo"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        // The captured output is the failure message, so a failure shows every request made.
        assertFalse(log.toString(), log.toString().contains("/concern/"));
    }

    private static String month(LocalDate d) {
        // The month is zero-padded, so month 3 reads "03月".
        return d.getYear() + "年" + String.format("%02d", d.getMonthValue()) + "月";
    }

    private static CalendarCard card(ViewPager pager) {
        // The adapter reuses a few cards cyclically. Example: with 3 cards and current item 500,
        // the shown card is cards[2].
        CalendarCard[] cards = ((CalendarViewAdapter<CalendarCard>) pager.getAdapter()).getAllItems();
        return cards[pager.getCurrentItem() % cards.length];
    }

    /** The days that the shown card marks. */
    @SuppressWarnings("unchecked")
    private static String marks(ViewPager pager) {
        try {
            // Reads the private list of marked days that the card draws, which the UI gives no
            // other way to see.
            Field f = CalendarCard.class.getDeclaredField("mStatusDates");
            f.setAccessible(true);
            TreeSet<String> s = new TreeSet<>();
            for (CustomDate d : (List<CustomDate>) f.get(card(pager))) s.add(LocalDate.of(d.year, d.month, d.day).toString());
            return s.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String expected(LocalDate month) {
        // Keeps only the offsets that land in the given month, sorted like marks() so the two
        // strings can be compared.
        TreeSet<String> s = new TreeSet<>();
        for (int d : RECORD_DAYS) {
            LocalDate day = LocalDate.now().plusDays(d);
            if (day.getYear() == month.getYear() && day.getMonth() == month.getMonth()) s.add(day.toString());
        }
        return s.toString();
    }

    /** A finger's tap on the cell of this month's day (the card shows this month, Sunday first). */
    private static void tap(CalendarCard card, int day) {
        // The grid starts on Sunday: getValue is 1 for Monday to 7 for Sunday, so % 7 puts Sunday
        // in column 0.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        int cell = first.getDayOfWeek().getValue() % 7 + day - 1;
        // The card is 7 columns by 6 rows. Example: a month that starts on a Wednesday puts day 10
        // in cell 12, column 5, row 1, which is a tap at (5.5/7, 1.5/6).
        tap(card, (cell % 7 + 0.5f) / 7, (cell / 7 + 0.5f) / 6);
    }

    /** A finger's tap at a point of the view given as fractions of its size, through the window. */
    static void tap(View view, float fx, float fy) {
        // With equal ends, drag sends only down and up.
        drag(view, fx, fy, fx, fy);
    }

    /** A horizontal swipe across the middle of the pager by the given fraction of its width. */
    private static void swipe(View view, float dx) {
        // A negative dx starts at 0.9 and moves left: -0.8 goes from 0.9 to 0.1, and 0.8 goes from
        // 0.1 to 0.9.
        drag(view, dx < 0 ? 0.9f : 0.1f, 0.5f, dx < 0 ? 0.9f + dx : 0.1f + dx, 0.5f);
    }
}
