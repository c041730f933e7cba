// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): what a refresh
// listener may do with the layout that called it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a refresh round. */
    RefreshLayout finishRefresh();

    /** Ends a load-more round. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh as if the user had pulled down; false when one cannot start now. */
    boolean autoRefresh();

    /** Starts a load-more as if the user had reached the end; false when one cannot start now. */
    boolean autoLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    boolean isRefreshing();

    boolean isLoading();
}
