/*
 * Shows a worker's pay in two paged pull-up lists, income records and withdrawal records, switched
 * by two tab labels that toggle which frame is visible. initData fills both lists at once by
 * calling getShouruRecord and getTixianRecord, each sending a GET with its current page number and
 * a page size of 20. The network callbacks only post Messages to the handler, which parses the
 * JSON, appends each page to the right adapter and resets that list's loading footer. Each list
 * keeps its own page number and has-more flag: loading more raises the page first, and a failed
 * request lowers it again through onRequestFailed.
 */
package com.quadevan.shuzhihui.worker.mycenter;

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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkShouruBean;
import com.quadevan.shuzhihui.bean.WorkTixianBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工资查询界面
 *
 */

public class GongZiChaXunActivity extends BaseActivity implements View.OnClickListener {

    private WorkShouruAdapter mShouruAdapter;//收入记录适配器
    private WorkTixianAdapter mTixianAdapter;//提现记录适配器

    private BaseTitleBar mTitleBar;
    private TextView mTvShouru;
    private TextView mTvTixian;

    /**
     * One empty view is shared by both lists, as set in initData.
     */
    private TextView mTvEmpty;
    private PullUpLoadMoreListView mMlvShouru;
    private PullUpLoadMoreListView mMlvTixian;

    private FrameLayout mFlBox1;
    private FrameLayout mFlBox2;

    /**
     * Set false once a page returns fewer than mPageSize items; after that, a pull-up on that list
     * only shows a notice and sends no request.
     */
    private boolean mShouruHasData = true;
    private boolean mTixianHasData = true;
    /**
     * 1-based page numbers, raised before a load-more request and lowered on failure, so each
     * names the last page that was asked for and answered.
     */
    private int mShouruPageNum = 1;
    private int mTixianPageNum = 1;
    /**
     * Also the test for the last page: a reply with fewer items than this ends paging for that
     * list.
     */
    private int mPageSize = 20;

