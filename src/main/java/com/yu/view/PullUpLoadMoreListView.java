/*
 * ListView that asks for the next page when scrolling stops with the last data row visible.
 * mIsLoading prevents repeated requests: the scroll check sets it before calling loadMore, and
 * only the caller's setLoadState(false) clears it. If the caller never clears it, no further
 * request is made.
 */
package com.yu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 上拉加载更多的 ListView：停在列表末尾时显示底部“加载中...”并请求下一页，
 * 调用 setLoadState(false) 表示这一页加载结束，之后才会再次请求
 */
public class PullUpLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoading;
    /**
     * Non-selectable footer added once in the constructor. It stays in the list and only its
     * visibility changes, so getFooterViewsCount always counts it.
     */
    private final TextView mFooterView;

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public PullUpLoadMoreListView(Context context) {
        this(context, null);
    }

    public PullUpLoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullUpLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFooterView = new TextView(context);
        // 12 dp of padding, converted to pixels with the screen density.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText("加载中...");
        mFooterView.setVisibility(View.GONE);
        addFooterView(mFooterView, null, false);
        // The list listens to its own scroll events. Another setOnScrollListener call would
        // replace this listener and stop load-more.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** true：正在加载；false：加载结束，隐藏底部 */
    public void setLoadState(boolean isLoading) {
        mIsLoading = isLoading;
        mFooterView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || mIsLoading || mOnLoadMoreListener == null) {
            return;
        }
        // Example: 2 headers, 20 data rows and 1 footer give getCount 23, so the last data row is
        // position 21 and loading starts once getLastVisiblePosition reaches 21. With no data
        // rows, nothing is requested.
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // 最后一条数据已经显示出来
        if (dataCount > 0 && getLastVisiblePosition() >= getCount() - getFooterViewsCount() - 1) {
            // The flag is set before loadMore runs, so a listener that finishes synchronously can
            // clear it with setLoadState(false).
            setLoadState(true);
            mOnLoadMoreListener.loadMore();
        }
    }

    /**
     * No per-frame work is needed because the check runs only when scrolling becomes idle.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
