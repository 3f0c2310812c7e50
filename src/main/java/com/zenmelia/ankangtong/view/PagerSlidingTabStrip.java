/*
 * Tab strip that mirrors a ViewPager. setViewPager registers a PageListener and builds one
 * TextView tab per page. Scroll events update mCurrentPosition and mCurrentPositionOffset, which
 * onDraw uses to slide the indicator between tabs, while onPageSelected recolours tab text. Every
 * pager event is also passed to the optional delegate set with setOnPageChangeListener, after the
 * strip has updated itself.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：标签取自适配器的 getPageTitle，点标签翻到那一页，
 * 当前页的标签变色并在下面画指示条。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#F55096");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * The only child of the scroll view. Tabs are its children in page order, so child index
     * equals page index.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;

    /**
     * Set by setViewPager; notifyDataSetChanged and tab clicks need it to be non-null.
     */
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * mCurrentPosition and mCurrentPositionOffset track the scroll, as the page at the left plus a
     * fraction toward the next, for the indicator. mSelectedPosition tracks the selected page for
     * text colour. The two can differ during a swipe.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    private int mSelectedPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the strip's width when the tabs are narrower,
        // and each tab's weight 1 then shares out the spare width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this, the ViewGroup skips onDraw and the indicator never appears.
        setWillNotDraw(false);
        mIndicatorHeight = dp(3);
        mTabPadding = dp(12);
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // Truncates to int, so 3dp at density 1.5 gives 4 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // The pager's adapter must already be set, or no tabs exist until notifyDataSetChanged is
        // called again.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /** 翻页事件转给这个监听 */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /** 按适配器重建标签 */
    public void notifyDataSetChanged() {
        // Rebuilds from scratch, so it can be called again after page count or titles change. The
        // indicator resets to the pager's current item with no offset.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        mSelectedPosition = mPager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        mCurrentPositionOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go through the pager, so colours and the indicator change via
                // PageListener, not here.
                mPager.setCurrentItem(position);
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Only text colour changes here; the indicator is drawn separately in onDraw.
            tab.setTextColor(i == mSelectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /** 让当前标签留在可见区 */
    private void scrollToChild(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        // Centres the point offset of the way across the tab and clamps at 0. Example: tab left
        // 300, tab width 100, strip width 400 and offset 0 scroll to 150, putting the tab at
        // 150..250, the middle of the strip.
        scrollTo(Math.max(0, x - (getWidth() - tab.getWidth()) / 2), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, nothing beyond the base drawing happens.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Linear interpolation by the scroll fraction. Example: offset 0.25, current tab 0..100
        // and next tab 100..300 give left 25 and right 150.
        if (mCurrentPositionOffset > 0f && next != null) {
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        // Drawn in content coordinates over the bottom mIndicatorHeight pixels, so it scrolls
        // together with the tabs.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left during a swipe, so swiping back from page 2 reports
            // position 1 with a falling offset.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection can change before the scroll settles; colours update now while the
            // indicator keeps following the scroll.
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once idle, snaps the indicator and the strip's scroll to the pager's current item,
            // dropping any leftover fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0;
                scrollToChild(mCurrentPosition, 0);
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
