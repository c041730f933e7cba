/*
 * Lists the user's contracts page by page in a pull-to-refresh list and opens ContractWebActivity
 * for the contract that is tapped. getList asks for page mPageIndex of size mPageSize, and its
 * callbacks are handed to mHandler. mHandler appends the page, replaces the list after a
 * pull-down, or steps the page index back when a request fails. The refresh listeners and the
 * handler share mPageIndex, mIsRefresh and mHasData: a pull-down resets to page 1 and sets
 * mIsRefresh, and a pull-up moves to the next page only while mHasData is true. When the opened
 * contract screen returns result 101, the list refreshes.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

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
import com.quadevan.shuzhihui.bean.worker.personal.ContractBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同管理界面
 */

public class ContractInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.plv_contract)
    PullToRefreshListView plvContract;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * 1-based number of the page last requested; raised before a pull-up request and lowered again
     * if that request fails.
     */
    private int mPageIndex;
    /**
     * Set by a pull-down so the next successful page replaces the list instead of being added to
     * it.
     */
    private boolean mIsRefresh;
    private final int mPageSize = 20;
    /**
     * Becomes false once a page shorter than mPageSize arrives; after that a pull-up only shows a
     * no-more-content toast.
     */
    private boolean mHasData;
    private CommonAdapter<ContractBean> mAdapter;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // Ends the pull animation for every outcome, errors included.
            plvContract.onRefreshComplete();
            String obj = msg.obj + "";
            switch (msg.what) {
                case 1://成功
                    if (!TextUtils.isEmpty(obj)) {
                        BaseHttpResultBean<BasePageBean<ContractBean>> resultBean;
                        try {
                            resultBean =
                                    new Gson().fromJson(obj, new TypeToken<BaseHttpResultBean<BasePageBean<ContractBean>>>() {
                                    }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(resultBean.getResultState())) {
                            BasePageBean<ContractBean> data = resultBean.getData();
                            if (data == null || data.getList() == null) {
                                // Returns without changing the list or the flags, so mIsRefresh
                                // stays set after a pull-down that gets no list.
                                return;
                            }
                            List<ContractBean> list = data.getList();
                            if (mIsRefresh) {
                                mAdapter.clear();
                                mIsRefresh = false;
                                mHasData = true;
                            }
                            // Example with mPageSize 20: a page of 20 keeps mHasData true, while a
                            // page of 13 marks the last page. An empty page also ends paging and
                            // only refreshes the list, which then shows tvNoData if the adapter
                            // holds nothing.
                            if (list.size() < mPageSize) {// 判断数据是否加载完了-最后一页
                                mHasData = false;
                            }
                            if (list.size() > 0) {
                                mAdapter.addData(list);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Undoes the increment made by the pull-up, so the same page is requested
                    // again next time; the index never drops below 1.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3:
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_info);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        // Starts with null data; rows arrive later through addData in mHandler.
        mAdapter = new CommonAdapter<ContractBean>(this, null, R.layout.item_contract) {
            @Override
            public void convert(ViewHolder holder, ContractBean contractBean) {
                holder.setText(R.id.tv_com_name, contractBean.getFactoryName());//工厂名
                ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);//头像
                ImageView ivFinish = (ImageView) holder.getView(R.id.iv_is_finish);//是否填写
                // An isWritten value of 1 selects the filled-in icons for both images; any other
                // value selects the unfilled ones.
                if (contractBean.getIsWritten() == 1) {//填写
                    ivHead.setImageResource(R.drawable.hetong_yes);
                    ivFinish.setImageResource(R.drawable.hetong_r_yes);
                } else {
                    ivHead.setImageResource(R.drawable.hetong_no);
                    ivFinish.setImageResource(R.drawable.hetong_r_no);
                }
            }
        };
        plvContract.setAdapter(mAdapter);
        plvContract.setEmptyView(tvNoData);
        // BOTH turns on pull-down refresh and pull-up loading, which are handled in addListener.
        plvContract.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        mIsRefresh = false;
        mHasData = true;
        mPageIndex = 1;
        getList();
    }

    @Override
    public void addListener() {
        plvContract.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the header row that the pull-to-refresh list places at index
                // 0.
                ContractBean bean = mAdapter.getData().get(position - 1);
                Intent intent = new Intent(ContractInfoActivity.this, ContractWebActivity.class);
                intent.putExtra("contract", bean);
                // Request code 100 is checked in onActivityResult.
                startActivityForResult(intent, 100);
            }
        });
        plvContract.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mIsRefresh = true;
                mPageIndex = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (mHasData) {
                    mPageIndex++;
                    getList();
                } else {
                    // With no more pages, no request is sent; the pull-up is ended after 100 ms
                    // and a toast is shown.
                    plvContract.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plvContract.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            // Puts the list into the refreshing state, which triggers onPullDownToRefresh and
            // reloads page 1.
            plvContract.setRefreshing();
        }
    }

    /**
     * Sends pageNum and pageSize as parameters; callers set mPageIndex and mIsRefresh before
     * calling, and mHandler reads them when the answer arrives.
     */
    private void getList() {
        startLoading();
        Map<String, String> datas = new HashMap<>();
        datas.put("pageNum", mPageIndex + "");
        datas.put("pageSize", mPageSize + "");
        HttpConnectUtil.sendGet("http://backend.example/ypw/contract", datas, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception exception) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = exception.getMessage();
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
}
