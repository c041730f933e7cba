/*
 * Wraps a SmartRefreshLayout around a vertical RecyclerView. setOnRefreshListViewListener is the
 * setup call: it creates a RefreshListAdapter for the given row layout, loads the initial data or
 * an empty view, and sends item clicks, pull-to-refresh and load-more to the listener. PageInfo
 * holds the paging state: a refresh resets it, and a load-more calls nextPage before passing it to
 * more. replaceData has no effect before setup.
 */
package com.sollerex.shanzhiwang.ui.view.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.view.PageInfo;

import java.util.List;

/**
 * 需要使用metarial design 的 recyclerview 及其下面的相关组件
 *
 * @param <T>
 */
public class RefreshListView<T> extends LinearLayout {


    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private OnRefreshListViewListener onRefreshListViewListener;
    private RefreshListAdapter<T> adapter;
    /**
     * 分页信息
     */
    private PageInfo pageInfo;
    /**
     * 每页数目
     */
    private final int mPageSize = 20;
    private Context context;


    /**
     * The only constructor takes an AttributeSet, the form layout inflation uses.
     */
    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // pageInfo has no initializer, so one PageInfo is created for each view here.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        initView();
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.layout_refresh_recyclerview, this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
    }


    /**
     * The check is on the listener, but the adapter is assigned in the same setup call, so it
     * exists whenever this branch runs.
     */
    public void replaceData(List<T> list) {
        if (onRefreshListViewListener != null) {
            adapter.replaceData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 新的查询从第一页起
     */
    public void resetPage() {
        pageInfo.reset();
    }

    /**
     * data must be non-null; an empty list shows the item_empty layout instead of rows.
     */
    public void setOnRefreshListViewListener(int layout, List<T> data, OnRefreshListViewListener onRefreshListViewListener) {
        this.onRefreshListViewListener = onRefreshListViewListener;
        adapter = new RefreshListAdapter<>(layout);
        recyclerview.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerview);
        if (data.size() > 0) {
            adapter.setNewData(data);
        } else {
            adapter.setEmptyView(R.layout.item_empty, recyclerview);
        }
        // The listener reaches the adapter only after the data is set, and the
        // notifyDataSetChanged that follows rebinds rows so convert fills them.
        adapter.setOnRefreshListViewListener(onRefreshListViewListener);
        adapter.notifyDataSetChanged();
        invalidate();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This checks the captured parameter, which is never reassigned, not the field.
                if (onRefreshListViewListener != null) {
                    onRefreshListViewListener.onItemClick(adapter, view, position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (onRefreshListViewListener != null) {
                    // more receives pageInfo after nextPage has already been applied.
                    pageInfo.nextPage();
                    onRefreshListViewListener.more(pageInfo);
                    // The footer closes as soon as more returns, whether or not the listener's
                    // loading has finished.
                    refreshLayout.finishLoadMore();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (onRefreshListViewListener != null) {
                    // Resetting before refresh means the next load-more starts again from the
                    // reset page; refresh itself receives no PageInfo.
                    pageInfo.reset();
                    onRefreshListViewListener.refresh();
                    refreshLayout.finishRefresh();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Callbacks for row binding, clicks, load-more and refresh. The fields in this file use the
     * raw type, so T is not checked against the view's T.
     */
    public interface OnRefreshListViewListener<T> {

        /**
         * 返回条目布局的viewholder，方便直接写适配方法,view的直接填塞找的圈子进行实现
         *
         * @param holder
         */
        void convert(BaseViewHolder holder, T t);

        /**
         * 适配器的条目监听
         *
         * @param adapter
         * @param view
         * @param position
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);

        /**
         * 上拉加载
         */
        void more(PageInfo pageInfo);

        /**
         * 下拉刷新
         */
        void refresh();
    }

}
