/*
 * Shows a paged list of referred people and can reload it from the first page. Each request goes
 * through HttpConnectUtil with a callback that packs the outcome into a Message for the shared
 * handler. The handler parses the JSON with Gson, appends rows to the adapter and updates the
 * paging state held in mPageNum and mHasData. A load-more request asks for the next page only
 * while the last page came back full. A successful settlement post, or showing the fragment again
 * after setNeedRefresh(true), clears the adapter and restarts from page 1.
 */
package com.quadevan.shuzhihui.worker.mycenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adapter.MyTuijianPeopleAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.worker.home.MyTuiJianBean;
import com.yu.base.BaseFragment;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:我的推荐
 */
public class MyTuiJianFragment extends BaseFragment {
    private View mView;
    private TextView mTvEmpty;
    private PullUpLoadMoreListView mMlvMyTuijianPeople;
    private MyTuijianPeopleAdapter mAdapter;
    /**
     * Message code for the settlement reply; it must stay distinct from codes 1, 2 and 3 in the
     * handler switch.
     */
    private final int All_BACK_AMOUNT=10;
    /**
     * Set from outside through setNeedRefresh and consumed once in onHiddenChanged.
     */
    private boolean mNeedRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_tuijian, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void initView() {
        mMlvMyTuijianPeople = mView.findViewById(R.id.mlv_my_tuijian_people);
        mTvEmpty = mView.findViewById(R.id.tv_empty);

    }

    @Override
    public void initData() {

        mMlvMyTuijianPeople.setEmptyView(mTvEmpty);
        // The adapter starts with no rows; pages are appended to it through addData.
        mAdapter = new MyTuijianPeopleAdapter(getActivity(), null);
        mMlvMyTuijianPeople.setAdapter(mAdapter);
        getMyTuijianList();
    }

    /**
     * Page index sent to the server, starting at 1; it is incremented before each load-more and
     * rolled back when that request fails.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * True when the last page was full, so another page may exist; loadMore checks it before
     * sending a request.
     */
    private boolean mHasData;

    /**
     * The reply reaches the handler as code 1, or as code 2 or 3 with arg1 set to 1, so a failure
     * can undo the page increment.
     */
    private void getMyTuijianList() {
        startLoading();
        Map<String , String> map = new HashMap<>();
        map.put("pageSize", mPageSize +"");
        map.put("pageNum", mPageNum +"");
        HttpConnectUtil.sendGet("http://www.server.example/ypw/client/user-apply", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String mResponse) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = mResponse;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.arg1 = 1;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 全返金额
     */
    public void getAllBackAmount() {
        // Posts with no parameters. Its failure messages leave arg1 at 0, so they never roll back
        // mPageNum.
        startLoading();
        HttpConnectUtil.sendPost("http://www.server.example/ypw/wallet/allClearing", new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String mResponse) {
                Message message = handler.obtainMessage();
                message.what = All_BACK_AMOUNT;
                message.obj = mResponse;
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

    @Override
    public void addListener() {
        mMlvMyTuijianPeople.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: with mPageSize 20, a page of 20 rows leaves mHasData true and the next
                // scroll loads page 2; a page of 7 rows stops paging.
                if (mHasData) {
                    mPageNum++;
                    getMyTuijianList();
                } else {
                    // No request is made here, so mPageNum stays put; only the footer's load state
                    // is reset and a toast is shown after 100 ms.
                    mMlvMyTuijianPeople.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMlvMyTuijianPeople.setLoadState(false);
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment, and the network callbacks' messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            // Concatenation turns a null obj into the text "null", so the isEmpty checks below
            // only match an empty string.
            String data = message.obj + "";
            // Every reply, whatever its code, ends the footer loading state and the loading
            // indicator.
            mMlvMyTuijianPeople.setLoadState(false);
            stopLoading();
            BaseHttpResultBean bean;
            switch (message.what) {
                case 1:
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            bean = new Gson().fromJson(data, new TypeToken<BaseHttpResultBean<BasePageBean<MyTuiJianBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // A parse failure leaves the list and page number unchanged and shows
                            // nothing.
                            break;
                        }
                        // A resultState of "1" means success; any other state shows the server's
                        // message instead.
                        if ("1".equals(bean.getResultState())) {
                            BasePageBean<MyTuiJianBean> pageDate = (BasePageBean<MyTuiJianBean>) bean.getData();
                            if (pageDate == null) return;
                            List<MyTuiJianBean> date = pageDate.getList();
                            mAdapter.addData(date);
                            // If the page came back with 20 rows, paging continues; with fewer
                            // rows it stops.
                            mHasData = date == null || date.size() >= mPageSize;
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }

                    }
                    break;
                case 2:
                    // Only list-request failures past page 1 are rolled back: if loading page 3
                    // fails, mPageNum returns to 2, so the next scroll asks for page 3 again.
                    if (message.arg1 == 1 && mPageNum > 1) mPageNum--;
                    ToastUtils.showToast(TextUtils.isEmpty(data) ? "请求超时" : data, 100);
                    break;
                case 3:
                    if (message.arg1 == 1 && mPageNum > 1) mPageNum--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case All_BACK_AMOUNT:
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // Parsed as the raw type because only the state and the message are
                            // read.
                            bean = new Gson().fromJson(data, new TypeToken<BaseHttpResultBean>() {}.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(bean.getResultState())) {
                            // On success the list restarts from page 1 with an empty adapter; the
                            // server's message is shown whatever the state.
                            mPageNum = 1;
                            mAdapter.clear();
                            getMyTuijianList();
                        }
                        ToastUtils.showToast(bean.getMsg(), 100);
                    }
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible with the flag set; clearing the flag
        // keeps later shows from reloading again.
        if(!hidden&&mNeedRefresh){
            mAdapter.clear();
            mPageNum=1;
            getMyTuijianList();
            mNeedRefresh=false;
        }
    }

    public void setNeedRefresh(boolean mNeedRefresh) {
        this.mNeedRefresh = mNeedRefresh;
    }
}
