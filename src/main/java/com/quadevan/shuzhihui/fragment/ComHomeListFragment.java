/*
 * Shows a paged resume list that loads more on pull-up and opens a resume's detail screen on tap.
 * The host passes filters and a starting page to setKeyAndValue, then calls getResumeList. Each
 * response arrives through the handler, which appends the page to the adapter. mPageIndex counts
 * the pages already loaded. mIsRefresh makes the next successful page replace the list. mIsNoData
 * stops further requests once a page comes back shorter than mPageSize.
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

import com.adapter.FindPeopleAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.FirstPageResumeEntity;
import com.quadevan.shuzhihui.company.home.ResumeDetailActivity;
import com.yu.base.BaseFragment;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComHomeListFragment extends BaseFragment {

    private PullUpLoadMoreListView mPlv;
    private FindPeopleAdapter mAdapter;
    /**
     * Number of pages already loaded; the next request asks for this plus one.
     */
    private int mPageIndex;
    /**
     * Set when the last page came back short; loadMore then only shows a toast instead of
     * requesting.
     */
    private boolean mIsNoData;
    /**
     * When true, the next successful page clears the adapter before its items are added.
     */
    private boolean mIsRefresh;
    /**
     * Also the threshold for deciding whether another page may exist.
     */
    private int mPageSize = 20;
    private TextView mTvNoData;
    private View mRootView;
    private String userType;
    private String ageLimit;
    private String quyu;
    private String postName;
    private String sex;
    private String state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_list, null);
        // Inflating first means mRootView exists before initView looks up views in it.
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
        // The no-data text shows whenever the adapter is empty.
        mPlv.setEmptyView(mTvNoData);
        mAdapter = new FindPeopleAdapter(getContext(), null, "首页");
        mPlv.setAdapter(mAdapter);
    }


    @Override
    public void addListener() {
        mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ResumeDetailActivity.class);
                // The position indexes straight into the adapter's data, and the id of that entry
                // is passed to the detail screen.
                intent.putExtra("resumeID", ((FirstPageResumeEntity) mAdapter.getData().get(position)).getId());
                startActivity(intent);
            }
        });
        mPlv.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 加载更多。按page index 加载下一页
                mIsRefresh = false;
                // 只有不是没有数据的时候才获取下一页数据
                if (!mIsNoData) {
                    getResumeList();
                } else {
                    // The short delay lets the footer show its loading state before it is reset
                    // and the toast appears.
                    mPlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 设置加载结束， 用于footer对加载状态的显示
                            mPlv.setLoadState(false);

                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }


    /**
     * 查询简历列表
     */
    public void getResumeList() {
        String getURL = "http://www.jobsite.example/ypw/v2/resume";
        Map<String, String> params = new HashMap<>();
        // Pages are 1-based on the server: after setKeyAndValue with page 0 this requests page 1,
        // and once that page is added mPageIndex is 1, so the next request is page 2.
        params.put("pageNum", (mPageIndex + 1) + "");
        params.put("pageSize", mPageSize + "");
        params.put("city", quyu);
        params.put("postName", postName);
        // Resume name is always sent blank; the other filters come from setKeyAndValue.
        params.put("resumeName", "");
        params.put("sex", sex);
        params.put("state", state);
        params.put("ageLimit", ageLimit);
        HttpConnectUtil.sendGet(getURL, params, new HttpConnectUtil.HttpCallbackListener() {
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

    /**
     * Only page 0 marks a refresh; any other page leaves mIsRefresh unchanged. The caller must set
     * the filters here before calling getResumeList.
     */
    public void setKeyAndValue(String usertype, String quyu, String postname, String agelimit, String sex, String state, int page) {
        userType = usertype;
        ageLimit = agelimit;
        if (page == 0)
            mIsRefresh = true;
        mPageIndex = page;
        this.quyu = quyu;
        postName = postname;
        this.sex = sex;
        this.state = state;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object is turned into a string for toasting and parsing.
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    // Each outcome resets the footer's loading state before anything else.
                    mPlv.setLoadState(false);
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<BaseHttpResultBean<BasePageBean<FirstPageResumeEntity>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<FirstPageResumeEntity>> baseHttpResultBean;
                        try {
                            // Any parse failure, null data or null list ends with the same
                            // load-failed toast and leaves the current list untouched.
                            baseHttpResultBean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            ToastUtils.showToast("加载失败", 100);
                            return;
                        }
                        if (null != baseHttpResultBean) {
                            if ("1".equals(baseHttpResultBean.getResultState())) {
                                BasePageBean<FirstPageResumeEntity> data = baseHttpResultBean.getData();
                                if (null == data) {
                                    ToastUtils.showToast("加载失败", 100);
                                    return;
                                }
                                List<FirstPageResumeEntity> list = data.getList();
                                if (null == list) {
                                    ToastUtils.showToast("加载失败", 100);
                                    return;
                                }
                                // A refresh resets mPageIndex to 0 here, and the increment below
                                // makes it 1 after the first page.
                                if (mIsRefresh) {
                                    mIsRefresh = false;
                                    mIsNoData = false;
                                    mAdapter.clear();
                                    mPageIndex = 0;
                                }
                                int listSize = list.size();
                                // 判断服务器端是否还有下一页
                                if (listSize < 0 || listSize >= mPageSize) {
                                    mIsNoData = false;
                                } else {
                                    mIsNoData = true;
                                }
                                mAdapter.addData(list);
                                mPageIndex++;
                                // An empty page still calls notifyDataSetChanged, so a list
                                // cleared by a refresh is redrawn and its empty view can show.
                                if (listSize == 0) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-success result state shows the server's message, and
                                // paging state is left as it was.
                                ToastUtils.showToast(baseHttpResultBean.getMsg(), 100);
                            }
                        }
                    }
                    break;
                case 2:
                    mPlv.setLoadState(false);
                    if (TextUtils.isEmpty(result))
                        result = "请求超时";
                    ToastUtils.showToast(result, 100);
                    break;
                // No network: only a fixed toast is shown after the footer reset.
                case 3:
                    mPlv.setLoadState(false);
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
}
