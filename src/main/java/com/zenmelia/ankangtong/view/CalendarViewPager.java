/*
 * A ViewPager whose wrap_content height becomes the tallest page's height when each page is
 * measured at the pager's full width.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 日历翻页。高度为 wrap_content 时取页面（CalendarCard）的高度。
 */
public class CalendarViewPager extends ViewPager {

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a non-exact height is replaced; an exact height passes through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page gets the exact pager width and an unlimited height, so a CalendarCard
                // reports its width-based height.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // 24 / 35 is six rows of cells whose height is 4/5 of width / 7, the same as
            // CalendarCard; width 700 gives 480.
            if (height == 0) {
                // 页面尚未加入时按 CalendarCard 的比例估算
                height = width * 24 / 35;
            }
            // The base ViewPager is then measured with this exact height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
