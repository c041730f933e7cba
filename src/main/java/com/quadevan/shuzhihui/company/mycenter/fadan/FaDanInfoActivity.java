/*
 * Shows one order's details, read-only. initData reads the order id from the launching intent and
 * calls getInfo, which sends a GET for that id. The network callbacks post a Message to mHandler.
 * On the main thread, mHandler parses the JSON envelope and, when the state is "1" and data is
 * present, fills the text views through updateUiByBean. Message codes connect the two halves: 1
 * carries the response body, 2 an error message, and 3 signals no network.
 */
package com.quadevan.shuzhihui.company.mycenter.fadan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.company.personal.FaDanBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

/**
 * 发单详情（全部发单中点开的一单，只读）
 */
public class FaDanInfoActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private TextView mTvPosition;
    private TextView mTvComName;
    private TextView mTvFanxian;
    private TextView mTvWorkContent;
    private TextView mTvWelfare;
    private TextView mTvNeed;
    private TextView mTvOtherInfo;
    private TextView mTvTel;
    private TextView mTvState;
    private TextView mTvDate;
    /**
     * Order id from the intent extra keyed by FaDanEditorActivity.MONAD_ID; getInfo appends it
     * directly to the request path.
     */
    private String mMonadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so mTitleBar and the text views can be found by
        // any setup the base class runs during creation.
        setContentView(R.layout.activity_fa_dan_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mTvComName = (TextView) findViewById(R.id.tv_com_name);
        mTvFanxian = (TextView) findViewById(R.id.tv_fanxian);
        mTvWorkContent = (TextView) findViewById(R.id.tv_work_content);
        mTvWelfare = (TextView) findViewById(R.id.tv_welfare);
        mTvNeed = (TextView) findViewById(R.id.tv_need);
        mTvOtherInfo = (TextView) findViewById(R.id.tv_other_info);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvDate = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setTitle("发单详情");
        mMonadId = getIntent().getStringExtra(FaDanEditorActivity.MONAD_ID);
        getInfo();
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_left) {
            onBackPressed();
        }
    }

    /**
     * Built in a field initializer on the main thread, so it is bound to the main looper;
     * handleMessage runs there and can update views whichever thread the HTTP callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Loading stops first for every message code, so the spinner started in getInfo clears
            // whatever the outcome.
            stopLoading();
            // A null obj, as in the no-network case, becomes the empty string; any other value
            // uses its string form.
            String result = msg.obj == null ? "" : "" + msg.obj;
            switch (msg.what) {
                case 1:
                    // An empty body is ignored with no message and the views stay blank.
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean<FaDanBean> bean;
                        try {
                            bean = new Gson().fromJson(result, new TypeToken<BaseHttpResultBean<FaDanBean>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // Malformed JSON shows a parse-failure toast, and break leaves the
                            // switch before bean is read.
                            ToastUtils.showToast("数据解析失败", 100);
                            break;
                        }
                        // State "1" means success; a success with null data leaves the views
                        // unchanged.
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {
                                updateUiByBean(bean.getData());
                            }
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Shows the exception's message, or the timeout text when that message was
                    // null or empty.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * 获取发单信息
     */
    private void getInfo() {
        // Started here and stopped by mHandler once any of the three callbacks answers.
        startLoading();
        HttpConnectUtil.sendGet("http://www.api.example/ypw/monad/" + mMonadId, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // obtainMessage takes a pooled Message already aimed at mHandler; what 1 marks
                // success and obj carries the raw body.
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                // getMessage may return null, which handleMessage turns into the timeout text.
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                // Code 3 needs no payload, so obj stays null.
                message.what = 3;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Each field goes to its view behind a fixed label prefix. The free-text fields and both dates
     * go through nullToEmpty, so a missing value prints as nothing after its label.
     */
    private void updateUiByBean(FaDanBean data) {
        mTvPosition.setText(data.getPosition());
        mTvComName.setText(data.getCompanyName());
        mTvFanxian.setText("返现：" + data.getBackInfo());
        mTvWorkContent.setText("工作内容：" + nullToEmpty(data.getWorkContent()));
        mTvWelfare.setText("福利待遇：" + nullToEmpty(data.getWelfare()));
        mTvNeed.setText("招聘要求：" + nullToEmpty(data.getDemand()));
        mTvOtherInfo.setText("其他信息：" + nullToEmpty(data.getRemark()));
        mTvTel.setText("联系方式：" + data.getContactInfo());
        // over 0 shows the not-closed label; any other value, such as 1, shows the closed label.
        mTvState.setText(data.getOver() == 0 ? "未结单" : "已结单");
        // Example: start A and a null end render as "A - ".
        mTvDate.setText(nullToEmpty(data.getStartDate()) + " - " + nullToEmpty(data.getEndDate()));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
