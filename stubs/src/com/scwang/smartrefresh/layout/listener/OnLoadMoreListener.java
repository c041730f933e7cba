// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** The user reached the end and asks for more; call refreshLayout.finishLoadMore() when done. */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
