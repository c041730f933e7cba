/*
 * Shows a paged, pull-to-refresh list of positions fetched by a GET request and filtered by a post
 * type and the saved city. The post type comes from the intent title: "返费专区" selects "1" and any
 * other title selects "2". Pulling down resets to page 1 and flags a refresh, so the next
 * successful reply clears the list before adding rows. Pulling up asks for the next page until a
 * short page marks the end. Replies come back as Handler messages; success appends rows, and
 * failures roll the page number back. Tapping a row opens JobDetailActivity with that job's id.
 */
package com.quadevan.shuzhihui.worker.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.FindWorkAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 岗位列表，按标题区分返费专区
 */
public class FindWorkActivity extends BaseActivity implements View.OnClickListener {
    private BaseTitleBar             mTitleBar;
    private PullToRefreshListView    mPlv;
    private FindWorkAdapter          mAdapter;
    /**
     * 1-based page number, sent as pageNum. Pull-up increments it and a failed request decrements
     * it again.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data threshold: a page with fewer items than this sets mIsNoData.
     */
    private int pageSize = 20;
    /**
     * List index to scroll to after appending a page. Pull-up sets it to the row count before that
     * page arrives, so the view lands on the first new row.
     */
    private int position = 0;
    /**
     * Once set, pull-up only dismisses the indicator with a toast; only a successful pull-down
     * refresh clears it.
     */
    private boolean mIsNoData;
    /**
     * Set by pull-down and cleared by the next successful page, which clears the adapter first.
     * Old rows stay visible until new data arrives.
     */
    private boolean mIsRefresh;
    private String  managerPostType;
    private String mTitle;
    /**
     * Read once in initData, so a city chosen later is not used until the activity is recreated.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_work);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.activity_find_title);
        mPlv = (PullToRefreshListView) findViewById(R.id.activity_find_work_refresh_list);
        View emptyView = findViewById(R.id.tv_no_data);
        mPlv.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        // Defaults to "worker" when no user type is stored; it is handed to the adapter.
        String userType = SharedPreferencesUtils.getParam( "userType", "worker" );
        // BOTH enables pull-down refresh and pull-up load-more.
        mPlv.setMode(PullToRefreshBase.Mode.BOTH);

        mTitle = getIntent().getStringExtra("title");
        // Only the exact title "返费专区" selects type "1"; any other title selects "2". The title
        // extra must be present.
        if (mTitle.equals( "返费专区" ))
            managerPostType="1";
        else
            managerPostType="2";

        mTitleBar.setTitle(mTitle);

        setImmerseLayout(mTitleBar.layout_title);

        // The adapter starts with null data; rows arrive only through addData in the handler.
        mAdapter = new FindWorkAdapter(this, null, userType, true);
        mPlv.setAdapter(mAdapter);
        // An empty default is still sent as the city parameter.
        city = SharedPreferencesUtils.getParam("chooseCity", "");
        getFindWorkList();

    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleBar.setRightLayoutClickListener2( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindWorkActivity.this, YouHuiActivity.class);
                startActivity( intent );
            }
        } );
        mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mIsRefresh = true;
                pageIndex = 1;
                getFindWorkList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // For example, after two full pages the adapter holds 40 rows, so position becomes
                // 40 and pageIndex becomes 3.
                if (!mIsNoData) {
                    pageIndex++;
                    getFindWorkList();
                    position = mAdapter.getData().size();
                } else {
                    mPlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPlv.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
        mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindWorkActivity.this, JobDetailActivity.class);
                // Offset by one because the refreshable list puts a header row before the
                // adapter's first item.
                intent.putExtra("jobId",mAdapter.getData().get(position-1).getId());
                intent.putExtra("from","公司详情");
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the current pageSize, pageIndex, managerPostType and city. The result is handled only
     * in handleMessage, which also appends or clears rows.
     */
    private void getFindWorkList() {
        startLoading();
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "" + pageSize);
        map.put("pageNum", "" + pageIndex);
        map.put("managerPostType", managerPostType);
        map.put("city", city);
        HttpConnectUtil.sendGet("https://www.jobs-portal.example/ypw/position/reward", map, new HttpConnectUtil.HttpCallbackListener() {

            @Override
            public void onSuccess(String response) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = response;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // Ends the pull indicator for every message kind, including failures.
            mPlv.onRefreshComplete();
            String response = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the nested generic type so that Gson builds JobBean
                        // items instead of generic maps.
                        Type type = new TypeToken<BaseHttpResultBean<BasePageBean<JobBean>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<JobBean>> jsonObject;
                        try {
                            jsonObject = (BaseHttpResultBean<BasePageBean<JobBean>>) gson.fromJson(response, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(jsonObject.getResultState())) {
                            BasePageBean<JobBean> pageBean = jsonObject.getData();
                            // A success with no data returns without changing the list or the
                            // refresh flags.
                            if (pageBean == null) {
                                return;
                            }
                            if (mIsRefresh) { //如果是刷新操作
                                mAdapter.clear();
                                mIsRefresh = false;
                                mIsNoData = false;
                            }
                            List<JobBean> data = pageBean.getList();
                            // With pageSize 20, a page of 7 marks the end. A full page of 20
                            // allows another pull-up, which may return 0 items and then mark the
                            // end.
                            if (data != null && (data.size() < pageSize) && (data.size() >= 0)) {
                                mIsNoData = true;
                            }
                            // An empty page only notifies the adapter, so the empty view can
                            // appear after a refresh that cleared the list.
                            if (data != null && data.size() > 0) {
                                mAdapter.addData(data);
                                ((ListView) mPlv.getRefreshableView()).setSelection(position);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {
                            ToastUtils.showToast(jsonObject.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Undoes the pull-up increment so that the next pull-up asks for the same page
                    // again; it never drops below 1.
                    if (pageIndex > 1) pageIndex--;
                    ToastUtils.showToast(TextUtils.isEmpty(response) ? "请求超时" : response, 100);
                    break;
                case 3:
                    if (pageIndex > 1) pageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);

                    break;
            }
        }
    };


    /**
     * Left empty; each view gets its own anonymous listener in addListener.
     */
    @Override
    public void onClick(View v) {

    }
}
