/*
 * Wraps one scrolling content child with a header above and an optional footer below, and reveals
 * them by changing its own scroll position. onInterceptTouchEvent decides from the first clear
 * vertical move whether a pull starts, and isRefreshViewScroll records its direction in
 * mPullState. onTouchEvent then drives pullTo on each move and release on lift. A refresh in
 * progress blocks new pulls until the matching complete call clears its flag and restore scrolls
 * back to 0. Child order is fixed: header at index 0, content at 1, footer last.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载。竖向 LinearLayout，布局里的子控件是 ListView（或 ScrollView）；
 * 头部与底部提示在代码里建。列表在顶部时下拉露出头部，在底部（或内容不满一屏）时上拉露出底部，
 * 拉过头部/底部的高度再松手就回调 onHeaderRefresh / onFooterRefresh；
 * onHeaderRefreshComplete / onFooterRefreshComplete 收回。
 * 位移用 scrollTo 立即完成（不依赖动画）。
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /** 手指移动距离与内容位移之比 */
    private static final float FRICTION = 0.5f;

    private static final String HEADER_PULL = "下拉刷新";
    private static final String HEADER_RELEASE = "松开刷新";
    private static final String HEADER_REFRESHING = "正在刷新...";
    private static final String FOOTER_PULL = "上拉加载更多";
    private static final String FOOTER_RELEASE = "松开加载更多";
    private static final String FOOTER_REFRESHING = "正在加载...";

    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Both are 40dp. A pull must move the content this many pixels, after friction, to trigger a
     * refresh, and a refresh settles at this offset.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /** 判断是否到顶/到底所看的控件：AdapterView 或 ScrollView */
    private View mScrollTarget;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Stays PULL_NONE until a gesture is claimed. It is set only by isRefreshViewScroll and
     * cleared on down, release and cancel.
     */
    private int mPullState = PULL_NONE;
    /**
     * While either flag is true, isRefreshViewScroll rejects every new pull and the view stays
     * scrolled to show the active tip.
     */
    private boolean mHeaderRefreshing;
    private boolean mFooterRefreshing;
    private boolean mDisableScrollDown;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        mFooterHeight = mHeaderHeight;

        // 头部放在内容之上，负的上边距使它在静止时处于可见区之外
        mHeaderView = createTipView(HEADER_PULL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight);
        // Content therefore starts at y = 0 with the header at minus mHeaderHeight, so scrollTo(0,
        // -mHeaderHeight) reveals exactly the header.
        lp.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            // Only the first child after the header is searched. With no such child, mScrollTarget
            // stays null and both edge checks return true.
            mScrollTarget = findScrollTarget(getChildAt(1));
        }
        // 底部放在内容之下，负的下边距使它不占内容的高度；设了上拉监听才显示
        mFooterView = createTipView(FOOTER_PULL);
        mFooterView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight);
        lp.bottomMargin = -mFooterHeight;
        // Added after the content, so it is the last child and scrollTo(0, mFooterHeight) reveals
        // exactly it.
        addView(mFooterView, lp);
    }

    private TextView createTipView(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        return tv;
    }

    /**
     * Depth-first search that returns the first AdapterView or ScrollView found, checking the view
     * itself first.
     */
    private View findScrollTarget(View view) {
        if (view instanceof AdapterView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = findScrollTarget(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Reset for every gesture. The down point is kept because onTouchEvent measures
                // the pull from it after interception.
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // A pull starts only when vertical movement exceeds the slop, outweighs horizontal
                // movement, and the content is at the matching edge. isRefreshViewScroll sets
                // mPullState as a side effect, and onTouchEvent relies on it.
                if (mPullState == PULL_NONE && Math.abs(dy) > mTouchSlop
                        && Math.abs(dy) > Math.abs(dx) && isRefreshViewScroll(dy)) {
                    // 之后的事件交给 onTouchEvent，位移从按下处算起
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = y;
                mPullState = PULL_NONE;
                // Reached when no child consumed DOWN; returning true keeps the rest of the
                // gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE) {
                    float dy = y - mDownY;
                    // The same slop and edge test as interception, for gestures that arrive here
                    // directly. Moves are swallowed until it passes.
                    if (Math.abs(dy) <= mTouchSlop || !isRefreshViewScroll(dy)) {
                        return true;
                    }
                }
                // Distance is always measured from the down point, so the slop movement is
                // included in the pull.
                pullTo(y - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullState != PULL_NONE) {
                    // Applies the final position first so that release sees whether the threshold
                    // was reached.
                    pullTo(y - mDownY);
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPullState != PULL_NONE) {
                    mPullState = PULL_NONE;
                    // A cancelled gesture never triggers a refresh.
                    restore();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断这次竖向移动是否该由本控件处理，是则记下方向。
     */
    private boolean isRefreshViewScroll(float deltaY) {
        // Direction follows the sign of deltaY: finger moving down can start a header pull, and
        // moving up a footer pull. Each direction needs its listener and the content at that edge.
        if (mHeaderRefreshing || mFooterRefreshing) {
            return false;
        }
        if (deltaY > 0 && !mDisableScrollDown && mOnHeaderRefreshListener != null && isContentAtTop()) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && mOnFooterRefreshListener != null && isContentAtBottom()) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    private boolean isContentAtTop() {
        if (mScrollTarget instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mScrollTarget;
            // An empty list counts as both at top and at bottom.
            if (list.getChildCount() == 0) {
                return true;
            }
            // At top means item 0 is the first visible item and its top is not above the list's
            // top padding.
            return list.getFirstVisiblePosition() == 0
                    && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (mScrollTarget instanceof ScrollView) {
            return mScrollTarget.getScrollY() <= 0;
        }
        return true;
    }

    private boolean isContentAtBottom() {
        if (mScrollTarget instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mScrollTarget;
            int count = list.getChildCount();
            if (count == 0) {
                return true;
            }
            // At bottom means the last adapter item is visible and ends above the bottom padding.
            // A list shorter than the view satisfies this, so footer pulls work on short content.
            return list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (mScrollTarget instanceof ScrollView) {
            View child = ((ScrollView) mScrollTarget).getChildAt(0);
            // A ScrollView is at bottom when its offset plus its height reaches the child's
            // height. No child also counts as bottom.
            return child == null
                    || mScrollTarget.getScrollY() + mScrollTarget.getHeight() >= child.getHeight();
        }
        return true;
    }

    /** 按手指从按下处移动的距离移动内容 */
    private void pullTo(float deltaY) {
        // Example: a 100px finger move gives distance 50. With a 40px header (40dp at density 1),
        // the header text switches to the release prompt.
        int distance = (int) (deltaY * FRICTION);
        if (mPullState == PULL_DOWN) {
            // Moving back past the down point clamps at 0 instead of reversing direction.
            // PULL_DOWN scrolls negative to show the header above; PULL_UP scrolls positive to
            // show the footer below.
            distance = Math.max(distance, 0);
            scrollTo(0, -distance);
            mHeaderView.setText(distance >= mHeaderHeight ? HEADER_RELEASE : HEADER_PULL);
        } else if (mPullState == PULL_UP) {
            distance = Math.max(-distance, 0);
            scrollTo(0, distance);
            mFooterView.setText(distance >= mFooterHeight ? FOOTER_RELEASE : FOOTER_PULL);
        }
    }

    /** 松手：拉够了就刷新，否则收回 */
    private void release() {
        // Cleared before any listener runs, so a complete call made synchronously inside the
        // listener restores at once.
        int state = mPullState;
        mPullState = PULL_NONE;
        if (state == PULL_DOWN && -getScrollY() >= mHeaderHeight) {
            mHeaderRefreshing = true;
            // Settles at exactly the tip's height whatever the pull distance, keeping the
            // refreshing text in view.
            scrollTo(0, -mHeaderHeight);
            mHeaderView.setText(HEADER_REFRESHING);
            // The listener is non-null here, because isRefreshViewScroll only sets PULL_DOWN when
            // it is set; the same holds for the footer below.
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        } else if (state == PULL_UP && getScrollY() >= mFooterHeight) {
            mFooterRefreshing = true;
            scrollTo(0, mFooterHeight);
            mFooterView.setText(FOOTER_REFRESHING);
            mOnFooterRefreshListener.onFooterRefresh(this);
        } else {
            restore();
        }
    }

    private void restore() {
        mHeaderView.setText(HEADER_PULL);
        // mFooterView is null until onFinishInflate has run.
        if (mFooterView != null) {
            mFooterView.setText(FOOTER_PULL);
        }
        scrollTo(0, 0);
    }

    public void onHeaderRefreshComplete() {
        if (mHeaderRefreshing) {
            mHeaderRefreshing = false;
            // If the other refresh is still running, or a new drag has started, the view is left
            // where it is. A call while not refreshing does nothing.
            if (!mFooterRefreshing && mPullState == PULL_NONE) {
                restore();
            }
        }
    }

    public void onFooterRefreshComplete() {
        if (mFooterRefreshing) {
            mFooterRefreshing = false;
            if (!mHeaderRefreshing && mPullState == PULL_NONE) {
                restore();
            }
        }
    }

    /** 关闭下拉刷新（头部） */
    public void disableScroolDown() {
        // Blocks only new header pulls; a header refresh already running is unaffected.
        mDisableScrollDown = true;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        // Without this listener, downward pulls are never claimed.
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
        // mFooterView exists only after onFinishInflate, so this must be called after inflation.
        // It also unhides the footer that starts GONE.
        mFooterView.setVisibility(VISIBLE);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
