/*
 * Collects a job id, work days, reward amount and head count and publishes them as a reward with
 * an HTTP PUT. The job is picked from a dialog listing the user's posted positions; the dialog and
 * its list are created on the first tap, which also starts the one request that fills mDataList. A
 * row click stores the chosen id in mJobId and its name in mTvJob, and the submit click checks
 * that every field and mJobId are set before calling publish. All callbacks post Messages to
 * mHandler, which on a successful publish opens the reward list screen and closes this one.
 */
package com.quadevan.shuzhihui.company.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RewardJobPublishActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private EditText mEtDay;
    private EditText mEtMoney;
    private EditText mEtNeedNum;
    private LinearLayout mLlChooseJob;
    private TextView mTvJob;
    private TextView mTvSure;
    private Dialog mDialog;
    //已发布的职位
    private CommonAdapter mAdapter;
    private ArrayList<JobBean> mDataList = new ArrayList<>();
    /**
     * Id of the position picked in the dialog; the submit check refuses to publish while it is
     * empty.
     */
    private String mJobId;
    /**
     * Message code for the publish response; code 1 carries the position list, 2 a request error
     * and 3 no network.
     */
    private static final int REWARD_SUCCESS = 5;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String string = msg.obj + "";
            // Worked out for every message, though only the error case uses it; an empty text
            // falls back to the timeout message.
            String toast = TextUtils.isEmpty(string) ? "请求超时" : string;
            switch (msg.what) {
                case 1:
                    //获取到的数据
                    String jsonString = msg.obj + "";
                    if (TextUtils.isEmpty(jsonString)) {
                        return;
                    }
                    Gson mGson = new Gson();
                    Type type = new TypeToken<BaseHttpResultBean<ArrayList<JobBean>>>() {
                    }.getType();
                    BaseHttpResultBean<ArrayList<JobBean>> jsonObj;
                    try {
                        jsonObj = mGson.fromJson(jsonString, type);
                    } catch (JsonParseException e) {
                        break;
                    }
                    if ("1".equals(jsonObj.getResultState())) {
                        ArrayList<JobBean> data = jsonObj.getData();
                        if (data != null) {
                            if (data.size() > 0) {
                                // Rows are only appended, never cleared, so the list relies on
                                // getList running just once, when the dialog is first created.
                                mDataList.addAll(mDataList.size(), data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg1 = jsonObj.getMsg();
                        ToastUtils.showToast(msg1, 100);
                    }
                    break;
                case REWARD_SUCCESS:
                    String result = msg.obj + "";
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    Gson gson = new Gson();
                    BaseHttpResultBean bean;
                    try {
                        bean = gson.fromJson(result, BaseHttpResultBean.class);
                    } catch (JsonParseException e) {
                        break;
                    }
                    // On success the reward list screen is started and this form finished, so
                    // pressing back from the list does not return to the filled-in form.
                    if ("1".equals(bean.getResultState())) {
                        ToastUtils.showToast("悬赏发布成功", 100);
                        startActivity(new Intent(RewardJobPublishActivity.this,
                                RewardJobActivity.class));
                        finish();
                    } else {
                        ToastUtils.showToast(bean.getMsg(), 100);
                    }
                    break;
                case 2:
                    ToastUtils.showToast(toast, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made during the base
        // class's onCreate find this layout.
        setContentView(R.layout.activity_reward_job_publish);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setRightImageResource(R.drawable.icon_bianji);
        mTitleBar.setLeftLayoutClickListener(this);
        mTitleBar.setRightLayoutClickListener(this);

        mEtDay = findViewById(R.id.et_day);
        mEtMoney = findViewById(R.id.et_money);
        mEtNeedNum = findViewById(R.id.et_need_num);
        mLlChooseJob = findViewById(R.id.ll_choose_job);
        mTvJob = findViewById(R.id.tv_job);
        mTvSure = findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        mLlChooseJob.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                // Opens the reward list without finishing this form, so back returns here.
                startActivity(new Intent(this, RewardJobActivity.class));
                break;
            case R.id.ll_choose_job:
                showHasPublishJobDialog();
                break;
            case R.id.tv_sure:
                String day = mEtDay.getText().toString().trim();
                String money = mEtMoney.getText().toString().trim();
                String number = mEtNeedNum.getText().toString().trim();
                String jobName = mTvJob.getText().toString().trim();
                // Besides the three empty-field checks, the job must be chosen twice over: mJobId
                // must be set and the label must no longer read the placeholder text.
                if (TextUtils.isEmpty(day) || TextUtils.isEmpty(money)
                        || TextUtils.isEmpty(number) || TextUtils.isEmpty(mJobId)
                        || TextUtils.equals("可发布悬赏的职位", jobName)) {
                    ToastUtils.showToast("请完善信息", 100);
                } else {
                    publish(day, money, number);
                }
                break;
            default:
                break;
        }
    }

    private void publish(String day, String money, String number) {
        startLoading();
        String mUrl = "http://api.recruit.example/ypw/v2/reward-position";
        Map<String, String> params = new HashMap<>();
        // Values go to the server as typed, after trim; the screen does no numeric checking of
        // days, amount or count.
        params.put("positionId", mJobId);
        params.put("workDays", day);
        params.put("rewardAmount", money);
        params.put("needNum", number);
        HttpConnectUtil.sendPut(mUrl, params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = REWARD_SUCCESS;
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
     * 显示已发布职位的选择弹窗
     */
    private void showHasPublishJobDialog() {
        // The dialog is built and its data fetched only on the first tap; later taps just show the
        // existing dialog again, keeping the loaded list.
        if (null == mDialog) {
            mDialog = BaseDialog.createDialog(this, R.layout.dialog_publish_job, Gravity.CENTER);
            Window mWindow = mDialog.getWindow();
            TextView mTvNoData = mWindow.findViewById(R.id.tv_no_data);
            ListView mLv = mWindow.findViewById(R.id.lv);
            mLv.setEmptyView(mTvNoData);
            mAdapter = new CommonAdapter<JobBean>(this, mDataList, R.layout.item_has_publish_job) {
                @Override
                public void convert(ViewHolder helper, JobBean item) {
                    helper.setText(R.id.tv_position, item.getPostName());
                }
            };
            mLv.setAdapter(mAdapter);
            getList();
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row index maps straight into mDataList because that same list backs the
                    // adapter.
                    JobBean bean = mDataList.get(i);
                    mTvJob.setText(bean.getPostName());
                    mJobId = bean.getId();
                    mDialog.dismiss();
                }
            });
        } else {
            mDialog.show();
        }
    }

    /**
     * 获取已发布的职位列表
     */
    private void getList() {
        // Sends an empty parameter map; the response arrives as code 1, which fills mDataList and
        // refreshes mAdapter.
        Map<String, String> params = new HashMap<>();
        String mUrl = "http://api.recruit.example/ypw/v2/position-api";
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
}
