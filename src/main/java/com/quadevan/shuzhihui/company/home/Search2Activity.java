/*
 * Searches job-seeker resumes for a typed query and shows them page by page in a pull-to-refresh
 * list. Submitting the query or pulling down resets to page 1; pulling up asks for the next page
 * unless the last page came back short. Each network callback only packs its outcome into a
 * message for `handler` as code 1 (response body), 2 (error text) or 3 (no network). The handler
 * then parses the page, replaces or extends `mData`, and tells the adapter. The fields `mPageNum`,
 * `mIsRefresh`, `mIsNoData` and `mContent` carry the paging state between these steps, and tapping
 * a row opens that resume's detail screen.
 */
package com.quadevan.shuzhihui.company.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.FindPeopleAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.FirstPageResumeEntity;
import com.yu.base.BaseActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search2Activity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFlTitle;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private ImageView mBtBack;
    private PullToRefreshListView mPtrlv;
    private FindPeopleAdapter mAdapter;

    private int mPageNum = 1;
    private int mPageSize = 20;
    private int position = 0;
    private boolean mIsRefresh;
    private boolean mIsNoData;
    private List<FirstPageResumeEntity> mData = new ArrayList<>();

    private String mContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens and resizes the window when it appears,
        // so the list is not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The layout is set before `super.onCreate`, so any view lookups done during the base
        // class's `onCreate` can find these views.
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mFlTitle = (FrameLayout) findViewById(R.id.layout_title);
        mEtSearch = (EditText) findViewById(R.id.activity_search_tv);
        mTvCancel = (TextView) findViewById(R.id.activity_search_cancel);
        mBtBack = (ImageView) findViewById(R.id.btn_title_left);
        mPtrlv = (PullToRefreshListView) findViewById(R.id.activity_search_listview);
    }

    @Override
    public void initData() {
        setImmerseLayout(mFlTitle);
        // The adapter is given the same `mData` list that the handler clears and appends to.
        mAdapter = new FindPeopleAdapter(this, mData, "首页");
        mEtSearch.setHint("工种/求职者姓名");
        mPtrlv.setAdapter(mAdapter);
    }

    @Override
    public void addListener() {
        mBtBack.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Runs a search on either a hardware Enter key or the keyboard's Send action; any
                // other action returns false and gets default handling.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_SEND) {
                    // A hardware Enter sends both a down and an up event. Only the up event
                    // searches, and the down event is consumed, so one key press gives one
                    // request.
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    // Stores the query in `mContent` so that later pull-up pages keep searching
                    // the same text, even if the box is edited afterwards.
                    mContent = mEtSearch.getText() + "";
                    mIsRefresh = true;
                    mPageNum = 1;
                    getFindWorkList();
                    return true;
                }
                return false;
            }
        });
        mPtrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Search2Activity.this, ResumeDetailActivity.class);
                // Click positions count the list's header row, so the data index is `i - 1`. For
                // example, the first resume arrives as `i = 1` and reads `mData.get(0)`.
                intent.putExtra("resumeID", mData.get(i - 1).getId());
                startActivity(intent);
            }
        });
        mPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                mIsRefresh = true;
                mPageNum = 1;
                getFindWorkList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Once a short page has set `mIsNoData`, no request is sent. The pull is completed
                // after a 100 ms delay instead, with a toast saying there is nothing more to load.
                if (!mIsNoData) {
                    mPageNum++;
                    getFindWorkList();
                } else {
                    mPtrlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrlv.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            // Turns `obj` into a string; for code 3 no `obj` is set and `result` goes unused.
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    mPtrlv.onRefreshComplete();
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<BaseHttpResultBean<BasePageBean<FirstPageResumeEntity>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<FirstPageResumeEntity>> bean;
                        try {
                            bean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            // On malformed JSON the message is dropped, leaving `mData`, the flags
                            // and the page number as they were.
                            break;
                        }

                        // A `resultState` of "1" marks success; any other state shows the server's
                        // `msg` as a toast.
                        if ("1".equals(bean.getResultState())) {
                            BasePageBean<FirstPageResumeEntity> data = bean.getData();
                            if (data != null) {
                                List<FirstPageResumeEntity> list = data.getList();
                                if (list == null) {
                                    // A missing list returns without clearing `mData` or resetting
                                    // `mIsRefresh`.
                                    return;
                                }

                                // Only a refresh (a new query or a pull-down) replaces the list.
                                // It also clears `mIsNoData`, so paging can resume for the new
                                // results.
                                if (mIsRefresh) {
                                    mData.clear();
                                    mIsRefresh = false;
                                    mIsNoData = false;
                                }

                                //当服务器得到的数据小于 pageSize个时，设置为没有更多数据
                                if (list.size() < mPageSize && list.size() >= 0) {
                                    // With `mPageSize` 20, a page of 13 items sets `mIsNoData`, so
                                    // the next pull-up shows the toast instead of requesting more.
                                    // A last page of exactly 20 leaves it false, and the following
                                    // empty page then sets it.
                                    mIsNoData = true;
                                }

                                if (list.size() > 0) {
                                    // Keeps the index of the first new row: with 20 rows already
                                    // shown, another page gives position 20, and the list scrolls
                                    // to that row. After a refresh it is 0.
                                    position = mData.size();
                                    mData.addAll(data.getList());
                                    ((ListView) mPtrlv.getRefreshableView()).setSelection(position);
                                }
                                // Runs even when the page is empty, so a refresh with no matches
                                // shows an empty list.
                                mAdapter.refreshData(mData);
                            }
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    mPtrlv.onRefreshComplete();
                    // Undoes the `mPageNum++` of a failed pull-up so a retry asks for the same
                    // page again; page 1 never goes below 1.
                    if (mPageNum > 1) mPageNum--;
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    mPtrlv.onRefreshComplete();
                    if (mPageNum > 1) mPageNum--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    //查询求职者信息
    private void getFindWorkList() {
        startLoading();
        Map<String, String> map = new HashMap<>();
        // Only the page number and the query are sent. The page size is not sent; `mPageSize` is
        // used only to detect a short page.
        map.put("pageNum", "" + mPageNum);
        map.put("searchContext", mContent);
        HttpConnectUtil.sendGet("http://www.service.example/ypw/v2/resume", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.obj = e.getMessage();
                msg.what = 2;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_cancel:
            // The cancel text and the back arrow both just leave the screen.
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
