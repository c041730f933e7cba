/*
 * Swipe row built on ViewDragHelper. onFinishInflate takes the two children, onSizeChanged records
 * their sizes, and onLayout places the back view just right of the front view. Dragging either
 * child moves the other by the same dx, so both slide together over a range equal to the back
 * view's width. Each position change runs dispatchSwipeEvent, which derives the state from the
 * front view's left edge and reports transitions to the listener. Releasing the drag, or calling
 * open or close, starts a settle animation that computeScroll drives frame by frame.
 */
package com.yu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑删除的条目：第一个子控件是后面的按钮（如删除），第二个是前面的内容，向左滑出按钮
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Close means the front view is at left 0, Open means it is at -mRange, and Draging means
     * anywhere in between.
     */
    private enum Status {Close, Open, Draging}

    private Status status = Status.Close;
    private SwipeListener swipeListener;
    private final ViewDragHelper mDragHelper;
    private View mBackView;
    private View mFrontView;
    private int mHeight;
    private int mWidth;
    /**
     * Drag distance in pixels, equal to the back view's measured width.
     */
    private int mRange;

    public interface SwipeListener {
        void onClose(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);

        void onStartOpen(SwipeLayout swipeLayout);
    }

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, 1.0f, mCallback);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public View getFrontView() {
        return mFrontView;
    }

    private final ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(@NonNull View view, int id) {
            // Both children can be captured, so the back view can also be dragged.
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // ViewDragHelper only intercepts horizontal drags over clickable children when this
            // value is greater than 0.
            return mRange;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (child == mFrontView) {
                // The front view's left stays within [-mRange, 0] and the back view's left within
                // [mWidth - mRange, mWidth]. Example: width 1080 and back width 200 give -200..0
                // for the front view and 880..1080 for the back view.
                return Math.max(-mRange, Math.min(0, left));
            }
            return Math.max(mWidth - mRange, Math.min(mWidth, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (changedView == mFrontView) {
                // offsetLeftAndRight moves the other child without a layout pass, which keeps the
                // back view's left equal to the front view's right.
                mBackView.offsetLeftAndRight(dx);
            } else if (changedView == mBackView) {
                mFrontView.offsetLeftAndRight(dx);
            }
            dispatchSwipeEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Released at rest, the row opens if more than half the range is shown; with mRange
            // 200, a front left below -100 opens. Any leftward fling opens. A rightward fling, or
            // a rest position nearer the closed end, closes.
            if (xvel == 0 && mFrontView.getLeft() < -mRange * 0.5f) {
                open();
            } else if (xvel < 0) {
                open();
            } else {
                close();
            }
        }
    };

    /**
     * Open is reported only when the front view is exactly at -mRange, a position that clamping
     * and the settle animation both reach.
     */
    private void dispatchSwipeEvent() {
        Status preStatus = status;
        int left = mFrontView.getLeft();
        if (left == 0) {
            status = Status.Close;
        } else if (left == -mRange) {
            status = Status.Open;
        } else {
            status = Status.Draging;
        }
        // Only transitions are reported, so moves within Draging send nothing. Leaving an end
        // reports onStartOpen or onStartClose, depending on which end was left.
        if (swipeListener == null || preStatus == status) {
            return;
        }
        if (status == Status.Close) {
            swipeListener.onClose(this);
        } else if (status == Status.Open) {
            swipeListener.onOpen(this);
        } else if (preStatus == Status.Close) {
            swipeListener.onStartOpen(this);
        } else if (preStatus == Status.Open) {
            swipeListener.onStartClose(this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each settle frame moves the view, which calls onViewPositionChanged and therefore
        // dispatchSwipeEvent. Another frame is posted until settling ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean isSmooth) {
        close(isSmooth, true);
    }

    /**
     * @param isSmooth 是否动画关闭
     * @param isNotify 是否通知监听
     */
    public void close(boolean isSmooth, boolean isNotify) {
        // There is nothing to close until onFinishInflate has found the children.
        if (mFrontView == null) {
            return;
        }
        if (isSmooth) {
            if (mDragHelper.smoothSlideViewTo(mFrontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without animation the children are laid out closed at once. With isNotify false the
            // state is set directly, and the listener hears nothing.
            layoutContent(false);
            if (isNotify) {
                dispatchSwipeEvent();
            } else {
                status = Status.Close;
            }
        }
    }

    public void open() {
        // Animates the front view to -mRange. The listener then receives onStartOpen and onOpen as
        // frames arrive through computeScroll.
        if (mDragHelper.smoothSlideViewTo(mFrontView, -mRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming, so the drag helper sees the whole
        // drag.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the open or closed placement after FrameLayout stacks the children, so a
        // relayout does not snap an open row shut.
        layoutContent(status == Status.Open);
    }

    private void layoutContent(boolean isOpen) {
        if (mFrontView == null) {
            return;
        }
        // Example: open, with width 1080 and mRange 200, puts the front view at -200..880 and the
        // back view at 880..1080.
        Rect frontRect = new Rect(isOpen ? -mRange : 0, 0, (isOpen ? -mRange : 0) + mWidth, mHeight);
        mFrontView.layout(frontRect.left, frontRect.top, frontRect.right, frontRect.bottom);
        mBackView.layout(frontRect.right, 0, frontRect.right + mRange, mHeight);
        // Keeps the front view drawn above the back view.
        bringChildToFront(mFrontView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sizes come from the children's measured sizes. If the back view has no width, mRange
        // is 0 and clamping allows no drag.
        mHeight = mFrontView.getMeasuredHeight();
        mWidth = mFrontView.getMeasuredWidth();
        mRange = mBackView.getMeasuredWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order fixes the roles: index 0 is the back view and index 1 is the front view.
        mBackView = getChildAt(0);
        mFrontView = getChildAt(1);
    }
}
