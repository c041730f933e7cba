/*
 * Shows one store's job postings as a paged list that grows on pull-up. getInstance stores a type
 * and store id as arguments, getBundleData reads them back, and request asks the shared view model
 * for the page held in pageInfo. Its observer replaces the list on the first page, appends later
 * pages and advances the page counter. onLoadMore calls request again only while the last response
 * said more pages exist, and tapping a row opens the job detail screen with that posting's id.
 */
package com.quadevan.shuzhihui.worker.mycenter.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostListBean;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.quadevan.shuzhihui.worker.mycenter.adapter.StoreFragmentAdapter;
import com.yu.base.LazyLoadFragment;

public class StoreFragment extends LazyLoadFragment {

  private RecyclerView mRecyclerviewStoreList;
  private SmartRefreshLayout mSmartrefreshlayoutStore;
  private String mType;
  private int index;
  private StoreFragmentAdapter mAdapter;
  private TextView mTvNoData;
  private String mId;
  /**
   * Starts true so the first pull-up requests; after each response it mirrors the inverse of that
   * page's isLastPage flag.
   */
  private boolean isEnableLoadMore = true;
  private final int mPageSize = 20;
  private MutableLiveData<StorePostListBean> mStorePostBean;
  private PageInfo pageInfo = new PageInfo();

  public StoreFragment() {
  }

  /**
   * Fills this fragment's own arguments and returns it, so callers write new
   * StoreFragment().getInstance(type, id); the two keys must match the ones read in getBundleData.
   */
  public StoreFragment getInstance(String type, String storeId) {
    Bundle bundle = new Bundle();
    bundle.clear();
    bundle.putString("DATA_StoreFragment", type);
    bundle.putString("DATA2_StoreFragment", storeId);
    setArguments(bundle);
    return this;
  }

  @Override
  protected void initView(View view) {
    mRecyclerviewStoreList = (RecyclerView) view.findViewById(R.id.recyclerview_store_list);
    mSmartrefreshlayoutStore = (SmartRefreshLayout) view
        .findViewById(R.id.smartrefreshlayout_store);
    mTvNoData = (TextView) view
        .findViewById(R.id.tv_no_data);
    mTvNoData.setVisibility(View.GONE);
    mAdapter = new StoreFragmentAdapter(R.layout.item_store_post);
    // Keeps header and footer views shown while the adapter's empty view is displayed.
    mAdapter.setHeaderFooterEmpty(true, true);
    mRecyclerviewStoreList.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerviewStoreList.setAdapter(mAdapter);
    mAdapter.bindToRecyclerView(mRecyclerviewStoreList);
  }

  private void request() {
    // 请求门店岗位列表数据
    mStorePostBean = mCommonViewModel
        .getStorePostListBean("" + mPageSize, "" + pageInfo.page, mId, "" + mType);
    startLoading();
    mStorePostBean.observe(this, new Observer<StorePostListBean>() {
      @Override
      public void onChanged(@Nullable StorePostListBean storePostListBean) {
        if (storePostListBean != null) {
          StorePostListBean.DataBean data = storePostListBean.getData();
          isEnableLoadMore = !data.isLastPage(); //是否可以继续加载更多的数据
          // The server's first-page flag, not pageInfo, decides replace versus append, and only a
          // first page toggles the no-data text.
          if (data.isFirstPage()) {
            if (data.getList().size() > 0) {
              mTvNoData.setVisibility(View.GONE);
            } else {
              mTvNoData.setVisibility(View.VISIBLE);
            }
            mAdapter.setNewData(data.getList());
            mAdapter.loadMoreComplete();
          } else {
            mAdapter.addData(data.getList());
            mAdapter.loadMoreComplete();
          }
          // Advances once per delivered page: after page 1 arrives, the next pull-up asks for page
          // 2.
          pageInfo.nextPage();
          stopLoading();
        }
      }
    });
  }

  @Override
  protected void getBundleData() {
    Bundle bundle = getArguments();
    if (null != bundle) {
      mType = bundle.getString("DATA_StoreFragment");
      mId = bundle.getString("DATA2_StoreFragment");
    }
  }

  @Override
  protected void initData() {
    request();
  }

  @Override
  protected void initEvent() {
    mSmartrefreshlayoutStore.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isEnableLoadMore) {
          request();
        } else {
          toast("无更多加载内容");
          isEnableLoadMore = false;
        }
        // The load-more indicator is closed at once rather than when the response arrives; the
        // observer fills the list later.
        refreshLayout.finishLoadMore();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down only closes the refresh indicator; the list contents and the page counter stay
        // as they are.
        refreshLayout.finishRefresh();
      }
    });
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StorePostListBean.DataBean.ListBean listBean = mAdapter.getData().get(position);
        int id = listBean.getId();
        Intent intent = new Intent(getActivity(), JobDetailActivity.class);
        // The posting id is sent as a string under the isStoreJob key.
        intent.putExtra("isStoreJob", "" + id);
        startActivity(intent);
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_store_list;
  }

  /**
   * One-based page counter, advanced once per response in request.
   */
  class PageInfo {

    int page = 1;

    void nextPage() {
      page = page + 1;
    }

    void reset() {
      page = 1;
    }

    boolean isFirstPage() {
      return page <= 1;
    }
  }

}
