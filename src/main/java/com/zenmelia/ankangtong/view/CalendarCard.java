/*
 * Draws one month as a 42-cell grid and turns taps into date selections. fillDate lays out cells
 * for the shared month in sShowDate, and onDraw paints them against the shared selection. The
 * slide methods move sShowDate and then call update, which refills, redraws and queues one
 * changeDate callback. sShowDate, sClickDate and sNotifyToken are static, so all cards see the
 * same month and selection. A card's own mCells match that month only after its own fillDate has
 * run.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * 一页月历：6 行 × 7 列，星期日在前。有服务记录的日子下面画一个点，今天画实心圆，
 * 选中的日子画圆圈。点本月的某一天回调 clickDate；显示的月份变了（update、左右翻页、回到今天）
 * 之后回调 changeDate，带上显示的年月与选中的日子。
 * 三张卡片轮流使用，显示的月份与选中的日子是它们共用的（静态）。
 */
public class CalendarCard extends View {

    private static final int TOTAL_COL = 7;
    private static final int TOTAL_ROW = 6;

    /**
     * Marks whether a cell belongs to the previous, shown or next month. Only STATE_CURRENT_MONTH
     * cells get highlights or dots, or respond to taps.
     */
    private static final int STATE_PAST_MONTH = 0;
    private static final int STATE_CURRENT_MONTH = 1;
    private static final int STATE_NEXT_MONTH = 2;

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TEXT_OTHER = Color.parseColor("#BBBBBB");
    private static final int COLOR_TODAY = Color.parseColor("#F55096");
    private static final int COLOR_DOT = Color.parseColor("#FF9800");

    /** 正在显示的月份（day 不用） */
    private static CustomDate sShowDate;
    /** 用户点选的日子；null 表示默认（今天） */
    private static CustomDate sClickDate;
    /** 只有最后一次排队的 changeDate 通知会执行 */
    private static Object sNotifyToken;

