/*
 * Lists the company's assets page by page from a GET request. Tapping a row fetches that asset's
 * detail and opens AssetsInfoShowActivity with it. getList and getAssetsInfo send requests through
 * HttpConnectUtil, and their callbacks post Messages to mHandler, which decodes the JSON and
 * either updates the adapter or starts the detail screen. The pull listeners and the handler share
 * the paging state mPageIndex, mHasData and mIsRefresh: pull-down resets to page 1 and marks a
 * refresh, and pull-up moves to the next page while mHasData holds.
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

import com.adapter.AssetsAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.company.personal.AssetsBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsManageComActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.plv_assets)
    PullToRefreshListView plvAssets;

    private AssetsAdapter mAdapter;
    /**
     * Message code for a detail response; it equals the literal case 10 in mHandler.
     */
    private final int GET_INFO_OK=10;

    /**
     * Page number starting at 1, sent as pageNum; it is rolled back when a list request fails.
     */
    private int mPageIndex;
    private final int mPageSize=20;
    /**
     * Turns false once a page comes back shorter than mPageSize, which stops pull-up from
     * requesting more.
     */
    private boolean mHasData;
    /**
     * Set by pull-down so the next list response replaces the rows instead of appending to them.
     */
    private boolean mIsRefresh;
    /**
     * Created as a field on the main thread, so handleMessage runs on the main looper, where the
     * views may be updated.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message, whether list or detail and success or failure, first ends the loading
            // indicator and any pull gesture.
            stopLoading();
            plvAssets.onRefreshComplete();
            String data=msg.obj+"";
            Intent intent;
            BaseHttpResultBean<AssetsBean> resultBean;
            switch (msg.what){
                case 1://获取数据
                    if (!TextUtils.isEmpty(data)){
                        BaseHttpResultBean<BasePageBean<AssetsBean>> resultBean2;
                        try {
                            // The anonymous TypeToken keeps the full generic type, so Gson builds
                            // AssetsBean objects inside the page list rather than generic maps.
                            resultBean2 = new Gson().fromJson(data, new TypeToken<BaseHttpResultBean<BasePageBean<AssetsBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // Unparseable JSON is dropped without a message.
                            break;
                        }
                        // Only a result state of "1" counts as success; any other value shows the
                        // server's msg text.
                        if ("1".equals(resultBean2.getResultState())){
                            BasePageBean<AssetsBean> pageBean = resultBean2.getData();
                            if (pageBean == null || pageBean.getList() == null)
                                return;
                            List<AssetsBean> assetsBeanList = pageBean.getList();
                            // The first page after a pull-down clears the old rows and allows
                            // paging again before the new rows are added.
                            if(mIsRefresh){
                                mAdapter.clear();
                                mIsRefresh=false;
                                mHasData=true;
                            }
                            // A short page marks the end. With mPageSize 20, a page of 7 sets
                            // mHasData false. A final page of exactly 20 leaves it true, so the
                            // next pull-up fetches an empty page, and that page sets it false.
                            if(assetsBeanList.size()<mPageSize){
                                mHasData=false;
                            }
                            if(assetsBeanList.size()>0) {
                                mAdapter.addData(assetsBeanList);
                            }else {
                                // An empty page adds nothing but still notifies the adapter, so a
                                // list that was just cleared redraws and the empty view can show.
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtils.showToast(resultBean2.getMsg(),100);
                        }
                    }
                    break;
                case 2://连接错误
                    // arg1 of 1 marks a failed list request. Undoing the pull-up increment makes a
                    // retry ask for the same page: a failed page 3 returns the index to 2, and the
                    // next pull-up asks for 3 again. Page 1 is never lowered.
                    if (msg.arg1 == 1 && mPageIndex > 1) mPageIndex--;
                    ToastUtils.showToast(TextUtils.isEmpty(data)?"请求超时":data,100);
                    break;
                case 3://无网络
                    if (msg.arg1 == 1 && mPageIndex > 1) mPageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
                case 10:
                    // An empty detail response is ignored with no toast.
                    if (TextUtils.isEmpty(data)){
                        return;
                    }
                    try {
                        resultBean = new Gson().fromJson(data, new TypeToken<BaseHttpResultBean<AssetsBean>>() {
                        }.getType());
                    } catch (JsonParseException e) {
                        return;
                    }
                    if ("1".equals(resultBean.getResultState())){
                        AssetsBean assetsBean = resultBean.getData();
                        intent = new Intent(AssetsManageComActivity.this, AssetsInfoShowActivity.class);
                        // The bean goes across as a Serializable extra and is read back by
                        // AssetsInfoShowActivity under the same key.
                        intent.putExtra(AssetsInfoShowActivity.ASSETS_BEAN,assetsBean);
                        startActivity(intent);
                    }else {
                        ToastUtils.showToast(resultBean.getMsg(),100);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_assets_manage_com);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mAdapter=new AssetsAdapter(this,null);
        plvAssets.setAdapter(mAdapter);
        plvAssets.setEmptyView(tvNoData);
        // BOTH enables pull-down, handled as a refresh, and pull-up, handled as loading more.
        plvAssets.setMode(PullToRefreshBase.Mode.BOTH);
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
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);
        plvAssets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are treated as one ahead of the adapter's data index, so
                // position 1 is the first asset.
                AssetsBean assetsBean = (AssetsBean) mAdapter.getData().get(position-1);
                getAssetsInfo(assetsBean.getId());
            }
        });
        plvAssets.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mIsRefresh=true;
                // Resets to page 1. Because mIsRefresh is set, the handler clears the old rows
                // when this page arrives.
                mPageIndex=1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if(mHasData){
                    mPageIndex++;
                    getList();
                }else {
                    // With no more pages, no request is sent, so nothing else would end the pull.
                    // The gesture is finished after 100 ms, together with a no-more-data toast.
                    plvAssets.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plvAssets.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容",100);
                        }
                    },100);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_left) {
            onBackPressed();
        }else if (id == R.id.btn_title_right2) {
            startActivity(new Intent(this, StaffListActivity.class));
        }
    }

    private void getList(){
        startLoading();
        Map<String,String> params=new HashMap<>();
        // The page number and page size go as strings in the query parameters.
        params.put("pageNum",""+mPageIndex);
        params.put("pageSize",""+mPageSize);

        HttpConnectUtil.sendGet("http://www.demo-server.example/ypw/assets/company",params,new HttpConnectUtil.HttpCallbackListener(){

            @Override
            public void onSuccess(String result) {
                Message message = mHandler.obtainMessage();
                message.what=1;
                message.obj=result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what=2;
                // arg1 of 1 tags this as a list failure so the handler rolls back mPageIndex; the
                // no-network path is tagged the same way.
                message.arg1=1;
                message.obj=e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what=3;
                message.arg1=1;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Requests the detail of one asset by appending its id to the list path. Success is posted as
     * GET_INFO_OK, and failures reuse codes 2 and 3 without arg1, so the page index is left alone.
     */
    private void getAssetsInfo(String assetsId){
        startLoading();
        String url = "http://www.demo-server.example/ypw/assets/company"+"/"+assetsId;
        HttpConnectUtil.sendGet(url,null,new HttpConnectUtil.HttpCallbackListener(){

            @Override
            public void onSuccess(String result) {
                Message message = mHandler.obtainMessage();
                message.what=GET_INFO_OK;
                message.obj=result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what=2;
                message.obj=e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what=3;
                mHandler.sendMessage(message);
            }
        });
    }
}
