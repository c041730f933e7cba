/*
 * Shows a paged list of uploaded worker records fetched from a server, and adds each new page when
 * the user pulls up for more. initData reads the fromWhere extra, which picks both the endpoint
 * and the fallback owner name, and then requests page 1. The load-more listener requests the next
 * page while mHasData is true. getList sends a GET whose callback only posts a message to the
 * handler, which parses the JSON, appends the rows to the adapter and advances mPageIndex.
 * mPageIndex, mHasData and the adapter are the state shared between these steps.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.UploadWorkerInfoBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SfzListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the intent extra read in initData; its int value is compared against 1 and 2, the
     * same values as PERSON and COMPANY.
     */
    public static final String FROM_WHERE = "fromWhere";
    private CommonAdapter mAdapter;
    /**
     * Number of the last page received; it starts at 0 so the first request asks for page 1, and
     * only the handler increments it, after a page is appended.
     */
    private int mPageIndex = 0;
    private final int mPageSize = 20;
    /**
     * Cleared once a page returns fewer than mPageSize rows and never set again, so from then on
     * pull-up sends no request and only shows a toast.
     */
    private boolean mHasData = true;
    private int mFromWhere;
    public static final int PERSON = 1;   //个人
    public static final int COMPANY = 2;  //公司

    /**
     * Owner text shown for rows whose relegation name is empty; initData replaces it with the
     * saved nickname when fromWhere is 1.
     */
    private String mBelongName = "暂无";  //归属人名称

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.plv)
    PullUpLoadMoreListView plv;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sfz_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        // When the adapter holds no rows, the list shows tvNoData in its place.
        plv.setEmptyView(tvNoData);
        // The adapter starts with null data and receives rows only through addData in the handler;
        // convert fills one item_sfz row with labelled fields from the bean.
        mAdapter = new CommonAdapter<UploadWorkerInfoBean>(SfzListActivity.this, null, R.layout.item_sfz) {
            @Override
            public void convert(ViewHolder holder, UploadWorkerInfoBean bean) {
                        //姓名
                            holder.setText(R.id.tv_name, "姓名: " + bean.getRealName());
                        //年龄
                            holder.setText(R.id.tv_age, "年龄: " + bean.getAge());
                        //性别
                            holder.setText(R.id.tv_sex, "性别: " + bean.getGenderStr());
                        //民族
                            holder.setText(R.id.tv_national, "民族: " + bean.getNationality());
                        //住址
                            holder.setText(R.id.tv_address, "住址: " + bean.getAddress());
                        //身份证号
                        holder.setText(R.id.tv_sfz, "身份证号: " + bean.getIdNumber());
                        //手机号
                            holder.setText(R.id.tv_tel, "手机号: " + bean.getPhone());
                        //来源
                            holder.setText(R.id.tv_from, "来源: " + bean.getOrigin());
                        //去向
                            holder.setText(R.id.tv_to, "去向: " + bean.getPurposeName());
                        //归属人
                        String whichBelong = bean.getRelegationName();
                        // A null or empty owner name falls back to mBelongName, e.g. "暂无" for
                        // fromWhere 2, or the stored nickname for fromWhere 1.
                        if (TextUtils.isEmpty(whichBelong)){
                            holder.setText(R.id.tv_relegation_name, "归属人: " + mBelongName);
                        } else {
                            holder.setText(R.id.tv_relegation_name, "归属人: " + whichBelong);
                        }
                        //上传时间
                            holder.setText(R.id.tv_date, "上传时间: " + bean.getCreateTime());
            }
        };
        plv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent.
        mFromWhere = getIntent().getIntExtra(FROM_WHERE, 0);
        if (mFromWhere == 1) {
            mBelongName = SharedPreferencesUtils.getParam("nickname", "");
        }
        getList(mPageIndex + 1);
    }

    @Override
    public void addListener() {
        plv.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // While more pages may exist, fetch the page after the last one loaded; e.g. after
                // two full pages mPageIndex is 2 and page 3 is requested.
                if (mHasData) {
                    getList(mPageIndex + 1);
                } else {
                    // With nothing left to load, no request is sent: the loading footer is reset
                    // after 500 ms and a toast is shown.
                    plv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plv.setLoadState(false);
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:  //返回
                onBackPressed();
                break;
        }
    }

    /**
     * Builds the pageNum and pageSize query and picks the endpoint by mFromWhere, where 1 uses the
     * plain path and 2 the /super path. Each callback outcome goes to the handler as message what
     * 1 (the response body), 2 (the error message) or 3 (no network).
     */
    private void getList(int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(mPageSize));
        // Shows the loading indicator; the handler hides it again for each of the three outcomes.
        startLoading();
        String url = "";
        if (mFromWhere == 1) {
            url = "https://www.server.example/ypw/identification";
        } else if (mFromWhere == 2) {
            url = "https://www.server.example/ypw/identification/super";
        }
        HttpConnectUtil.sendGet(url, map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // No view is touched here; the body is posted to the handler, which was created
                // with the activity and does all UI work.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = result;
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
     * Each message first resets the load-more footer and hides the loading indicator. It then
     * treats what 1 as a page of data, 2 as an error toast and 3 as a no-network toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null obj, as with what 3, becomes an empty string.
            String str = msg.obj == null ? "" : "" + msg.obj;
            plv.setLoadState(false);
            stopLoading();
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(str)) {
                        // The anonymous TypeToken keeps the nested generic type, so Gson can build
                        // the wrapper, the page and the bean list together.
                        TypeToken<BaseHttpResultBean<BasePageBean<UploadWorkerInfoBean>>> typeToken = new TypeToken<BaseHttpResultBean<BasePageBean<UploadWorkerInfoBean>>>() {
                        };
                        BaseHttpResultBean<BasePageBean<UploadWorkerInfoBean>> baseHttpResultBean;
                        try {
                            baseHttpResultBean = new Gson().fromJson(str, typeToken.getType());
                        } catch (JsonParseException e) {
                            ToastUtils.showToast("加载失败", 100);
                            // Unparseable JSON shows a failure toast and leaves the page index,
                            // mHasData and the list unchanged.
                            break;
                        }
                        // Only a resultState of "1" counts as success; any other state shows the
                        // server's message as a toast.
                        if (baseHttpResultBean != null && "1".equals(baseHttpResultBean.getResultState())) {
                            BasePageBean<UploadWorkerInfoBean> basePageBean = baseHttpResultBean.getData();
                            if (basePageBean == null) {
                                ToastUtils.showToast("加载失败", 100);
                                break;
                            }
                            List<UploadWorkerInfoBean> list = basePageBean.getList();
                            if (list == null) {
                                ToastUtils.showToast("加载失败", 100);
                                break;
                            }
                            int size = list.size();
                            // A short page ends paging. With mPageSize 20, a page of 13 rows sets
                            // mHasData to false, while a full page of 20 leaves it true so the
                            // next pull-up asks again.
                            if (size >= 0 && size < mPageSize) {
                                mHasData = false;
                            }
                            mAdapter.addData(list);
                            // The index advances even for an empty page, so it counts pages the
                            // server answered rather than rows.
                            mPageIndex++;
                            // An empty page still triggers an explicit refresh of the list.
                            if (size == 0) {   //后台无新数据
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(baseHttpResultBean == null ? "加载失败" : baseHttpResultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // An error that has no message is shown as a timeout.
                    if (TextUtils.isEmpty(str)) {
                        str = "请求超时";
                    }
                    ToastUtils.showToast(str, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
}
