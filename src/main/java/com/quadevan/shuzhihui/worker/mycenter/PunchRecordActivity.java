/*
 * Lists a worker's punch records for one month at a time. On start it formats the current month
 * twice, once for the label and once in a yyyy-MM form that is sent as the month parameter;
 * tapping the label opens a year-month picker whose choice reloads the list the same way. The GET
 * callback posts a Message to the handler, which parses the reply and replaces the adapter's
 * contents, so only the chosen month is shown.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.worker.personal.PunchBean;
import com.yu.base.BaseActivity;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.data.PopDataYearMonth;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PunchRecordActivity extends BaseActivity {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    CommonAdapter mAdapter;
    /**
     * Format sent to the server as the month parameter; showDateFormat builds the label text for
     * the same date.
     */
    SimpleDateFormat backDateFormat = new SimpleDateFormat("yyyy-MM");
    SimpleDateFormat showDateFormat = new SimpleDateFormat("yyyy年MM月");// 设置日期格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_punch_record);
        // Must follow setContentView, because the bindings look up the views in the content just
        // set.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        // Starts with null data; the list is filled by refreshData once a reply arrives.
        mAdapter = new CommonAdapter<PunchBean>(this, null, R.layout.item_punch_record) {
            @Override
            public void convert(ViewHolder holder, PunchBean bean) {
                String punchDate = bean.getPunchDate();
                String startTime = bean.getStartTime();
                String endTime = bean.getEndTime();
                // Counts how many of the two punch times are present, so the number shown is 0, 1
                // or 2. Example: a start time with an empty end time gives "(打卡次数:1)", and the end
                // line reads "无".
                int punchNum = 0;
                if (!TextUtils.isEmpty(startTime)) {
                    punchNum++;
                } else {
                    startTime = "无";
                }
                if (!TextUtils.isEmpty(endTime)) {
                    punchNum++;
                } else {
                    endTime = "无";
                }
                holder.setText(R.id.tv_punch_date_and_num,
                        punchDate + " (打卡次数:" + punchNum + ")");
                holder.setText(R.id.tv_work_time, "上班打卡时间: " + startTime);
                // Addresses are shown as returned, with no placeholder for empty ones.
                holder.setText(R.id.tv_work_address, bean.getWorkAddress());
                holder.setText(R.id.tv_off_work_time, "下班打卡时间: " + endTime);
                holder.setText(R.id.tv_off_work_address, bean.getOffWorkAddress());
            }
        };
        lv.setAdapter(mAdapter);
        lv.setEmptyView(tvNoData);
    }

    @Override
    public void initData() {
        initCurrentTime();
    }

    @Override
    public void addListener() {

    }


    @OnClick(R.id.tv_time)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // The picker comes from getInstance, and each tap sets a fresh OK listener on it
                // before showing it anchored at the label.
                PopDataYearMonth pop = PopDataYearMonth.getInstance(this);
                pop.setOnClickOkListener(new PopDataYearMonth.OnClickOkListener() {
                    @Override
                    public void onClickOk(String year, String month) {
                        // Both the label and the query are built from the picker's year and month
                        // strings as given; the query takes the form year-month.
                        tvTime.setText(year + "年" + month + "月");
                        getPunchRecord(year + "-" + month);
                    }
                });
                pop.show(tvTime);
                break;
        }
    }

    /**
     * 获取打卡数据
     */
    private void getPunchRecord(String date) {
        Map<String, String> map = new HashMap<>();
        map.put("month", date);
        startLoading();
        // No paging: one request covers the whole month.
        HttpConnectUtil.sendGet("https://api.service.example/ypw/punch/record", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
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


    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A null obj, as in no-network messages, becomes an empty string so the emptiness
            // checks get non-null text.
            String message = msg.obj == null ? "" : msg.obj + "";
            stopLoading();
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Type type = new TypeToken<BaseHttpResultBean<ArrayList<PunchBean>>>() {
                        }.getType();
                        BaseHttpResultBean<ArrayList<PunchBean>> baseBean;
                        try {
                            // Malformed JSON is dropped without a toast, and the list keeps what
                            // it showed before.
                            baseBean = new Gson().fromJson(message, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        String state = baseBean.getResultState();
                        if (TextUtils.equals("1", state)) {
                            ArrayList<PunchBean> newList = baseBean.getData();
                            // Replaces rather than appends, since each reply holds a whole month.
                            mAdapter.refreshData(newList);
                        } else {
                            ToastUtils.showToast(baseBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // An exception with no message falls back to a timeout notice.
                    if (TextUtils.isEmpty(message)) {
                        message = "请求超时";
                    }
                    ToastUtils.showToast(message, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 初始化当前时间
     */
    private void initCurrentTime() {
        // Runs from initData, so the first load is the device's current month, formatted in the
        // default time zone.
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        String backFormatDate = backDateFormat.format(date);
        String showFormatDate = showDateFormat.format(date);
        tvTime.setText(showFormatDate);
        getPunchRecord(backFormatDate);
    }
}
