/*
 * Shows two paged lists of a worker's pay records, one for income and one for withdrawals, and two
 * tab labels switch between them by swapping which of two frame boxes is visible. initData sets up
 * both adapters and requests the first page of each. Each request goes through HttpConnectUtil,
 * and its callbacks post the outcome to the shared handler, which parses the JSON with Gson and
 * appends the rows to the matching adapter. Each list keeps its own page number and has-more flag.
 * Pull-up loading advances the page and requests again, and a failed request rolls the page number
 * back through resetLoad.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adapter.WorkShouruAdapter;
import com.adapter.WorkTixianAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkShouruBean;
import com.quadevan.shuzhihui.bean.WorkTixianBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.worker.mycenter.WagesDetailActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: GongZiChaXunActivity
 * @Description: 工资查询
 */
public class GongZiChaXunActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private TextView mTvShouru;
    private TextView mTvTixian;
    private PullUpLoadMoreListView mMlvShouru;
    private PullUpLoadMoreListView mMlvTixian;
    private TextView mTvEmpty;
    /**
     * Frame boxes holding the income and withdrawal lists; onClick shows one and hides the other.
     */
    private FrameLayout mFlBox1;
    private FrameLayout mFlBox2;

    private WorkShouruAdapter mShouruAdapter;

    private WorkTixianAdapter mTixianAdapter;

    /**
     * Set to false once a page comes back shorter than mPageSize; after that, pull-up loading only
     * shows a toast and sends no request.
     */
    private boolean mShouruHasData = true;
    private boolean mTixianHasData = true;

    /**
     * Page counters start at 1 and are sent as pageNum; loadMore increments them before a request
     * and resetLoad decrements them on failure, never below 1.
     */
    private int mShouruPageNum = 1; // 页数
    private int mTixianPageNum = 1; // 页数

    /**
     * Shared by both lists, both as the requested page size and as the threshold that marks the
     * last page.
     */
    private int mPageSize = 20;

    /**
     * Used as msg.what for a successful withdrawal response and as msg.arg1 on error and
     * no-network messages, so those cases can tell which list failed; income uses what 1 and
     * leaves arg1 at 0.
     */
    private static final int TIXIAN = 10;//提现

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Concatenation turns the payload into a String, and a null obj becomes the text null.
            String result = msg.obj + "";
            // 停止加动画
            stopLoading();
            switch (msg.what) {
                case 1:
                    // Clears the list's loading state first, so the footer stops even when parsing
                    // fails or nothing is added.
                    mMlvShouru.setLoadState(false);
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean<BasePageBean<WorkShouruBean>> baseHttpResultBean;
                        try {
                            baseHttpResultBean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<BasePageBean<WorkShouruBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // Malformed JSON leaves the list unchanged; the break skips the rest
                            // of this case.
                            break;
                        }
                        // A resultState of 1 means success; any other value shows the server's msg
                        // as a toast.
                        if ("1".equals(baseHttpResultBean.getResultState())) {
                            BasePageBean<WorkShouruBean> workShouruBeanBasePageBean = baseHttpResultBean.getData();
                            // A missing data page or list returns from handleMessage without
                            // touching the adapter or the has-more flag.
                            if (workShouruBeanBasePageBean == null) return;
                            List<WorkShouruBean> list = workShouruBeanBasePageBean.getList();
                            if (list == null) return;
                            // Example: with mPageSize 20, a page of 7 rows marks the last page, so
                            // later pull-ups stop requesting; exactly 20 rows keeps the flag set,
                            // and the next pull-up asks for another page, which may come back
                            // empty.
                            if (list.size() < mPageSize) {
                                mShouruHasData = false;
                            }
                            // Appends rather than replaces, so each page extends the rows already
                            // shown.
                            mShouruAdapter.addData(list);
                        } else {
                            ToastUtils.showToast(baseHttpResultBean.getMsg(), 100);
                        }
                    }
                    break;
                // Same flow as case 1, applied to the withdrawal list, its adapter and its
                // has-more flag.
                case TIXIAN:
                    mMlvTixian.setLoadState(false);
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean<BasePageBean<WorkTixianBean>> baseHttpResultBean;
                        try {
                            baseHttpResultBean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<BasePageBean<WorkTixianBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(baseHttpResultBean.getResultState())) {
                            BasePageBean<WorkTixianBean> workShouruBeanBasePageBean = baseHttpResultBean.getData();
                            if (workShouruBeanBasePageBean == null) return;
                            List<WorkTixianBean> list = workShouruBeanBasePageBean.getList();
                            if (list == null) return;
                            if (list.size() < mPageSize) {
                                mTixianHasData = false;
                            }
                            mTixianAdapter.addData(list);
                        } else {
                            ToastUtils.showToast(baseHttpResultBean.getMsg(), 100);
                        }
                    }
                    break;
                // Request error: arg1 selects which list's page number is rolled back, and the
                // exception message is shown, or a timeout text when that message is empty.
                case 2:
                    resetLoad(msg.arg1 == TIXIAN);
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                // No network: same rollback as an error, with a fixed toast.
                case 3:
                    resetLoad(msg.arg1 == TIXIAN);
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gong_zi_cha_xun);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvShouru = findViewById(R.id.tv_shouru);
        mTvTixian = findViewById(R.id.tv_tixian);
        mTvEmpty = findViewById(R.id.tv_empty);
        mMlvShouru = findViewById(R.id.mlv_shouru);
        mMlvTixian = findViewById(R.id.mlv_tixian);
        mFlBox1 = findViewById(R.id.fl_box1);
        mFlBox2 = findViewById(R.id.fl_box2);
    }

    @Override
    public void initData() {
        mTvShouru.setEnabled(false);
        mTvTixian.setEnabled(true);
        mMlvShouru.setEmptyView(mTvEmpty);
        mShouruAdapter = new WorkShouruAdapter(this, new ArrayList<>());
        mMlvShouru.setAdapter(mShouruAdapter);
        getShouruRecord(); // 获取收入接口的数据

        mMlvTixian.setEmptyView(mTvEmpty);
        mTixianAdapter = new WorkTixianAdapter(this, new ArrayList<>());
        mMlvTixian.setAdapter(mTixianAdapter);
        getTixianRecord(); // 获取提现接口的数据
    }

    /**
     * Requests page mTixianPageNum of withdrawal records; the callbacks only build messages.
     * Success uses what TIXIAN; error and no network use what 2 and 3 with arg1 TIXIAN, so the
     * handler rolls back this list's page.
     */
    private void getTixianRecord() {
        startLoading();
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", mTixianPageNum + "");
        map.put("pageSize", mPageSize + "");
        HttpConnectUtil.sendGet("http://www.server.example/ypw/salary/records", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String s) {
                Message msg = handler.obtainMessage();
                msg.what = TIXIAN;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = TIXIAN;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = TIXIAN;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Undoes a failed page: stops the loading footer and steps the page number back, so the next
     * pull-up retries the same page. For example, a failed request for page 3 leaves the counter
     * at 2, and the next loadMore asks for 3 again. A counter at 1 stays at 1.
     */
    private void resetLoad(boolean tixian) {
        if (tixian) {
            mMlvTixian.setLoadState(false);
            if (mTixianPageNum > 1) mTixianPageNum--;
        } else {
            mMlvShouru.setLoadState(false);
            if (mShouruPageNum > 1) mShouruPageNum--;
        }
    }

    /**
     * Mirrors getTixianRecord for income. Its error messages leave arg1 at its default of 0, which
     * the handler reads as the income list.
     */
    private void getShouruRecord() {
        startLoading();
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", mShouruPageNum + "");
        map.put("pageSize", mPageSize + "");
        HttpConnectUtil.sendGet("http://www.server.example/ypw/salary", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String s) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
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

    @Override
    public void addListener() {
        mTvShouru.setOnClickListener(this);
        mTvTixian.setOnClickListener(this);
        mMlvShouru.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // With more pages expected, the counter is advanced before the request, so the
                // request sends the new page number.
                if (mShouruHasData) {
                    mShouruPageNum++;
                    getShouruRecord();
                } else {
                    // No more pages: after a 100 ms delay posted on the list view, the footer is
                    // cleared and a toast says there is nothing more to load.
                    mMlvShouru.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMlvShouru.setLoadState(false);
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
        mMlvShouru.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkShouruBean workShouruBean = mShouruAdapter.getData().get(position);
                // Only a salary type of 1 opens the detail screen, passing the whole bean as an
                // extra under shouRuBean; any other type gets a toast.
                if (workShouruBean.getSalaryType() == 1) { // 周薪
                    Intent intent = new Intent(GongZiChaXunActivity.this, WagesDetailActivity.class);
                    intent.putExtra("shouRuBean", workShouruBean);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("周薪才能查询详细信息", 100);
                }
            }
        });

        // Same paging rule as the income list, applied to withdrawals; this list has no item click
        // handler.
        mMlvTixian.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mTixianHasData) {
                    mTixianPageNum++;
                    getTixianRecord();
                } else {
                    mMlvTixian.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMlvTixian.setLoadState(false);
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
            case R.id.tv_shouru:
                mTvShouru.setEnabled(false);
                mTvTixian.setEnabled(true);
                mFlBox1.setVisibility(View.VISIBLE);
                mFlBox2.setVisibility(View.GONE);
                break;
            case R.id.tv_tixian:
                mTvShouru.setEnabled(true);
                mTvTixian.setEnabled(false);
                mFlBox1.setVisibility(View.GONE);
                mFlBox2.setVisibility(View.VISIBLE);
                break;
        }
    }

}
