/*
 * Shows two paged lists of reward jobs, all rewards and the user's own, in pull-to-refresh lists
 * switched by two tab buttons, and lets the user cancel one of their own rewards.
 * getAllRewardList, getMyRewardList and deleteReward send HTTP requests whose callbacks post
 * Messages to mHandler, which parses the JSON and updates the list fields and adapters. Each list
 * keeps its own page number, refresh flag and no-more-data flag: a pull-down sets the refresh flag
 * and resets to page 1, a pull-up moves to the next page, and a failed list request steps the page
 * back. Cancelling stores the row's id in mRewardId before the confirm dialog, and the confirm
 * click deletes that id.
 */
package com.quadevan.shuzhihui.company.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.adapter.RewardJobListAdapter;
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
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the title bar, both tab buttons, every row's cancel button and
 * the confirm dialog, telling them apart by view id in onClick.
 */
public class RewardJobActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;

    //悬赏切换按钮
    private TextView mTvAllReward;
    private TextView mTvMyReward;
    //全部悬赏
    private PullToRefreshListView mPlvAllReward;
    /**
     * Adapter over mAllRewardList; the handler appends to that list in place, so the adapter must
     * keep the same list instance and only be told to refresh.
     */
    private RewardJobListAdapter mAllRewardAdapter;

    //我的悬赏
    private PullToRefreshListView mPlvMyReward;
    /**
     * Row adapter for mMyRewardList; each row's cancel button is bound to this activity with the
     * reward id as its tag.
     */
    private CommonAdapter<JobBean> mMyRewardAdapter;

    //分页页码
    private int mAllRewardPageNum = 1;
    private int mMyRewardPageNum = 1;
    /**
     * Sent as pageSize and also used to detect the last page: a page shorter than this means the
     * server has no more rows.
     */
    private int mPageSize = 20;

    //没有更多数据了
    private boolean mAllRewardIsNoData;
    /**
     * Set once a page comes back shorter than mPageSize; while set, a pull-up only shows the
     * no-more-content toast instead of requesting.
     */
    private boolean mMyRewardIsNoData;

    //是否刷新
    private boolean mAllRewardIsRefresh;
    /**
     * Set before a request for page 1 so the next successful response clears the old rows first
     * instead of appending to them.
     */
    private boolean mMyRewardIsRefresh;

    //数据
    private ArrayList<JobBean> mAllRewardList = new ArrayList<>();
    private ArrayList<JobBean> mMyRewardList = new ArrayList<>();

    //悬赏id
    private String mRewardId;

    /**
     * Message codes: 1 carries the all-rewards response, MY_REWARD_OK the my-rewards response, 2 a
     * request error, 3 no network, NO_DATA the end-of-list toast and DELETE_OK the delete
     * response. For codes 2 and 3, arg1 holds 1 or MY_REWARD_OK to say which list's page number to
     * step back.
     */
    private static final int MY_REWARD_OK = 4;
    private static final int NO_DATA = 5;
    private static final int DELETE_OK = 6;

    /**
     * Receives every network result on the thread this Handler was created on, so list and adapter
     * changes happen there rather than on the callback thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Either list may have started the request, so each message ends the loading state and
            // both pull-to-refresh animations.
            stopLoading();
            mPlvAllReward.onRefreshComplete();
            mPlvMyReward.onRefreshComplete();
            String jsonString;
            switch (msg.what) {
                case 1:
                case MY_REWARD_OK:
                    //获取到的数据
                    jsonString = msg.obj + "";
                    if (TextUtils.isEmpty(jsonString)) {
                        return;
                    }
                    Gson mGson = new Gson();
                    Type type = new TypeToken<BaseHttpResultBean<BasePageBean<JobBean>>>() {
                    }.getType();
                    BaseHttpResultBean<BasePageBean<JobBean>> jsonObj;
                    try {
                        jsonObj = mGson.fromJson(jsonString, type);
                    } catch (JsonParseException e) {
                        break;
                    }
                    // A result state of "1" means success; any other value shows the server's
                    // message and leaves the list and page number unchanged.
                    if ("1".equals(jsonObj.getResultState())) {
                        BasePageBean<JobBean> data = jsonObj.getData();
                        if (data != null && data.getList() != null) {
                            List<JobBean> list = data.getList();
                            if (msg.what == 1) {
                                // After a refresh the old rows are dropped and the no-data flag is
                                // cleared, so a full first page can be followed by more pull-ups.
                                if (mAllRewardIsRefresh) {
                                    mAllRewardList.clear();
                                    mAllRewardIsRefresh = false;
                                    mAllRewardIsNoData = false;
                                }
                                // With mPageSize 20, a page of 13 rows sets the flag and the next
                                // pull-up posts NO_DATA without a request; a page of exactly 20
                                // does not, so one more request is made and an empty page then
                                // sets it.
                                if (list.size() < mPageSize) {
                                    mAllRewardIsNoData = true;
                                }
                                if (list.size() > 0) {
                                    mAllRewardList.addAll(mAllRewardList.size(), list);
                                }
                                mAllRewardAdapter.notifyDataSetChanged();
                            } else {
                                if (mMyRewardIsRefresh) {
                                    mMyRewardList.clear();
                                    mMyRewardIsRefresh = false;
                                    mMyRewardIsNoData = false;
                                }
                                if (list.size() < mPageSize) {
                                    mMyRewardIsNoData = true;
                                }
                                if (list.size() > 0) {
                                    mMyRewardList.addAll(mMyRewardList.size(), list);
                                }
                                mMyRewardAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        String msg1 = jsonObj.getMsg();
                        ToastUtils.showToast(msg1, 100);
                    }
                    break;
                case DELETE_OK:
                    jsonString = msg.obj + "";
                    if (TextUtils.isEmpty(jsonString)) {
                        return;
                    }
                    Gson gson = new Gson();
                    BaseHttpResultBean bean;
                    try {
                        bean = gson.fromJson(jsonString, BaseHttpResultBean.class);
                    } catch (JsonParseException e) {
                        break;
                    }
                    // After a successful delete the my-rewards list is reloaded from page 1 with
                    // the refresh flag set, so the cancelled row disappears when the new page
                    // replaces the old rows.
                    if (TextUtils.equals("1", bean.getResultState())) {
                        mMyRewardIsRefresh = true;
                        mMyRewardPageNum = 1;
                        getMyRewardList();
                    } else {
                        ToastUtils.showToast(bean.getMsg(), 100);
                    }
                    break;
                case 2:
                    // Undoes the increment made by the pull-up, so a failed request for page 3
                    // leaves the counter at 2 and the next pull-up asks for page 3 again; page 1
                    // is never lowered. A delete error sends no arg1 and changes neither counter.
                    if (msg.arg1 == 1 && mAllRewardPageNum > 1) mAllRewardPageNum--;
                    if (msg.arg1 == MY_REWARD_OK && mMyRewardPageNum > 1) mMyRewardPageNum--;
                    String txt = msg.obj + "";
                    String toast = TextUtils.isEmpty(txt) ? "请求超时" : txt;
                    ToastUtils.showToast(toast, 100);
                    break;
                case 3:
                    if (msg.arg1 == 1 && mAllRewardPageNum > 1) mAllRewardPageNum--;
                    if (msg.arg1 == MY_REWARD_OK && mMyRewardPageNum > 1) mMyRewardPageNum--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // Posted by a pull-up once the no-data flag is set; the refresh animations were
                // already ended at the top of handleMessage.
                case NO_DATA:
                    ToastUtils.showToast("无更多加载内容", 100);
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made during the base
        // class's onCreate find this layout.
        setContentView(R.layout.activity_reward_job);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(this);
        TextView mTvNoData1 = findViewById(R.id.tv_no_data1);
        TextView mTvNoData2 = findViewById(R.id.tv_no_data2);

        mTvAllReward = findViewById(R.id.tv_all_reward);
        // The enabled button is the tab the user can switch to; the disabled one marks the list on
        // screen, so the my-rewards list starts visible.
        mTvAllReward.setEnabled(true);
        mTvMyReward = findViewById(R.id.tv_my_reward);
        mTvMyReward.setEnabled(false);

        //全部悬赏
        mPlvAllReward = findViewById(R.id.plv_all_reward);
        mPlvAllReward.setEmptyView(mTvNoData1);
        // Marked as refresh so the first response goes through the same clear-and-reset path as a
        // pull-down.
        mAllRewardIsRefresh = true;
        mAllRewardAdapter = new RewardJobListAdapter(this, mAllRewardList);
        mPlvAllReward.setAdapter(mAllRewardAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page,
        // through the listeners set in addListener.
        mPlvAllReward.setMode(PullToRefreshBase.Mode.BOTH);
        mPlvAllReward.setVisibility(View.INVISIBLE);

        //我的悬赏
        mPlvMyReward = findViewById(R.id.plv_my_reward);
        mPlvMyReward.setEmptyView(mTvNoData2);
        mMyRewardIsRefresh = true;

        //我的悬赏adapter
        mMyRewardAdapter = new CommonAdapter<JobBean>(this, mMyRewardList,
                R.layout.item_reward_job_my_list) {
            @Override
            public void convert(ViewHolder helper, JobBean item) {
                helper.setText(R.id.tv_job, item.getPostName());
                helper.setText(R.id.tv_money, "¥ " + item.getRewardAmount());
                helper.setText(R.id.tv_com, item.getCompanyName());
                helper.setText(R.id.tv_left, "剩余招聘人数: " + item.getRemainingNeed() + "人");
                helper.setText(R.id.tv_day, item.getWorkDays() + "");

                View tvCancel = helper.getView(R.id.tv_cancel);
                // The reward id rides on the view's tag, so onClick can tell which row's cancel
                // button was pressed without a position lookup.
                tvCancel.setTag(item.getId());
                tvCancel.setOnClickListener(RewardJobActivity.this);
            }
        };

        mPlvMyReward.setAdapter(mMyRewardAdapter);
        mPlvMyReward.setMode(PullToRefreshBase.Mode.BOTH);
        mPlvMyReward.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Both lists load at start even though only one is visible, so switching tabs shows data
        // without a new request.
        getAllRewardList();
        getMyRewardList();
    }

    @Override
    public void addListener() {
        mTvAllReward.setOnClickListener(this);
        mTvMyReward.setOnClickListener(this);
        mPlvAllReward.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mAllRewardIsRefresh = true;
                mAllRewardPageNum = 1;
                getAllRewardList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number moves up only when another request is actually sent, which keeps
                // it equal to the last page requested.
                if (!mAllRewardIsNoData) {
                    mAllRewardPageNum++;
                    getAllRewardList();
                } else {
                    mHandler.sendEmptyMessageDelayed(NO_DATA, 100);
                }
            }
        });

        mPlvMyReward.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mMyRewardIsRefresh = true;
                mMyRewardPageNum = 1;
                getMyRewardList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!mMyRewardIsNoData) {
                    mMyRewardPageNum++;
                    getMyRewardList();
                } else {
                    mHandler.sendEmptyMessageDelayed(NO_DATA, 100);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String mTitle;
        String mMsg;
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_all_reward:
                // Swaps visibility instead of reloading, so each list keeps its rows, page and
                // flags across tab switches.
                mTvAllReward.setEnabled(false);
                mTvMyReward.setEnabled(true);
                mPlvAllReward.setVisibility(View.VISIBLE);
                mPlvMyReward.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_my_reward:
                mTvAllReward.setEnabled(true);
                mTvMyReward.setEnabled(false);
                mPlvAllReward.setVisibility(View.INVISIBLE);
                mPlvMyReward.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok:
                // Deletes the id stored when a row's cancel button opened the dialog, so this case
                // depends on the tv_cancel case having run first.
                deleteReward(mRewardId);
                break;
            case R.id.tv_cancel:
                // The tag was set in the row adapter's convert, holding the reward id of that row.
                mRewardId = (String) v.getTag();
                mTitle = "取消悬赏提示";
                mMsg = "是否确认取消该悬赏";
                AlertDialogUtils.showDialog(mTitle, mMsg, this, this);
                break;
            default:
                break;
        }
    }

    private void deleteReward(String id) {
        startLoading();
        // The reward id is appended to the path and no parameters are sent; the result comes back
        // as DELETE_OK, or as code 2 or 3 without a list tag.
        String mUrl = "http://api.recruit.example/ypw/user-reward/" + id;
        Map<String, String> params = null;
        HttpConnectUtil.sendDelete(mUrl, params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = DELETE_OK;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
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

    /**
     * 全部悬赏列表
     */
    private void getAllRewardList() {
        startLoading();
        String mUrl = "http://api.recruit.example/ypw/v2/reward-position";
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", mPageSize + "");
        // Sends the current page counter, which the pull-up listener has already advanced and
        // which the handler steps back on failure.
        params.put("pageNum", mAllRewardPageNum + "");
        HttpConnectUtil.sendGet(mUrl, params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                // Tags the error with code 1 so the handler rolls back mAllRewardPageNum rather
                // than the my-rewards counter.
                msg.arg1 = 1;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 我的悬赏列表
     */
    private void getMyRewardList() {
        startLoading();
        String mUrl = "http://api.recruit.example/ypw/user-reward";
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", mPageSize + "");
        params.put("pageNum", mMyRewardPageNum + "");
        HttpConnectUtil.sendGet(mUrl, params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = MY_REWARD_OK;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                // Tags the error with MY_REWARD_OK so the handler rolls back mMyRewardPageNum.
                msg.arg1 = MY_REWARD_OK;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                msg.arg1 = MY_REWARD_OK;
                mHandler.sendMessage(msg);
            }
        });
    }
}