    /**
     * Receives both clickDate and changeDate. It may be null, in which case taps and month changes
     * only redraw.
     */
    private final OnCellClickListener mCellClickListener;
    /**
     * Bound to the main looper, so changeDate always runs later on the main thread, after the
     * current caller has returned.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Parallel arrays indexed by row * 7 + col: mCells[i] is the date shown in cell i and
     * mCellStates[i] is its month state.
     */
    private final CustomDate[] mCells = new CustomDate[TOTAL_COL * TOTAL_ROW];
    private final int[] mCellStates = new int[TOTAL_COL * TOTAL_ROW];
    /**
     * Dates that get a dot. They are compared by year, month and day, so order and duplicates do
     * not matter.
     */
    private ArrayList<CustomDate> mStatusDates = new ArrayList<CustomDate>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The largest finger movement between down and up that still counts as a tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        mCellClickListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        // 新建的卡片从本月开始（ViewPager 的起始页就是本月）
        sShowDate = new CustomDate(CalendarUtil.getYear(), CalendarUtil.getMonth(), 1);
        // Constructing any card resets the shared month and selection for all cards, then queues a
        // changeDate.
        sClickDate = null;
        fillDate();
        notifyDateChanged();
    }

    /** 只画选中日子所在的一周吗：总是画整月 */
    public static boolean isOnlyDrawCurrentWeek() {
        return false;
    }

    /** 选中的是默认日子（今天）吗 */
    public static boolean isDefaultClickDay() {
        // Compares field values, so a selection explicitly set to today also counts as the
        // default.
        return sClickDate == null || isSameDay(sClickDate, today());
    }

    public void setStatusDates(ArrayList<CustomDate> dates) {
        // Null is replaced by an empty list so hasStatus never iterates null. A non-null list is
        // kept by reference, not copied.
        mStatusDates = dates != null ? dates : new ArrayList<CustomDate>();
        invalidate();
    }

    public void update(boolean onlyDrawCurrentWeek) {
        // Must run after sShowDate changes so this card's cells match it. The changeDate it queues
        // supersedes any queued earlier.
        fillDate();
        invalidate();
        notifyDateChanged();
    }

    /** 选中的日子回到今天 */
    public void resetClickDay() {
        // Redraws only this card; other cards show the cleared selection on their next draw. No
        // changeDate is sent.
        sClickDate = null;
        invalidate();
    }

    /** 下一个月 */
    public void rightSlide() {
        // December wraps to January of the next year. The day is always 1 because only year and
        // month are used.
        if (sShowDate.month == 12) {
            sShowDate = new CustomDate(sShowDate.year + 1, 1, 1);
        } else {
            sShowDate = new CustomDate(sShowDate.year, sShowDate.month + 1, 1);
        }
        update(false);
    }

    /** 上一个月 */
    public void leftSlide() {
        // January wraps to December of the previous year.
        if (sShowDate.month == 1) {
            sShowDate = new CustomDate(sShowDate.year - 1, 12, 1);
        } else {
            sShowDate = new CustomDate(sShowDate.year, sShowDate.month - 1, 1);
        }
        update(false);
    }

    /** 回到本月 */
    public void todaySlide() {
        sShowDate = new CustomDate(CalendarUtil.getYear(), CalendarUtil.getMonth(), 1);
        update(false);
    }

    private void fillDate() {
        int year = sShowDate.year;
        int month = sShowDate.month;
        // Cell i holds day i - firstWeekDay + 1 of the shown month. Values below 1 spill into the
        // previous month, and values past the month length spill into the next. Example: a 30-day
        // month starting on Wednesday (3), after a 31-day month, puts the previous month's 29th in
        // cell 0, the 1st in cell 3 and the next month's 1st in cell 33. firstWeekDay is at most 6
        // and a month has at most 31 days, so 42 cells always cover it.
        int firstWeekDay = CalendarUtil.getWeekDayFromDate(year, month);
        int monthDays = CalendarUtil.getMonthDays(year, month);
        // Neighbouring months wrap across years; shown month 1 of year Y gives previous month 12
        // of Y - 1.
        int prevYear = month == 1 ? year - 1 : year;
        int prevMonth = month == 1 ? 12 : month - 1;
        int prevMonthDays = CalendarUtil.getMonthDays(prevYear, prevMonth);
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;
        for (int i = 0; i < mCells.length; i++) {
            int day = i - firstWeekDay + 1;
            if (day < 1) {
                mCells[i] = new CustomDate(prevYear, prevMonth, prevMonthDays + day);
                mCellStates[i] = STATE_PAST_MONTH;
            } else if (day > monthDays) {
                mCells[i] = new CustomDate(nextYear, nextMonth, day - monthDays);
                mCellStates[i] = STATE_NEXT_MONTH;
            } else {
                mCells[i] = new CustomDate(year, month, day);
                mCellStates[i] = STATE_CURRENT_MONTH;
            }
        }
    }

    /**
     * 显示月份里选中的日子：点选过本月的日子取它，否则本月取今天，其他月份取 1 号。
     */
    private static CustomDate selectedDate() {
        // A selection survives month changes but is only used while its own month is shown. A
        // fresh copy is returned, so callers cannot alter sClickDate.
        if (sClickDate != null && sClickDate.year == sShowDate.year && sClickDate.month == sShowDate.month) {
            return new CustomDate(sClickDate.year, sClickDate.month, sClickDate.day);
        }
        CustomDate today = today();
        if (today.year == sShowDate.year && today.month == sShowDate.month) {
            return today;
        }
        return new CustomDate(sShowDate.year, sShowDate.month, 1);
    }

    /**
     * changeDate 放到主线程消息队列里发：翻页时 ConcernFragment 在 onPageSelected 之后才允许
     * 新的月份请求；同一轮里的多次通知只发最后一次。
     */
    private void notifyDateChanged() {
        // Every call replaces the shared token, so any Runnable queued earlier, by this card or
        // another, finds a different token and does nothing. Three cards built in one pass
        // therefore produce a single changeDate.
        final Object token = new Object();
        sNotifyToken = token;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token == sNotifyToken && mCellClickListener != null) {
                    // selectedDate is evaluated when the message runs, so it reflects the latest
                    // shared month and selection.
                    mCellClickListener.changeDate(selectedDate());
                }
            }
        });
    }

    /**
     * Reads the clock on every call, so the today highlight follows the current date on the next
     * redraw.
     */
    private static CustomDate today() {
        return new CustomDate(CalendarUtil.getYear(), CalendarUtil.getMonth(), CalendarUtil.getCurrentMonthDay());
    }

    /**
     * CustomDate defines no equals, so dates are compared here field by field.
     */
    private static boolean isSameDay(CustomDate a, CustomDate b) {
        return a.year == b.year && a.month == b.month && a.day == b.day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // An exact height from the parent is used as given. Otherwise the height is width * 24 /
        // 35; for example, width 700 gives height 480 and cells 100 wide by 80 tall.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // 格子高为宽的 4/5
            height = width * TOTAL_ROW * 4 / (TOTAL_COL * 5);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) TOTAL_COL;
        float cellHeight = getHeight() / (float) TOTAL_ROW;
        // Circles take 80 percent of the smaller cell side.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        CustomDate today = today();
        // Computed once per draw rather than per cell. The result always lies in the shown month.
        CustomDate selected = selectedDate();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < mCells.length; i++) {
            float cx = cellWidth * (i % TOTAL_COL + 0.5f);
            float cy = cellHeight * (i / TOTAL_COL + 0.5f);
            CustomDate date = mCells[i];
            boolean inMonth = mCellStates[i] == STATE_CURRENT_MONTH;
            int textColor = inMonth ? COLOR_TEXT : COLOR_TEXT_OTHER;
            // Today gets a filled circle with white text. The ring below is skipped for today, so
            // it marks only a different selected day.
            if (inMonth && isSameDay(date, today)) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                mCirclePaint.setColor(COLOR_TODAY);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
                textColor = Color.WHITE;
            }
            if (inMonth && isSameDay(date, selected) && !isSameDay(date, today)) {
                mCirclePaint.setStyle(Paint.Style.STROKE);
                mCirclePaint.setStrokeWidth(radius / 8);
                mCirclePaint.setColor(COLOR_TODAY);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
            }
            mTextPaint.setColor(textColor);
            // Subtracting half of ascent + descent (ascent is negative) centres the digits
            // vertically on cy.
            canvas.drawText(String.valueOf(date.day), cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
            if (inMonth && hasStatus(date)) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                mCirclePaint.setColor(COLOR_DOT);
                // The dot's centre sits three quarters of the radius below the cell centre, still
                // inside the circle, and its radius is one eighth of the circle's.
                canvas.drawCircle(cx, cy + radius * 0.75f, radius / 8, mCirclePaint);
            }
        }
    }

    /**
     * Linear scan, run once for each in-month cell on every draw.
     */
    private boolean hasStatus(CustomDate date) {
        for (CustomDate d : mStatusDates) {
            if (isSameDay(d, date)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Consuming DOWN is required to receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a movement within the touch slop counts as a tap, so swipes meant for the
                // pager select nothing. The cell comes from the down position; width 700 and downX
                // 250 give column 2.
                if (getWidth() > 0 && getHeight() > 0
                        && Math.abs(event.getX() - mDownX) < mTouchSlop
                        && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    int col = (int) (mDownX / (getWidth() / (float) TOTAL_COL));
                    int row = (int) (mDownY / (getHeight() / (float) TOTAL_ROW));
                    // Rejects touches exactly at the right or bottom edge, where the division
                    // yields 7 or 6.
                    if (col >= 0 && col < TOTAL_COL && row >= 0 && row < TOTAL_ROW) {
                        clickCell(row * TOTAL_COL + col);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void clickCell(int index) {
        // Taps on greyed days of the previous or next month are ignored and do not change the
        // month.
        if (mCellStates[index] != STATE_CURRENT_MONTH) {
            return;
        }
        CustomDate date = mCells[index];
        // Stores a copy, so the shared selection does not depend on the mCells entry. The listener
        // gets a separate copy.
        sClickDate = new CustomDate(date.year, date.month, date.day);
        invalidate();
        if (mCellClickListener != null) {
            mCellClickListener.clickDate(new CustomDate(date.year, date.month, date.day));
        }
    }

    /**
     * clickDate fires on each tap of an in-month day. changeDate fires asynchronously after the
     * shown month is filled.
     */
    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }
}
