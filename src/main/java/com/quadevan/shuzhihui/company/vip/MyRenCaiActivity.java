/*
 * Shows two paged, pull-to-refresh lists of talent records, one for type 0 and one for type 1,
 * with two tab labels that swap which list is visible. initView builds both lists and their
 * adapters, initData starts loading page one of each, and addListener wires tab clicks, pull-down
 * refresh, pull-up paging and item clicks that open ResumeDetailActivity with the record id.
 * getList sends a GET request whose callbacks post a Message carrying the list type in arg1 to
 * mHandler. handleMessage then stops the loading state, ends the pull animation for that list, and
 * either merges parsed rows into the list, rolls back the page counter, or shows a toast. Each
 * list keeps its own page number, refresh flag and no-more-data flag, which these methods read and
 * change in turn.
 */
package com.quadevan.shuzhihui.company.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.adapter.MyRenCaiAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.company.vip.MyRenCaiBean;
import com.quadevan.shuzhihui.company.home.ResumeDetailActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRenCaiActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;

    private TextView mTvDeliver, mTvDownload;

    private PullToRefreshListView mPlvDeliver, mPlvDownload;

    /**
     * A true refresh flag tells the next successful response for that list to clear the list
     * before appending, replacing the old rows instead of adding to them.
     */
    private boolean mDeliverIsRefresh, mDownloadIsRefresh;

    /**
     * Set once a page comes back shorter than mPageSize; while it is true, pulling up only shows a
     * toast and no request is sent.
     */
    private boolean mDeliverIsNoData, mDownloadIsNoData;

    private MyRenCaiAdapter mDeliverAdapter, mDownloadAdapter;

    /**
     * These lists are the same objects the adapters were built with, so they are changed in place
     * and the adapter is notified rather than replaced.
     */
    private ArrayList<MyRenCaiBean> mDeliverList = new ArrayList<>();

    private ArrayList<MyRenCaiBean> mDownloadList = new ArrayList<>();

    /**
     * One-based page counters; pull-down resets them to 1, pull-up adds one, and failed requests
     * take one back.
     */
    private int mDeliverPageNum = 1, mDownloadPageNum = 1;

    /**
     * Sent as the page size and also used as the threshold: a page with fewer rows than this
     * counts as the last one.
     */
    private int mPageSize = 20;

    /**
     * These values are sent as the request's type parameter, passed to the adapters, and carried
     * in Message.arg1 to tell the two lists apart.
     */
    public static final int DELIVER_TYPE = 0;
    public static final int DOWNLOAD_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before calling super.onCreate, so the base class's setup, which
        // presumably calls initView, initData and addListener, can find these views.
        setContentView(R.layout.activity_my_ren_cai);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(this);

        TextView textView1 = findViewById(R.id.tv_no_data1);
        TextView textView2 = findViewById(R.id.tv_no_data2);

        //收到的简历
        mTvDeliver = findViewById(R.id.tv_resume_deliver);
        // A disabled tab label marks the selected tab; type 0 starts selected, matching its list
        // being the visible one below.
        mTvDeliver.setEnabled(false);
        //下载的简历
        mTvDownload = findViewById(R.id.tv_resume_download);
        mTvDownload.setEnabled(true);

        mPlvDeliver = findViewById(R.id.plv_deliver);
        mPlvDeliver.setEmptyView(textView1);
        // Starting with the refresh flag true makes the first successful load clear the list and
        // reset the no-data flag, the same path a pull-down takes.
        mDeliverIsRefresh = true;
        mDeliverAdapter = new MyRenCaiAdapter(this, mDeliverList, DELIVER_TYPE);
        mPlvDeliver.setAdapter(mDeliverAdapter);
        mPlvDeliver.setVisibility(View.VISIBLE);
        // BOTH enables pull-down (refresh from page 1) and pull-up (next page) on this list.
        mPlvDeliver.setMode(PullToRefreshBase.Mode.BOTH);

        mPlvDownload = findViewById(R.id.plv_download);
        mPlvDownload.setEmptyView(textView2);
        mDownloadIsRefresh = true;
        mDownloadAdapter = new MyRenCaiAdapter(this, mDownloadList, DOWNLOAD_TYPE);
        mPlvDownload.setAdapter(mDownloadAdapter);
        // INVISIBLE rather than GONE keeps the hidden list laid out in place, so switching tabs
        // only toggles visibility.
        mPlvDownload.setVisibility(View.INVISIBLE);
        mPlvDownload.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        // Both lists load up front; each request calls startLoading, and each reply calls
        // stopLoading once in handleMessage.
        getList(DELIVER_TYPE);
        getList(DOWNLOAD_TYPE);
    }

    //0收到的简历，1下载的简历
    private void getList(final int type) {
        startLoading();
        Map<String, String> parames = new HashMap<>();
        parames.put("pageSize", "" + mPageSize);
        // Picks the page counter of the list being loaded; a pull-up has already incremented it
        // before this call.
        parames.put("pageNum", (type == DELIVER_TYPE ? mDeliverPageNum : mDownloadPageNum) + "");
        parames.put("type", "" + type);
        HttpConnectUtil.sendGet("http://api.example/app/user-talent", parames,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The callback does not touch views itself; it posts to mHandler so that
                        // parsing and the list and adapter updates run in handleMessage instead.
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        message.obj = result;
                        // arg1 carries the list type into the handler, which otherwise could not
                        // tell which list the reply belongs to; what is 1 for a reply, 2 for an
                        // error and 3 for no network.
                        message.arg1 = type;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = e.getMessage();
                        message.arg1 = type;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void notNet() {
                        // No obj is set here, so the handler's string conversion of obj does not
                        // yield a server message for this case.
                        Message message = mHandler.obtainMessage();
                        message.what = 3;
                        message.arg1 = type;
                        mHandler.sendMessage(message);
                    }
                });
    }

    @Override
    public void addListener() {
        mTvDeliver.setOnClickListener(this);
        mTvDownload.setOnClickListener(this);
        mPlvDeliver.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mDeliverIsRefresh = true;
                // Resetting to page 1 together with the refresh flag makes the next reply replace
                // the list. For example, after pages 1 to 3 were loaded, a pull-down fetches page
                // 1 again and drops the other rows.
                mDeliverPageNum = 1;
                getList(DELIVER_TYPE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // With no more data, the counter is left alone and no request is made; the refresh
                // is completed from a runnable posted 100 ms later instead of inside this
                // callback.
                if (!mDeliverIsNoData) {
                    mDeliverPageNum++;
                    getList(DELIVER_TYPE);
                } else {
                    mPlvDeliver.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPlvDeliver.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
        mPlvDownload.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mDownloadIsRefresh = true;
                mDownloadPageNum = 1;
                getList(DOWNLOAD_TYPE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!mDownloadIsNoData) {
                    mDownloadPageNum++;
                    getList(DOWNLOAD_TYPE);
                } else {
                    mPlvDownload.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPlvDownload.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
        mPlvDeliver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyRenCaiActivity.this, ResumeDetailActivity.class);
                // Subtracts one from the row position to get the list index, so row 1 reads
                // element 0 of the backing list.
                intent.putExtra("resumeID", mDeliverList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        mPlvDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyRenCaiActivity.this, ResumeDetailActivity.class);
                intent.putExtra("resumeID", mDownloadList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * A single handler serves both lists and all three outcomes, reading the list from arg1 and
     * the outcome from what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before any branch so every reply, including failed or unparsable ones, ends one
            // loading call and the matching list's pull animation.
            stopLoading();
            // Concatenation turns obj into a String; on a success reply obj is the response body.
            String result = msg.obj + "";
            int type = msg.arg1;
            (type == DELIVER_TYPE ? mPlvDeliver : mPlvDownload).onRefreshComplete();
            Gson gson = new Gson();
            switch (msg.what) {
                case 1:
                    // An empty body skips everything else and leaves the list as it was.
                    if (!TextUtils.isEmpty(result)) {
                        Type type1 = new TypeToken<BaseHttpResultBean<BasePageBean<MyRenCaiBean>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<MyRenCaiBean>> resultBean;
                        try {
                            resultBean = gson.fromJson(result, type1);
                        } catch (JsonParseException e) {
                            // A body that cannot be parsed leaves the list and the page counter
                            // unchanged, with no message shown.
                            break;
                        }
                        // Rows are used only when the result state is the string 1; any other
                        // state shows the server's message as a toast instead.
                        if ("1".equals(resultBean.getResultState())) {
                            BasePageBean<MyRenCaiBean> pageBean = resultBean.getData();
                            if (pageBean != null && pageBean.getList() != null) {
                                List<MyRenCaiBean> list = pageBean.getList();
                                switch (type) {
                                    case DELIVER_TYPE:
                                        // On a refresh the old rows are cleared and the no-data
                                        // flag reset before the new page is added, so a short
                                        // earlier page does not block paging after a pull-down.
                                        if (mDeliverIsRefresh) {
                                            mDeliverList.clear();
                                            mDeliverIsRefresh = false;
                                            mDeliverIsNoData = false;
                                        }
                                        // Example with page size 20: 20 rows leaves the flag unset
                                        // so pull-up asks for the next page, while 7 rows sets it
                                        // and the next pull-up only shows the toast.
                                        if (list.size() < mPageSize) {
                                            mDeliverIsNoData = true;
                                        }
                                        if (list.size() > 0) {
                                            // Appends after the existing rows, so pages add up in
                                            // request order.
                                            mDeliverList.addAll(mDeliverList.size(), list);
                                        }
                                        mDeliverAdapter.notifyDataSetChanged();
                                        break;
                                    case DOWNLOAD_TYPE:
                                        if (mDownloadIsRefresh) {
                                            mDownloadList.clear();
                                            mDownloadIsRefresh = false;
                                            mDownloadIsNoData = false;
                                        }
                                        if (list.size() < mPageSize) {
                                            mDownloadIsNoData = true;
                                        }
                                        if (list.size() > 0) {
                                            mDownloadList.addAll(mDownloadList.size(), list);
                                        }
                                        mDownloadAdapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        } else {
                            // Not a successful state: the list stays as it was and the refresh
                            // flag stays true, so the next successful reply still clears the list.
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Undoes the pull-up increment so the next pull-up asks for the same page
                    // again; for example, a failed page 3 drops the counter to 2, and the next
                    // pull-up raises it to 3. Page 1 is never taken below 1.
                    if (type == DELIVER_TYPE && mDeliverPageNum > 1) mDeliverPageNum--;
                    if (type == DOWNLOAD_TYPE && mDownloadPageNum > 1) mDownloadPageNum--;
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    if (type == DELIVER_TYPE && mDeliverPageNum > 1) mDeliverPageNum--;
                    if (type == DOWNLOAD_TYPE && mDownloadPageNum > 1) mDownloadPageNum--;
                    // Same rollback as the error case, but with a fixed no-network toast, since
                    // this message carries no text.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_resume_deliver:
                // Tab switch: the chosen label is disabled to mark it selected and its list shown.
                // Nothing is reloaded, so each list keeps its rows and page position.
                mTvDeliver.setEnabled(false);
                mTvDownload.setEnabled(true);
                mPlvDeliver.setVisibility(View.VISIBLE);
                // The other list is hidden but keeps its data, and any reply still arriving for it
                // is merged into that list.
                mPlvDownload.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_resume_download:
                mTvDeliver.setEnabled(true);
                mTvDownload.setEnabled(false);
                mPlvDeliver.setVisibility(View.INVISIBLE);
                mPlvDownload.setVisibility(View.VISIBLE);
                break;
        }
    }


}
