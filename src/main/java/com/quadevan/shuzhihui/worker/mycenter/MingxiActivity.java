/*
 * Shows one month of wallet transactions: a month label, an earn/withdraw summary and a paged list
 * that loads the next page when pulled up. initData sets the month to the current one, then sends
 * a summary request and a first-page request. The HttpConnectUtil callbacks wrap each response in
 * a Message for the single handler, which parses the JSON and updates the views. The month
 * strings, mPageIndex and mHasData are shared by the load-more listener, the month picker and the
 * handler. Picking a month clears the list and resets paging before both requests are sent again.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.adapter.MoneyBagMingxiAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.MoneyBagMingxiBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;
import com.yu.view.data.PopDataYearMonth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包明细界面，按月查看流水
 */
public class MingxiActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private TextView mTvTime;//显示时间
    private TextView mTvSum;//月收支统计
    private PullUpLoadMoreListView mMlvMingxi;//钱包流水
    private MoneyBagMingxiAdapter mAdapter;

    /**
     * Message code for the summary response. The list request uses 1 for a result, and both
     * requests use 2 for an error and 3 for no network.
     */
    private static final int MONTH_SUM = 10;//总账单

    /**
     * 数据
     */
    private String mDateForBack;//格式化时间，yyyy-MM
    private String mDateForShow;//格式化时间：yyyy年MM月
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Set to false when a page comes back empty. From then on, load-more only shows a toast and
     * sends no request, until a new month is picked.
     */
    private boolean mHasData = true;//判断是否加载到最后没有数据

    private TextView mTvNoData;

    /**
     * The yyyy-MM form is sent as the month parameter and the other form is shown in mTvTime, so
     * both must describe the same month.
     */
    SimpleDateFormat backDateFormat = new SimpleDateFormat("yyyy-MM");
    SimpleDateFormat showDateFormat = new SimpleDateFormat("yyyy年MM月");

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String obj = msg.obj + "";
            // Runs for every message, including the summary's, so the list footer and loading
            // indicator are cleared whichever request answers first.
            mMlvMingxi.setLoadState(false);
            stopLoading();
            switch (msg.what) {
                case 1://获取明细列表
                    if (TextUtils.isEmpty(obj)) {
                        return;
                    }
                    BaseHttpResultBean<MoneyBagMingxiBean> baseBean;
                    try {
                        baseBean = new Gson()
                                .fromJson(obj, new TypeToken<BaseHttpResultBean<MoneyBagMingxiBean>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    // A resultState of "1" means success. Any other value shows the server's msg
                    // as a toast and leaves the list unchanged.
                    if ("1".equals(baseBean.getResultState())) {
                        MoneyBagMingxiBean data = baseBean.getData();
                        if (data == null) return;
                        // Rows are appended to the adapter rather than replacing it, so pages
                        // build up. An empty page marks the end and stops further paging.
                        if (data.getList().size() > 0) {
                            mAdapter.addData(data.getList());
                            mHasData = true;
                        } else {//加载完数据
                            mHasData = false;
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    } else {
                        ToastUtils.showToast(baseBean.getMsg(), 100);
                    }

                    break;
                case 2://请求出错
                    // arg1 == 1 marks a failure from the list request, because only getMingxiList
                    // sets it. In that case the page step taken in loadMore is undone. For
                    // example, if page 3 fails, mPageIndex drops back to 2, so the next pull asks
                    // for page 3 again. It never drops below 1.
                    if (msg.arg1 == 1 && mPageIndex > 1) mPageIndex--;
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3://没有网络
                    if (msg.arg1 == 1 && mPageIndex > 1) mPageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // The summary is read with org.json. earn and withdraw are shown exactly as the
                // server sends them. A missing key throws JSONException, which is only logged, so
                // the previous summary text stays.
                case MONTH_SUM:
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            if (jsonObject.getString("resultState").equals("1")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                String earn = jsonObject1.getString("earn");
                                String withdraw = jsonObject1.getString("withdraw");
                                mTvSum.setText("赚取:¥" + earn + "  提现:¥" + withdraw);

                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mingxi);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvSum = (TextView) findViewById(R.id.tv_sum);
        mMlvMingxi = (PullUpLoadMoreListView) findViewById(R.id.mlv_mingxi);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);
        // The no-data text shows whenever the adapter holds no rows, including right after a month
        // change clears it.
        mMlvMingxi.setEmptyView(mTvNoData);
        mAdapter = new MoneyBagMingxiAdapter(getBaseContext(), new ArrayList<MoneyBagMingxiBean.MoneyBagMingxiItem>());
        mMlvMingxi.setAdapter(mAdapter);
        // Must run before the two requests, because both read mDateForBack.
        initCurrentTime();
        getMonthSum();
        getMingxiList();

    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        mTvTime.setOnClickListener(this);
        mMlvMingxi.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // With more data, the page number is advanced first so that getMingxiList sends
                // the next page. Otherwise, after 100 ms, the footer is cleared and a toast is
                // shown without any request.
                if (mHasData) {
                    mPageIndex++;
                    getMingxiList();
                } else {
                    mMlvMingxi.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMlvMingxi.setLoadState(false);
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
            case R.id.tv_time:
                PopDataYearMonth popDataYearMonth = PopDataYearMonth.getInstance(this);
                popDataYearMonth.setOnClickOkListener(new PopDataYearMonth.OnClickOkListener() {
                    @Override
                    public void onClickOk(String year, String month) {
                        // The order matters: clear the rows, re-enable paging and reset to page 1
                        // before building the new month strings. Otherwise the first request for
                        // the new month would ask for a later page or be blocked by the old
                        // end-of-data flag.
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        mHasData = true;
                        mPageIndex = 1;
                        // The picker's year and month are joined exactly as given, so the strings
                        // sent and shown follow whatever format the picker returns.
                        mDateForShow = year + "年" + month + "月";
                        mDateForBack = year + "-" + month;
                        mTvTime.setText(mDateForShow);
                        getMonthSum();
                        getMingxiList();
                    }
                });
                popDataYearMonth.show(mTvTime);
                break;
        }
    }

    /**
     * 初始化时间
     */
    private void initCurrentTime() {
        // The current time is formatted both ways, which keeps the shown month and the requested
        // month in step.
        long time = System.currentTimeMillis();//时间戳
        Date date = new Date(time);
        mDateForShow = showDateFormat.format(date);
        mDateForBack = backDateFormat.format(date);
        mTvTime.setText(mDateForShow);
    }

    /**
     * 月明细统计
     */
    private void getMonthSum() {
        // Posts only the month. The reply arrives as MONTH_SUM, or as code 2 or 3 on failure.
        String url = "http://www.api-server.example/ypw/wallet/monthTotal";
        String[] params = new String[]{"month"};
        String[] values = new String[]{mDateForBack};
        HttpConnectUtil.sendPost(url, params, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = handler.obtainMessage();
                msg.what = MONTH_SUM;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                // No arg1 is set here, so a summary failure never changes the list's page index.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 钱包明细
     */
    private void getMingxiList() {
        // Shows the loading indicator for each page request. The handler hides it when any message
        // arrives.
        startLoading();
        String url = "http://www.api-server.example/ypw/wallet/detailed";
        String[] params = new String[]{"pageNum", "pageSize", "month"};
        // The page number and the fixed size of 20 are sent as strings, together with the
        // currently selected month.
        String[] values = new String[]{mPageIndex + "", mPageSize + "", mDateForBack};
        HttpConnectUtil.sendPost(url, params, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                // arg1 = 1 tells the handler that this error came from a page request, so it rolls
                // the page number back.
                msg.arg1 = 1;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                // This is tagged the same way as the error case, so a page request lost to having
                // no network is also retried at the same page.
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopDataYearMonth.setInstanceNull();
    }
}
