// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase): a layout
// holding the refreshable view. A drag down while the view shows its start calls onPullDownToRefresh, a drag
// up while it shows its end calls onPullUpToRefresh (the latter only in Mode.BOTH; the library's default is
// PULL_FROM_START); setRefreshing() refreshes as a pull down does. Until onRefreshComplete() no new pull starts.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Only two modes; the real library also has DISABLED, PULL_FROM_END and
         * MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far a drag must go to count as a pull, in dp */
    private static final int PULL_DISTANCE_DP = 48;

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener2 = listener;
    }

    public final void setRefreshing() {
        if (!mRefreshing) {
            mRefreshing = true;
            if (mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - mDownY;
                // A pull is judged only on release, with no header shown; the real library shows a
                // header while dragging and refreshes when released past its height.
                float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (!mRefreshing && mOnRefreshListener2 != null) {
                    if (distance >= pull && isReadyForPullStart()) {
                        mRefreshing = true;
                        mOnRefreshListener2.onPullDownToRefresh(this);
                        return true;
                    } else if (-distance >= pull && mMode == Mode.BOTH && isReadyForPullEnd()) {
                        mRefreshing = true;
                        mOnRefreshListener2.onPullUpToRefresh(this);
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
