/*
 * Pager adapter that makes a near-endless pager by reporting Integer.MAX_VALUE pages and cycling a
 * fixed array of views. For example, with three views, position 7 shows views[1] and position 9
 * shows views[0].
 */
package com.zenmelia.ankangtong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 近乎无限的翻页：第 position 页显示 views[position % views.length]，几张页面轮流使用。
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

    private V[] views;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // views must not be empty: a length of 0 makes the modulo throw ArithmeticException.
        V view = views[position % views.length];
        // 页面是复用的，先从原来的位置拿下来
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面会被别的位置复用，这里不移除
    }

    /**
     * Returns the array itself, not a copy, so callers reach the same view objects the pager
     * shows.
     */
    public V[] getAllItems() {
        return views;
    }
}
