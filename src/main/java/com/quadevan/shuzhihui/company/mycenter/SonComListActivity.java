/*
 * Shows the account's subsidiary companies as a list and reloads it from the server each time the
 * screen resumes. getSonComList sends a GET request and turns its success, error and no-network
 * callbacks into messages with codes 1, 2 and 3. handler receives those messages, stops the
 * loading indicator and either refreshes the adapter or shows a toast. Tapping a row opens
 * JiBenziliaoComActivity with that company's id, and the right title button opens the same screen
 * with no id.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.company.personal.SonCom;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.util.ArrayList;

/**
 * 描述：子公司列表
 */
public class SonComListActivity extends BaseActivity implements View.OnClickListener {
    private BaseTitleBar mTitleBar;
    private TextView mTvNoData;
    private PullUpLoadMoreListView mMlvComList;
    private CommonAdapter<SonCom> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views that initView looks up with
        // findViewById already exist.
        setContentView(R.layout.activity_son_com_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(this);
        mTitleBar.setRightLayoutClickListener(this);
        mTvNoData = findViewById(R.id.tv_no_data);
        mMlvComList = findViewById(R.id.mlv_com_list);
        // mTvNoData takes the list's place whenever the adapter has no rows.
        mMlvComList.setEmptyView(mTvNoData);
        // The adapter starts with no data; handler fills it through refreshData once a request
        // succeeds.
        mAdapter = new CommonAdapter<SonCom>(this, null, R.layout.item_son_com_list) {
            @Override
            public void convert(ViewHolder helper, SonCom bean) {
                String tempStr = bean.getCompanyName();
                // Appends an audit label to the company name: 0 not submitted, 1 under review, 2
                // rejected, 3 approved. Any other value shows the bare name, so name A with state
                // 1 becomes "A (审核中)" and A with state 7 stays "A".
                switch (bean.getAuditState()) {
                    case 0:
                        tempStr = tempStr + " (未提交)";
                        break;
                    case 1:
                        tempStr = tempStr + " (审核中)";
                        break;
                    case 2:
                        tempStr = tempStr + " (审核未通过)";
                        break;
                    case 3:
                        tempStr = tempStr + " (审核通过)";
                        break;
                    default:
                        break;
                }

                helper.setText(R.id.tv_com_name, tempStr);
            }
        };
        mMlvComList.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
        // The whole list arrives in one request with no paging, so load-more just ends the loading
        // state at once.
        mMlvComList.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //加载完毕后调用此方法
                mMlvComList.setLoadState(false);
            }
        });

        mMlvComList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SonComListActivity.this, JiBenziliaoComActivity.class);
                // The row position indexes straight into the adapter data, and that company's id
                // travels as the comId extra.
                intent.putExtra("comId", mAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                // The right title button opens the company detail screen without a comId extra.
                intent = new Intent(SonComListActivity.this, JiBenziliaoComActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the list whenever the activity returns to
        // the front, such as after coming back from the detail screen.
        getSonComList();
    }

    private void getSonComList(){
        startLoading();
        HttpConnectUtil.sendGet("http://www.jobsite.example/ypw/company-info", null,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The callbacks only post messages; all view and adapter work happens in
                        // handler, on the thread that created it.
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
     * Message codes are 1 for a response body, 2 for an error text and 3 for no network.
     * stopLoading runs first for every code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // String concatenation turns a null obj into the text "null", so result itself is
            // never null.
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean<ArrayList<SonCom>> bean;
                        try {
                            // A body that is not valid JSON for the wrapper type leaves the list
                            // as it was and shows no toast.
                            bean = new Gson().fromJson(result,
                                    new TypeToken<BaseHttpResultBean<ArrayList<SonCom>>>() {
                                    }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        // A resultState of "1" means the query succeeded; any other value shows
                        // the server's msg instead.
                        if ("1".equals(bean.getResultState())) {
                            //查询成功
                            final ArrayList<SonCom> data = bean.getData();
                            if (data == null) {
                                // A null data list keeps whatever rows are already shown.
                                return;
                            }
                            mAdapter.refreshData(data);
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // An empty error message is replaced by a timeout text.
                    result = TextUtils.isEmpty(result) ? "请求超时" : result;
                    ToastUtils.showToast(result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
}
