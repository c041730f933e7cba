/*
 * Shows a paged, pull-to-refresh list of stores fetched by HTTP GET, and opens a detail screen
 * when a row is tapped. getList sends the current page number and size, and its callback forwards
 * each outcome as a Message to mHandler. mHandler parses the JSON and appends rows, or replaces
 * them on a refresh. mPageIndex, mIsRefresh and mHasData are shared by the refresh listener, the
 * handler and onLoadFailed. A pull-down resets to page 1, a pull-up advances a page only while the
 * last page was full, and a failed load rolls the page state back.
 */
package com.quadevan.shuzhihui.worker.mycenter.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.worker.personal.StoreBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size sent to the server, and also the threshold for detecting the last page.
     */
    private final int mPageSize = 20;
    /**
     * mIsRefresh marks a pull-down whose response must clear the old rows; mHasData becomes false
     * once a page returns fewer than mPageSize items.
     */
    private boolean mIsRefresh, mHasData;
    private int mPageIndex;

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.plv_store)
    PullToRefreshListView plvStore;

    CommonAdapter<StoreBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the base class's onCreate runs, so the bound fields are already
        // set while it executes.
        setContentView(R.layout.activity_store_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        mAdapter = new CommonAdapter<StoreBean>(this, null, R.layout.item_store) {
            @Override
            public void convert(ViewHolder holder, StoreBean bean) {
                ImageView ivLogo = (ImageView) holder.getView(R.id.iv_store_logo);
                GlideImageLoadUtils.showImageViewToRound(StoreListActivity.this, R.drawable.ic_stub, bean.getStoreLogo(), ivLogo);
                holder.setText(R.id.tv_store_name, bean.getStoreName());
                holder.setText(R.id.tv_resident_name, "驻场人员: " + bean.getResident());
                holder.setText(R.id.tv_tel, "联系电话: " + bean.getResidentPhone());
                holder.setText(R.id.tv_address, bean.getStoreAddress());
            }
        };
        plvStore.setAdapter(mAdapter);
        // The no-data text shows while the adapter is empty; BOTH mode enables pull-down refresh
        // and pull-up paging.
        plvStore.setEmptyView(tvNoData);
        plvStore.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        // The first load is not a refresh, so nothing is cleared, and it requests page 1.
        mIsRefresh = false;
        mHasData = true;
        mPageIndex = 1;
        getList();
    }

    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener(this);
        plvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of the adapter data, so position 1 maps to the
                // first store at index 0.
                StoreBean storeBean = mAdapter.getData().get(position - 1);
                Intent intent = new Intent(StoreListActivity.this, StoreInfoActivity1.class);
                intent.putExtra("storeBean", storeBean);
                startActivity(intent);
            }
        });
        plvStore.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override // 下拉刷新
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down restarts at page 1; the flag makes the handler clear the existing
                // rows when that page arrives.
                mIsRefresh = true;
                mPageIndex = 1;
                getList();
            }

            @Override // 上拉
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (mHasData) {
                    mPageIndex++;
                    getList();
                } else {
                    // With no more pages, no request is sent; completing the refresh after 100 ms
                    // lets the pull-up indicator reset and tells the user that nothing more is
                    // available.
                    plvStore.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plvStore.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    private void getList(){
        // The loading indicator started here is stopped at the top of handleMessage for every
        // outcome.
        startLoading();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNum","" + mPageIndex);
        paramsMap.put("pageSize", "" + mPageSize);
        HttpConnectUtil.sendGet("http://www.shop-service.example/ypw/store", paramsMap, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String data) {
                // Outcomes are relayed with what 1 for success, 2 for an error and 3 for no
                // network, so the UI work in handleMessage runs on the handler's thread.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        });
    }
    
    /**
     * Created without an explicit Looper, the handler uses the looper of the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            plvStore.onRefreshComplete();
            String obj = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(obj)) {
                        BaseHttpResultBean<BasePageBean<StoreBean>> resultBean;
                        try {
                            // Malformed JSON is treated like a failed request: resultBean becomes
                            // null and the page state is rolled back.
                            resultBean = new Gson().fromJson(obj, new TypeToken<BaseHttpResultBean<BasePageBean<StoreBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            resultBean = null;
                        }
                        if (resultBean == null) {
                            onLoadFailed();
                            break;
                        }
                        // A resultState of "1" marks success; any other value rolls back the page
                        // and shows the server's message.
                        if ("1".equals(resultBean.getResultState())) {
                            BasePageBean<StoreBean> pageBean = resultBean.getData();
                            if (pageBean != null && pageBean.getList() != null){
                                List<StoreBean> list = pageBean.getList();
                                // A refresh response replaces the list, and because page 1 has
                                // been reloaded, paging may continue again.
                                if(mIsRefresh){
                                    mAdapter.clear();
                                    mIsRefresh = false;
                                    mHasData = true;
                                }
                                // A short page ends paging: with mPageSize 20, a page of 13 stores
                                // sets mHasData false, so the next pull-up only shows the no-more
                                // toast.
                                if(list.size() < mPageSize){
                                    mHasData = false;
                                }
                                // An empty page adds nothing, but the adapter is still notified so
                                // the list and its empty view redraw.
                                if(list.size() > 0){
                                    mAdapter.addData(list);
                                }else{
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            onLoadFailed();
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    onLoadFailed();
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3:
                    onLoadFailed();
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Undoes the state change made by the request that failed. A refresh only drops its flag,
     * while a failed pull-up steps mPageIndex back, for example from 3 to 2, so the next pull-up
     * asks for page 3 again. Page 1 is never decremented.
     */
    private void onLoadFailed() {
        if (mIsRefresh) {
            mIsRefresh = false;
        } else if (mPageIndex > 1) {
            mPageIndex--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                // The right title button only shows a note that several stores can be bound but
                // declarations follow the latest binding.
                ToastUtils.showToast("门店可以绑定多个,但按最新绑定记录进行申报入表", 5000);
                break;
            default:
                break;
        }
    }
}
