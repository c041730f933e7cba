/*
 * Lets a worker add a work-experience entry or edit an existing one. initData builds the list from
 * the JSON array cached in shared preferences under experiencejson, and tapping a row copies it
 * into the form and records its id in editId. Save checks that all four fields are filled, then
 * posts them together with the stored user id and editId. On success, handler writes the returned
 * list back to the same preference key, sets result 102 and finishes, so the cache stays in step
 * with the server and the caller learns of the change.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.JobJingYanAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.ExperienceBean;
import com.quadevan.shuzhihui.bean.ExperienceObj;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.JsonUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyListView;
import com.yu.view.data.PopDataYearMonth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作经验：新增，或点选一条修改
 */
public class EditJingYanActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titlebar;
    private MyListView lv_jingyan;
    private EditText ed_company, ed_position;
    private TextView tv_start_time, tv_end_time, tv_save;
    /**
     * Backs the adapter and the row-click lookup; it is filled once in initData from the cache.
     */
    private List<ExperienceObj> experiencelist = new ArrayList<ExperienceObj>();
    private JobJingYanAdapter jobAdapter;
    /** 正在修改的工作经验，新增时为空 */
    private String editId = "";

    /**
     * Created on the main thread, so handleMessage runs there and can finish the activity and show
     * toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        ExperienceBean bean;
                        try {
                            bean = new Gson().fromJson(result, ExperienceBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(bean.getResultState())) {
                            ToastUtils.showToast("保存成功！", 100);
                            // The returned list replaces the cached JSON, and the next opening of
                            // this screen reads it back in initData.
                            SharedPreferencesUtils.setParam("experiencejson", JsonUtil.beanListToJson(bean.getData()));
                            // Result code 102 tells the calling screen that a save succeeded.
                            setResult(102);
                            finish();
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_jingyan);
        // The layout is set before super.onCreate, so the views exist for any setup the base class
        // runs during creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        lv_jingyan = (MyListView) findViewById(R.id.lv_jingyan);
        ed_company = (EditText) findViewById(R.id.ed_company);
        ed_position = (EditText) findViewById(R.id.ed_position);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
        titlebar.setTitle("工作经验");
        setImmerseLayout(titlebar.layout_title);
        try {
            // A missing cache gives the default empty string, which JSONArray rejects with a
            // JSONException. The exception is caught, and the list keeps whatever was added before
            // the failure, so it is empty when parsing fails at once.
            JSONArray jsonArray = new JSONArray(SharedPreferencesUtils.getParam("experiencejson", ""));
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // optString returns "" for an absent key, so a partial object still yields an
                // entry. Values are passed in the order company, endTime, position, startTime,
                // createTime, userId, id, which must match the constructor's parameters.
                experiencelist.add(new ExperienceObj(obj.optString("company"), obj.optString("endTime"), obj.optString("position"),
                        obj.optString("startTime"), obj.optString("createTime"), obj.optString("userId"), obj.optString("id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jobAdapter = new JobJingYanAdapter(this, experiencelist);
        lv_jingyan.setAdapter(jobAdapter);
    }

    @Override
    public void addListener() {
        titlebar.setLeftLayoutClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        lv_jingyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExperienceObj obj = experiencelist.get(position);
                // editId keeps this id for every later save on this screen, since nothing resets
                // it.
                editId = obj.getId();
                ed_company.setText(obj.getCompany());
                ed_position.setText(obj.getPosition());
                tv_start_time.setText(obj.getStartTime());
                tv_end_time.setText(obj.getEndTime());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                chooseTime((TextView) v);
                break;
            case R.id.tv_save:
                String company = ed_company.getText().toString().trim();
                String position = ed_position.getText().toString().trim();
                // Both dates are the year-month text that chooseTime wrote into the views.
                String startTime = tv_start_time.getText().toString();
                String endTime = tv_end_time.getText().toString();
                if (TextUtils.isEmpty(company) || TextUtils.isEmpty(position) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    ToastUtils.showToast("请完善工作经验", 100);
                } else {
                    String userId = SharedPreferencesUtils.getParam("id", "");
                    // keys and values are parallel arrays: the n-th key names the n-th value. An
                    // empty editId sends id as empty, which is the add case.
                    sendDataFromSer(new String[]{"userId", "id", "company", "position", "startTime", "endTime"},
                            new String[]{userId, editId, company, position, startTime, endTime});
                }
                break;
        }
    }

    /**
     * Uses the shared picker from getInstance and sets its listener on each call, so the chosen
     * year and month go to whichever TextView opened it.
     */
    private void chooseTime(final TextView tv) {
        PopDataYearMonth pop = PopDataYearMonth.getInstance(this);
        pop.setOnClickOkListener(new PopDataYearMonth.OnClickOkListener() {
            @Override
            public void onClickOk(String year, String month) {
                // Example: year Y and month M are shown as "Y-M".
                tv.setText(year + "-" + month);
            }
        });
        pop.show(tv);
    }

    private void sendDataFromSer(String[] keys, String[] values) {
        startLoading();
        HttpConnectUtil.sendPost("http://www.app-server.example/ypw/workExperienceApi/saveWorkExperience.app", keys, values,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = ex.getMessage();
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
    protected void onDestroy() {
        // Pairs with PopDataYearMonth.getInstance in chooseTime and resets the shared instance
        // when this screen is destroyed, before the base class's teardown.
        PopDataYearMonth.setInstanceNull();
        super.onDestroy();
    }
}
