/*
 * Scrolls itself to collapse its top child until only the title height remains, which pins the
 * navigation bar, and then lets drags pass to the paged lists below. onFinishInflate finds the
 * three children. onMeasure records the top height and sizes the pager to fill the space under the
 * pinned bar. scrollTo clamps each scroll to that range and reports stick state and progress to a
 * listener. Touch interception decides who moves: this layout while the top is showing, or when
 * pulling down while the visible page is already at its top. Drags move it through scrollBy and
 * flings through an OverScroller.
 */
package com.yu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.quadevan.shuzhihui.R;

/**
 * 顶部可收起、导航条吸顶的布局：子控件依次为顶部内容、导航条（id_stickynavlayout_indicator）
 * 和 ViewPager（id_stickynavlayout_viewpager）。上滑先收起顶部，导航条停在标题下方后再滚动页内列表
 */
public class StickyNavLayout extends LinearLayout {

    private View mTop;
    private View mNav;
    private View mViewPager;
    /**
     * The top child's measured height, refreshed in onMeasure and onSizeChanged. Together with
     * mTitleHeight it sets the scroll range.
     */
    private int mTopViewHeight;
    /** 吸顶时顶部仍露出的高度（标题栏） */
    private int mTitleHeight;
    /**
     * Set only by scrollTo. It compares the new state with the old one so isStick fires only when
     * the state flips.
     */
    private boolean isTopHidden;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private final int mMinimumVelocity;
    /**
     * Y of the last handled event, shared by intercept and touch handling so the drag distance
     * carries over when the gesture is taken over.
     */
    private float mLastY;
    /**
     * Set once a move passes the touch slop in either handler. Cleared on up or cancel.
     */
    private boolean mDragging;
    private onStickStateChangeListener mListener;

    /**
     * isStick fires when the pinned state changes. scrollPercent fires on every scrollTo with
     * scrollY divided by the range, from 0 to 1.
     */
    public interface onStickStateChangeListener {
        void isStick(boolean isStick);

        void scrollPercent(float percent);
    }

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        mListener = listener;
    }

    /** 吸顶时顶部露出的标题高度 */
    public void setTitleView(int titleHeight) {
        mTitleHeight = titleHeight;
        // Requests a layout so onMeasure resizes the pager for the new title height.
        requestLayout();
    }

    /** 吸顶时导航条上方留出的高度 */
    public void setNavaTitleView(int navTitleHeight) {
        // Writes the same field as setTitleView, so the two setters are interchangeable.
        setTitleView(navTitleHeight);
    }

    /** 收起顶部，导航条吸顶 */
    public void setStickNavAndScrollToNav() {
        // scrollTo clamps this to the range, so the top collapses down to the title height and the
        // listener is told.
        scrollTo(0, getMaxScroll());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = getChildAt(0);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        // Falls back to child positions 1 and 2 when the ids are absent, so the child order
        // matters in that case.
        if (mNav == null) {
            mNav = getChildAt(1);
        }
        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        if (mViewPager == null) {
            mViewPager = getChildAt(2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured first. The pager height set below is used from the next
        // measure pass on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
        if (mViewPager == null || mNav == null) {
            return;
        }
        // ViewPager 占满吸顶后导航条下方的高度
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Example: a height of 1800, a nav of 120 and a title of 150 give the pager 1530, so nav
        // and pager exactly fill the view once pinned.
        int height = getMeasuredHeight() - mNav.getMeasuredHeight() - mTitleHeight;
        // Skips heights of zero or less, and leaves the params alone when they already match, so a
        // layout is not requested on every pass.
        if (height > 0 && params.height != height) {
            params.height = height;
            mViewPager.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    private int getMaxScroll() {
        // Example: a top of 600 and a title of 120 give a range of 480. A title taller than the
        // top gives 0, which means no scrolling.
        return Math.max(0, mTopViewHeight - mTitleHeight);
    }

    /** 当前页内的列表还能否向上滚 */
    private boolean innerCanScrollUp() {
        if (!(mViewPager instanceof ViewGroup)) {
            return false;
        }
        ViewGroup pager = (ViewGroup) mViewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Checks only the page whose left edge lines up with the pager's scroll offset, which
            // is the page now showing.
            if (page.getLeft() - pager.getScrollX() == 0 && canScrollUp(page)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // A direction of -1 asks whether content lies above, meaning the view can still scroll
        // toward its top.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Any visible descendant that can scroll up is enough, so lists nested inside a
                // page are found.
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                // Ignores moves within the touch slop, so taps still reach the children.
                if (Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    // While the top shows, every drag is taken. Once pinned, only a downward pull
                    // at the page's top is taken, which brings the top back.
                    if (!isTopHidden || (dy > 0 && !innerCanScrollUp())) {
                        mLastY = y;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            // Obtained lazily for each gesture and recycled on up or cancel.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling at once.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving up gives a negative dy, so the scroll grows and the top
                    // collapses. For example, a dy of -30 scrolls by 30.
                    scrollBy(0, (int) -dy);
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // Negated so that an upward swipe, which has negative velocity, flings toward
                    // a larger scrollY.
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void fling(int velocityY) {
        // The fling is bounded to 0 through the range. computeScroll then feeds each step to
        // scrollTo.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, getMaxScroll());
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, whether from a drag, a fling or a caller, is clamped here. With a range of
        // 480, a request for 700 becomes 480.
        y = Math.max(0, Math.min(y, getMaxScroll()));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Pinned means at the maximum of a nonzero range, so a layout that cannot scroll never
        // reports being stuck.
        boolean hidden = y == getMaxScroll() && getMaxScroll() > 0;
        if (mListener != null) {
            if (hidden != isTopHidden) {
                mListener.isStick(hidden);
            }
            // Example: with a range of 480, a y of 240 reports 0.5. A zero range reports 0.
            mListener.scrollPercent(getMaxScroll() == 0 ? 0f : y * 1f / getMaxScroll());
        }
        isTopHidden = hidden;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Applies each fling step through the clamping scrollTo and invalidates so
            // computeScroll runs again until the fling ends.
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
}
