/*
 * A WebView that reports scroll offset changes and raw touch events to one optional callback,
 * which cannot alter how the WebView handles either.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 把滚动与触摸通知给 OnScrollChangedCallback 的 WebView。
 */
public class MyWebView extends WebView {

    /**
     * A single listener serves both notifications; null turns both off.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnScrollChangedCallback != null) {
            // Sees every touch event before WebView processes it, but cannot consume it because
            // the result always comes from super.
            mOnScrollChangedCallback.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);

        void onTouch(MotionEvent event);
    }
}