    /**
     * Message code for a withdrawal-record reply; it is also put in arg1 of error and no-network
     * messages so the handler can tell the two lists apart, while income failures leave arg1 at
     * its default 0.
     */
    private static final int TIXIAN = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gong_zi_cha_xun);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvShouru = (TextView) findViewById(R.id.tv_shouru);
        mTvTixian = (TextView) findViewById(R.id.tv_tixian);

        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mMlvShouru = (PullUpLoadMoreListView) findViewById(R.id.mlv_shouru);
        mMlvTixian = (PullUpLoadMoreListView) findViewById(R.id.mlv_tixian);
        mFlBox1 = (FrameLayout) findViewById(R.id.fl_box1);
        mFlBox2 = (FrameLayout) findViewById(R.id.fl_box2);

    }


    @Override
    public void initData() {
        // The disabled label marks the selected tab, so the screen opens on income records;
        // onClick swaps the two states.
        mTvShouru.setEnabled(false);
        mTvTixian.setEnabled(true);

        mMlvShouru.setEmptyView(mTvEmpty);
        mShouruAdapter = new WorkShouruAdapter(this, new ArrayList<WorkShouruBean>());
        mMlvShouru.setAdapter(mShouruAdapter);
        // Both first pages are requested together; the handler tells the replies apart by
        // msg.what, so the order they arrive in does not matter.
        getShouruRecord();

        mMlvTixian.setEmptyView(mTvEmpty);
        mTixianAdapter = new WorkTixianAdapter(this, new ArrayList<WorkTixianBean>());
        mMlvTixian.setAdapter(mTixianAdapter);
        getTixianRecord();
    }


    /**
     * 获取提现记录
     */
    private void getTixianRecord() {
        // Sends mTixianPageNum as it stands; a caller that wants the next page must raise it
        // first, as the load-more listener does.
        startLoading();
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", mTixianPageNum + "");
        param.put("pageSize", mPageSize + "");
        // The callbacks do no UI work themselves; they hand the result or the error text to the
        // handler.
        HttpConnectUtil.sendGet("https://api.service.example/ypw/salary/records", param, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = TIXIAN;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                // Code 2 is the shared error case; arg1 names this list so the page rollback hits
                // the withdrawal counter.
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
     * 获取收入记录
     */
    private void getShouruRecord() {
        startLoading();
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", mShouruPageNum + "");
        param.put("pageSize", mPageSize + "");
        HttpConnectUtil.sendGet("https://api.service.example/ypw/salary", param, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                // arg1 stays at its default 0 here, which the handler reads as not TIXIAN, so a
                // failure here rolls back the income page.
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
                // Example: page 1 returned 20 items, so the flag is still true and page 2 is
                // requested; had it returned 13, the flag would be false and the else branch would
                // run.
                if (mShouruHasData) {
                    mShouruPageNum = mShouruPageNum + 1;
                    getShouruRecord();
                } else {
                    // Posted with a short delay rather than run at once; it clears the footer's
                    // loading state so the list can be pulled again.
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
                // position indexes straight into the adapter's data list.
                WorkShouruBean shouruBean = mShouruAdapter.getData().get(position);
                //周薪
                if (shouruBean.getSalaryType() == 1) {
                    // Only salaryType 1 opens the detail screen, passing the whole bean as the
                    // "shouRuBean" extra; any other type only shows a toast.
                    Intent intent = new Intent(GongZiChaXunActivity.this, WagesDetailActivity.class);
                    intent.putExtra("shouRuBean", shouruBean);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("周薪才能查询详细信息", 100);
                }
            }
        });

        mMlvTixian.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mTixianHasData) {
                    mTixianPageNum = mTixianPageNum + 1;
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
            //收入记录
            case R.id.tv_shouru:
                // Only visibility and the tab states change; neither list is reloaded, so each
                // keeps the pages it already holds.
                mTvShouru.setEnabled(false);
                mTvTixian.setEnabled(true);
                mFlBox1.setVisibility(View.VISIBLE);
                mFlBox2.setVisibility(View.GONE);
                break;
            //提现记录
            case R.id.tv_tixian:
                mTvShouru.setEnabled(true);
                mTvTixian.setEnabled(false);
                mFlBox1.setVisibility(View.GONE);
                mFlBox2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Undoes the page raise made by load-more, so the next pull retries the same page: if page 3
     * fails, the counter drops to 2 and the next pull asks for 3 again. Page 1 is never lowered,
     * and the loading footer is cleared in both branches.
     */
    private void onRequestFailed(boolean tixian) {
        if (tixian) {
            mMlvTixian.setLoadState(false);
            if (mTixianPageNum > 1) {
                mTixianPageNum = mTixianPageNum - 1;
            }
        } else {
            mMlvShouru.setLoadState(false);
            if (mShouruPageNum > 1) {
                mShouruPageNum = mShouruPageNum - 1;
            }
        }
    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so it handles
     * messages on that thread's Looper; every request callback ends here, and each message stops
     * the loading indicator.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A null obj, as in no-network messages, becomes an empty string, so the checks below
            // always get non-null text.
            String message = msg.obj == null ? "" : msg.obj + "";
            stopLoading();
            switch (msg.what) {
                case 1:
                    // Cleared before parsing so the footer resets even when the reply is empty or
                    // malformed.
                    mMlvShouru.setLoadState(false);
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseHttpResultBean<BasePageBean<WorkShouruBean>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<WorkShouruBean>> requestBean;
                        try {
                            requestBean = gson.fromJson(message, type);
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is dropped silently: no toast is shown and the page
                            // counter is not rolled back.
                            break;
                        }
                        // Only a resultState of "1" counts as success; any other value shows the
                        // server's msg as a toast.
                        if ("1".equals(requestBean.getResultState())) {
                            BasePageBean<WorkShouruBean> pageBean = requestBean.getData();
                            if (pageBean != null) {
                                List<WorkShouruBean> newList = pageBean.getList();
                                if (newList != null) {
                                    // A short page marks the end: with mPageSize 20, a reply of 20
                                    // items keeps paging on, while 0 to 19 items stop it; the
                                    // items are still appended either way.
                                    if (newList.size() < mPageSize) {
                                        mShouruHasData = false;
                                    }
                                    mShouruAdapter.addData(newList);
                                }
                            }
                        } else {
                            ToastUtils.showToast(requestBean.getMsg(), 100);
                        }
                    }
                    break;
                // Same flow as case 1, applied to the withdrawal list, its adapter and its
                // has-more flag.
                case TIXIAN:
                    mMlvTixian.setLoadState(false);
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseHttpResultBean<BasePageBean<WorkTixianBean>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<WorkTixianBean>> requestBean;
                        try {
                            requestBean = gson.fromJson(message, type);
                        } catch (JsonSyntaxException e) {
                            break;
                        }
                        if ("1".equals(requestBean.getResultState())) {
                            BasePageBean<WorkTixianBean> pageBean = requestBean.getData();
                            if (pageBean != null) {
                                List<WorkTixianBean> newList = pageBean.getList();
                                if (newList != null) {
                                    if (newList.size() < mPageSize) {
                                        mTixianHasData = false;
                                    }
                                    mTixianAdapter.addData(newList);
                                }
                            }
                        } else {
                            ToastUtils.showToast(requestBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    onRequestFailed(msg.arg1 == TIXIAN);
                    // An exception with no message falls back to a timeout notice.
                    if (TextUtils.isEmpty(message)) {
                        message = "请求超时";
                    }
                    ToastUtils.showToast(message, 100);
                    break;
                case 3:
                    // Rolls back the same page counter as case 2 but shows a fixed no-network
                    // text, since these messages carry no obj.
                    onRequestFailed(msg.arg1 == TIXIAN);
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

                default:
                    break;
            }
        }
    };
}
