/*
 * Shows two paged pull-to-refresh lists of FaDanBean items fetched from two endpoints, an all list
 * and a my list, with two tabs that swap which list and whether the title's right button is
 * visible. Each list has its own refresh flag, has-more flag and page index. getAllList and
 * getMyList post their replies to one shared mHandler, which tells successes apart by what: 1 for
 * the all list and MY_LIST_OK for mine, while 2 and 3 carry errors from either. A tapped all-list
 * row opens FaDanInfoActivity; a tapped my-list row or the right button opens FaDanEditorActivity,
 * and coming back reloads my list from page 1.
 */
package com.quadevan.shuzhihui.company.mycenter.fadan;

import android.annotation.SuppressLint;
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
import butterknife.OnClick;

import com.adapter.FaDanAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.company.personal.FaDanBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaDanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Success code for the my list, kept apart from the 1, 2 and 3 that the all list and both
     * error paths use.
     */
    private static final int MY_LIST_OK = 10;


    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_all_fadan)
    TextView tvAllFadan;
    @BindView(R.id.tv_my_fadan)
    TextView tvMyFadan;
    @BindView(R.id.plv_all)
    PullToRefreshListView plvAll;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.plv_my)
    PullToRefreshListView plvMy;
    @BindView(R.id.tv_no_data_my)
    TextView tvNoDataMy;

    private FaDanAdapter mAllAdapter;
    private FaDanAdapter mMyAdapter;

    /**
     * State for the all list; the three My fields below play the same roles for the my list and
     * are never touched by all-list code.
     */
    private boolean mIsRefreshAll;
    private boolean mHasDataAll;
    private int mPageIndexAll;
    private boolean mIsRefreshMy;
    private boolean mHasDataMy;
    private int mPageIndexMy;
    /**
     * Shared page size; a page shorter than this ends loading more for whichever list it belongs
     * to.
     */
    private final int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate runs, so all bound fields are already set for any
        // setup the base class does there.
        setContentView(R.layout.activity_fa_dan);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Each list gets its own adapter and empty view, so emptying one never shows the other's
        // no-data label.
        mAllAdapter = new FaDanAdapter(this, null);
        plvAll.setEmptyView(tvNoData);
        plvAll.setAdapter(mAllAdapter);
        plvAll.setMode(PullToRefreshBase.Mode.BOTH);

        mMyAdapter = new FaDanAdapter(this, null);
        plvMy.setEmptyView(tvNoDataMy);
        plvMy.setAdapter(mMyAdapter);
        plvMy.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        //初始化列表
        mIsRefreshAll = false;
        mHasDataAll = true;
        mPageIndexAll = 1;
        mIsRefreshMy = false;
        mHasDataMy = true;
        mPageIndexMy = 1;
        // Both first pages are requested at once; the handler routes replies by what, so their
        // order does not matter.
        getAllList();
        getMyList();
    }

    @Override
    public void addListener() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener(this);
        // The right button, which opens the editor with createOrUpdate 0, starts hidden;
        // onViewClicked shows it only on the my tab.
        titleBar.setRightLayoutVisibility(View.INVISIBLE);

        plvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header, so the first row, at position 1, maps
                // to index 0.
                FaDanBean bean = mAllAdapter.getData().get(position-1);

                Intent intent = new Intent(FaDanActivity.this, FaDanInfoActivity.class);
                // The id is passed as a string under monadId, here and for the editor.
                intent.putExtra("monadId",""+bean.getId());
                startActivity(intent);
            }
        });
        plvAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                mIsRefreshAll = true;
                mPageIndexAll = 1;
                getAllList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

                if (mHasDataAll) {
                    mPageIndexAll++;
                    getAllList();
                } else {
                    plvAll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plvAll.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容",100 );
                        }
                    },100);
                }
            }
        });

        plvMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaDanBean monad = mMyAdapter.getData().get(position-1);

                Intent intent = new Intent(FaDanActivity.this,FaDanEditorActivity.class);
                intent.putExtra("monadId",""+monad.getId());
                // createOrUpdate 1 with request code 1 opens the editor on an existing item; the
                // title button uses 0 and request code 0.
                intent.putExtra("createOrUpdate",1);
                startActivityForResult(intent,1);
            }
        });
        plvMy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                mIsRefreshMy = true;
                mPageIndexMy = 1;
                getMyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

                if (mHasDataMy) {
                    mPageIndexMy++;
                    getMyList();
                } else {
                    plvMy.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plvMy.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容",100 );
                        }
                    },100);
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

            case R.id.btn_title_right:
                Intent intent = new Intent(this,FaDanEditorActivity.class);
                intent.putExtra("createOrUpdate",0);
                startActivityForResult(intent,0);
                break;
        }
    }

    @OnClick({R.id.tv_all_fadan, R.id.tv_my_fadan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all_fadan:
                // The disabled tab is the selected one; the hidden list is made INVISIBLE rather
                // than GONE, so it keeps its layout space and contents.
                tvAllFadan.setEnabled(false);
                tvMyFadan.setEnabled(true);
                plvAll.setVisibility(View.VISIBLE);
                plvMy.setVisibility(View.INVISIBLE);
                titleBar.setRightLayoutVisibility(View.INVISIBLE);
                break;
            case R.id.tv_my_fadan:
                tvAllFadan.setEnabled(true);
                tvMyFadan.setEnabled(false);
                plvAll.setVisibility(View.INVISIBLE);
                plvMy.setVisibility(View.VISIBLE);
                titleBar.setRightLayoutVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 reloads my list on any result code, including a cancel; request 1 reloads only
        // with result code 100, so backing out of an opened item leaves my list as it is.
        if (requestCode==0||(requestCode==1&&resultCode==100)){
            //刷新列表
            mIsRefreshMy = true;
            mPageIndexMy = 1;
            getMyList();
        }
    }

    /**
     * Requests page mPageIndexAll of the all list; a success is posted as what 1 with the body.
     */
    private void getAllList(){
        startLoading();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + mPageIndexAll);
        params.put("pageSize", "" + mPageSize);
        HttpConnectUtil.sendGet("http://www.api.example/ypw/monad", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String success) {
                Message msgSuccess = mHandler.obtainMessage();
                msgSuccess.what = 1;
                msgSuccess.obj = success;
                mHandler.sendMessage(msgSuccess);
            }

            @Override
            public void onError(Exception e) {
                // The page is stepped back here rather than in the handler, so a retried pull-up
                // asks for the same page: a failed page 3 goes back to 2 and the next pull-up
                // requests 3 again. A refresh is already on page 1 and is left alone.
                if (!mIsRefreshAll && mPageIndexAll > 1) mPageIndexAll--;
                Message msgError = mHandler.obtainMessage();
                msgError.what = 2;
                msgError.obj = e.getMessage();
                mHandler.sendMessage(msgError);
            }

            @Override
            public void notNet() {
                if (!mIsRefreshAll && mPageIndexAll > 1) mPageIndexAll--;
                Message msgnotNet = mHandler.obtainMessage();
                msgnotNet.what = 3;
                mHandler.sendMessage(msgnotNet);
            }
        });
    }

    /**
     * Requests page mPageIndexMy of the my list and posts a success as MY_LIST_OK; errors share
     * codes 2 and 3 with the all list.
     */
    private void getMyList(){
        startLoading();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + mPageIndexMy);
        params.put("pageSize", "" + mPageSize);
        HttpConnectUtil.sendGet("http://www.api.example/ypw/user/monad", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String success) {
                Message msgSuccess = mHandler.obtainMessage();
                msgSuccess.what = MY_LIST_OK;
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every reply ends loading and both spinners, including the one for the other list.
            stopLoading();
            plvAll.onRefreshComplete();
            plvMy.onRefreshComplete();

            Gson gson = new Gson();
            String result = "" + msg.obj;
            BaseHttpResultBean<BasePageBean<FaDanBean>> resultBean;
            BasePageBean<FaDanBean> basePage;
            List<FaDanBean> bills;
            switch (msg.what) {
                // All-list reply: parse errors end quietly, a resultState other than "1" shows the
                // server's msg, and a refresh clears the old rows only once new ones have arrived.
                case 1://list
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            resultBean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<BasePageBean<FaDanBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(resultBean.getResultState())) {
                            basePage = resultBean.getData();
                            if (null!=basePage&&null!=basePage.getList()){
                                bills = basePage.getList();
                                if (mIsRefreshAll) {
                                    mAllAdapter.clear();
                                    mIsRefreshAll = false;
                                    mHasDataAll = true;
                                }
                                //判断是否还有更多
                                if (bills.size()<mPageSize) {
                                    // Example: 12 rows with page size 20 marks the all list as
                                    // finished; a full 20 keeps it open, so the next pull-up may
                                    // return an empty page.
                                    mHasDataAll = false;
                                }
                                if (bills.size()>0){
                                    mAllAdapter.addData(bills);
                                }else {
                                    // An empty page still notifies the adapter so a list cleared
                                    // by a refresh redraws and its empty view can show.
                                    mAllAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                // Errors from either list end here with only a toast; what does not say which list
                // failed, so the handler changes no page state.
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // Same handling as case 1, applied to the my list's adapter and flags.
                case MY_LIST_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            resultBean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<BasePageBean<FaDanBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(resultBean.getResultState())) {
                            basePage = resultBean.getData();
                            if (null!=basePage&&null!=basePage.getList()){
                                bills = basePage.getList();
                                if (mIsRefreshMy) {
                                    mMyAdapter.clear();
                                    mIsRefreshMy = false;
                                    mHasDataMy = true;
                                }
                                //判断是否还有更多
                                if (bills.size()<mPageSize) {
                                    // A short page from the my list stops further pull-ups for it
                                    // until a refresh sets mHasDataMy true again.
                                    mHasDataMy = false;
                                }
                                if (bills.size()>0){
                                    mMyAdapter.addData(bills);
                                }else {
                                    mMyAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
            }
        }
    };
}
