/*
 * Records where each gesture went down and checks every move against the touch slop. The first
 * move that travels farther horizontally than both the slop and its vertical travel latches
 * mHorizontal for the rest of the gesture.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行可左滑删除的 ListView：横向滑动时不拦截，交给行自己的触摸监听（露出删除按钮），
 * 并请求父控件（如 PullToRefreshView）同样不要拦截；竖向滑动照常滚动列表。
 */
public class SliderListView extends ListView {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontal;

    public SliderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled to the screen density, so the threshold is the same physical distance
        // on every device.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The latch is cleared on every new down, so each gesture is judged afresh.
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // With a slop of 16, a move of dx 20 and dy 5 latches horizontal. A move of dx 20
                // and dy 30 does not, and the list scrolls.
                if (!mHorizontal && dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mHorizontal) {
                    // Returning false keeps the events with the touched row. Once latched, the
                    // list never intercepts again within that gesture.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
