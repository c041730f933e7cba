/*
 * Shows a paged, pull-to-refresh list of asset staff with name and phone per row, and opens the
 * staff editor for a tapped row or, from the second right title button, for a new entry. initData,
 * both pull gestures and a result code of 101 from the editor all set the page state and call
 * getList, which requests one page. Its callbacks post messages to mHandler, which parses the
 * reply and either replaces the rows (refresh) or appends them (load more). mIsRefresh, mHasData
 * and mPageIndex are shared by the request side and the handler and decide what the next pull-up
 * asks for.
 */
package com.quadevan.shuzhihui.company.mycenter.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.quadevan.shuzhihui.bean.company.personal.AssetsStaffBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.plv_staff)
    PullToRefreshListView plvStaff;

    private CommonAdapter<AssetsStaffBean> mAdapter;

    /**
     * True when the next successful page should replace the rows instead of being appended; the
     * handler resets it when that page arrives, so old rows stay visible while reloading.
     */
    private boolean mIsRefresh;
    /**
     * Becomes false when a page comes back shorter than mPageSize; pull-up then only closes the
     * spinner.
     */
    private boolean mHasData;
    private int mPageIndex;
    private final int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate runs, so titleBar, plvStaff and tvNoData are
        // already set for any setup the base class does there.
        setContentView(R.layout.activity_staff_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mAdapter = new CommonAdapter<AssetsStaffBean>(this, null, R.layout.item_assets_staff) {
            @Override
            public void convert(ViewHolder holder, AssetsStaffBean bean) {
                holder.setText(R.id.tv_name, bean.getStaffName());
                holder.setText(R.id.tv_phone, bean.getPhone());
            }
        };
        plvStaff.setAdapter(mAdapter);
        plvStaff.setEmptyView(tvNoData);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        plvStaff.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {

        //初始化列表
        mIsRefresh = false;
        // mHasData starts true so the first pull-up asks for page 2.
        mHasData = true;
        mPageIndex = 1;
        getList();
    }

    @Override
    public void addListener() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);

        plvStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its loading header at position 0, so positions are
                // shifted by one: tapping the first staff row gives position 1 and index 0.
                AssetsStaffBean bean = mAdapter.getData().get(position-1);

                Intent intent = new Intent(StaffListActivity.this,StaffInfoEditorActivity.class);
                intent.putExtra("assetsStaffBean",bean);
                startActivityForResult(intent,100);
            }
        });
        plvStaff.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Resets to page 1 but leaves the current rows in place until the reply clears
                // them.
                mIsRefresh = true;
                mPageIndex = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

                if (mHasData) {
                    // The page is advanced before the request; the handler steps it back if the
                    // request fails.
                    mPageIndex++;
                    getList();
                } else {
                    // With no more pages no request is sent; the spinner is closed 100 ms later
                    // and a no-more-content toast is shown.
                    plvStaff.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plvStaff.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容",100);
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;

            case R.id.btn_title_right2:
                startActivityForResult(new Intent(this,StaffInfoEditorActivity.class),100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 101 for request 100 reloads; leaving the editor any other way keeps the
        // list as it is.
        if (requestCode==100&&resultCode==101){
            //刷新列表
            mIsRefresh = true;
            mPageIndex = 1;
            getList();
        }
    }

    /**
     * Requests page mPageIndex of size mPageSize and turns each callback into a handler message:
     * what 1 with the body, 2 with the exception message, 3 with no payload for no network.
     */
    private void getList(){
        startLoading();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + mPageIndex);
        params.put("pageSize", "" + mPageSize);
        HttpConnectUtil.sendGet("http://www.api.example/ypw/assets_staff", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String success) {
                Message msgSuccess = mHandler.obtainMessage();
                msgSuccess.what = 1;
                msgSuccess.obj = success;
                mHandler.sendMessage(msgSuccess);
            }

            @Override
            public void onError(Exception e) {
                Message msgError = mHandler.obtainMessage();
                msgError.what = 2;
                msgError.obj = e.getMessage();
                mHandler.sendMessage(msgError);
            }

            @Override
            public void notNet() {
                Message msgnotNet = mHandler.obtainMessage();
                msgnotNet.what = 3;
                mHandler.sendMessage(msgnotNet);
            }
        });
    }

    /**
     * Created without a Looper argument in a field initializer, so it is tied to the thread that
     * constructs the activity, which is where handleMessage touches the views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Loading and the pull spinner end on every message, whatever its outcome.
            stopLoading();
            plvStaff.onRefreshComplete();
            Gson gson = new Gson();
            String result = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean<BasePageBean<AssetsStaffBean>> resultBean;
                        try {
                            resultBean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<BasePageBean<AssetsStaffBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // Unparseable JSON ends the message quietly, with no toast and the
                            // list unchanged.
                            break;
                        }
                        // A resultState of "1" marks success; any other state shows the server's
                        // msg.
                        if ("1".equals(resultBean.getResultState())) {
                            BasePageBean<AssetsStaffBean> basePage = resultBean.getData();
                            if (null!=basePage&&null!=basePage.getList()){
                                List<AssetsStaffBean> bills = basePage.getList();
                                if (mIsRefresh) {
                                    mAdapter.clear();
                                    mIsRefresh = false;
                                    mHasData = true;
                                }
                                //判断是否还有更多
                                if (bills.size()<mPageSize) {
                                    // A short page marks the end: 7 rows with page size 20 sets
                                    // mHasData false, while exactly 20 rows keeps it true, so one
                                    // more pull-up may fetch an empty page.
                                    mHasData = false;
                                }
                                if (bills.size()>0){
                                    mAdapter.addData(bills);
                                }else {
                                    // An empty page still notifies the adapter so a list just
                                    // cleared by a refresh redraws and the empty view can show.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Steps the page back so a retry asks for the same page: a failed page 3
                    // returns to 2, and the next pull-up asks for 3 again; page 1 stays 1.
                    if (mPageIndex > 1) mPageIndex--;
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    if (mPageIndex > 1) mPageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
}
