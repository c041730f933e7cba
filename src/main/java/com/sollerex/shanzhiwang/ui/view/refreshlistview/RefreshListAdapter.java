/*
 * A BaseQuickAdapter that hands the binding of each row to the listener's convert method. Without
 * a listener, rows keep their inflated layout unfilled.
 */
package com.sollerex.shanzhiwang.ui.view.refreshlistview;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 需要在转换过程中把item布局塞进去然后在activity或者fragmeng中实现item布局点击事件和数据的使用
 *
 * @param <T>
 */
public class RefreshListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Set by RefreshListView right after it creates this adapter.
     */
    private RefreshListView.OnRefreshListViewListener onRefreshListViewListener;

    public RefreshListView.OnRefreshListViewListener getOnRefreshListViewListener() {
        return onRefreshListViewListener;
    }

    public void setOnRefreshListViewListener(RefreshListView.OnRefreshListViewListener onRefreshListViewListener) {
        this.onRefreshListViewListener = onRefreshListViewListener;
    }

    public RefreshListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, T t) {
        if (getOnRefreshListViewListener() != null)
            getOnRefreshListViewListener().convert(holder, t);
    }
}
