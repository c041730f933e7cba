/*
 * Lists job postings in pages for the home screen and opens a job's detail screen on tap. The host
 * sets the filters and the number of pages already loaded through setKeyAndValue, then calls
 * getFindWorkList, which requests the next page; the reply reaches handler with the requested page
 * number in arg1. On success, page 1 replaces mJobList and later pages are appended. mPageIndex
 * then moves to the page received, and a page shorter than mPageSize marks the end, so further
 * pull-ups only show a message. mJobList is the list handed to the adapter and is changed in place
 * before notifyDataSetChanged.
 */
package com.quadevan.shuzhihui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.adapter.FindWorkAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.yu.base.BaseFragment;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页最新招聘列表：按区域、类别、职位、时间筛选，上拉加载下一页
 */
public class HomeListFragment extends BaseFragment {

    private PullUpLoadMoreListView mPlv;
    private FindWorkAdapter mAdapter;
    /**
     * Shared with the adapter and the click listener, which index into it by row position. It is
     * only cleared and appended to, never reassigned.
     */
    private List<JobBean> mJobList = new ArrayList<>();
    /**
     * Number of the last page loaded; the next request asks for mPageIndex + 1. Setting it to 0
     * makes the next request page 1, which clears the list.
     */
    private int mPageIndex;
    /**
     * Set when the last page came back short. It blocks load-more until a later successful reply,
     * such as one the host starts with page 0, computes it again.
     */
    private boolean mIsNoData;
    /**
     * Page size sent with each request and also the threshold for detecting the last page.
     */
    private int mPageSize = 20;
    private TextView mTvNoData;
    private View mRootView;
    private String city;
    private String postType;
    private String postName;
    private String dateType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated before super.onCreateView, so mRootView is already set for the
        // lookups in initView.
        mRootView = inflater.inflate(R.layout.fragment_home_list, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void initView() {
        mTvNoData = mRootView.findViewById(R.id.tv_no_data);
        mPlv = mRootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    @Override
    public void initData() {
        mPlv.setEmptyView(mTvNoData);
        mAdapter = new FindWorkAdapter(getContext(), mJobList, "worker", true);
        mPlv.setAdapter(mAdapter);
    }

    @Override
    public void addListener() {
        mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                // The tapped job's id is passed to the detail screen under the extra key jobId.
                intent.putExtra("jobId", mJobList.get(position).getId());
                startActivity(intent);
            }
        });
        mPlv.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (!mIsNoData) {
                    getFindWorkList();
                } else {
                    // With no more pages, the footer is reset after a short delay and the user is
                    // told there is nothing more to load; no request is sent.
                    mPlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPlv.setLoadState(false);
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * @param city     城市，选了区域时为 城市-区域
     * @param postType 类别：""全部 0全职 1兼职
     * @param postName 职位（工种）
     * @param dateType 发布时间：""全部 1刚刚发布 2一天内 3三天内 4一周内 5一个月内
     * @param page     已加载的页数，0 为重新加载
     */
    public void setKeyAndValue(String city, String postType, String postName, String dateType, int page) {
        // Only stores the values; nothing is fetched until getFindWorkList is called.
        mPageIndex = page;
        this.city = city;
        this.postType = postType;
        this.postName = postName;
        this.dateType = dateType;
    }

    /**
     * 查询招聘职位列表
     */
    public void getFindWorkList() {
        // Example: after setKeyAndValue with page 0 the request is for page 1; after two pages
        // have loaded it is for page 3. The value is final so the callback can capture it.
        final int page = mPageIndex + 1;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", page + "");
        params.put("pageSize", mPageSize + "");
        // Filter values are sent exactly as stored, including the empty strings that mean all.
        params.put("city", city);
        params.put("postType", postType);
        params.put("jobPostType", postName);
        params.put("dateType", dateType);
        HttpConnectUtil.sendGet("http://www.jobhub.example/ypw/client/position", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message message = handler.obtainMessage();
                message.what = 1;
                // arg1 carries the requested page, so the handler decides whether to clear and
                // which index to store from the reply itself rather than from the current field.
                message.arg1 = page;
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
            String result = msg.obj + "";
            // The load-more footer is reset for every reply, success or failure.
            if (mPlv != null)
                mPlv.setLoadState(false);
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<BaseHttpResultBean<BasePageBean<JobBean>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<JobBean>> bean;
                        try {
                            bean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(bean.getResultState())) {
                            // A success without a page list shows a failure toast and returns,
                            // leaving the list and the page index unchanged.
                            if (bean.getData() == null || bean.getData().getList() == null) {
                                ToastUtils.showToast("加载失败", 100);
                                return;
                            }
                            List<JobBean> list = bean.getData().getList();
                            // 第一页替换列表，之后的页接在后面
                            if (msg.arg1 == 1)
                                mJobList.clear();
                            // 判断服务器端是否还有下一页
                            mIsNoData = list.size() < mPageSize;
                            mJobList.addAll(list);
                            // The index advances only after a successful reply, so a failed
                            // load-more asks for the same page next time.
                            mPageIndex = msg.arg1;
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(result))
                        result = "请求超时";
                    ToastUtils.showToast(result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
}
