/*
 * A ScrollView that passes every scroll offset change to one optional callback after the base
 * class has handled it.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置的变化通知给 OnScrollChangedCallback 的 ScrollView。
 */
public class MyScrollView extends ScrollView {

    /**
     * Only one callback is kept; setting another replaces it, and null stops forwarding.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Arguments are the new and old horizontal and vertical scroll offsets in pixels; super
        // runs first, so the view is already at the new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
