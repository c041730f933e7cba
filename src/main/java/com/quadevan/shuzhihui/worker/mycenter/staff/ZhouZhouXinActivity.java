/*
 * Shows a clock-in screen with the date, weekday and time, the current address, today's start and
 * end punch times and the week's expected salary, and sends start and end punches. Every request
 * made through HttpConnectUtil reports back by posting a Message to the handler, whose what code
 * (1 to 6) selects how the reply is parsed and which fields and views change. The shared fields
 * mStartTime and mEndTime, filled from today's record or from a punch reply, decide which punch
 * taps are accepted. The coordinates and address written by location() are sent with each punch. A
 * successful end punch requests the week pay again.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.DateBean;
import com.quadevan.shuzhihui.bean.worker.personal.PunchBean;
import com.quadevan.shuzhihui.worker.mycenter.PunchRecordActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.sollerex.shanzhiwang.utils.network.JsonCallback;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.MyApplication;
import com.sollerex.shanzhiwang.utils.network.OkGoUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.ToolLocation;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 : 周周薪
 */

public class ZhouZhouXinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The annotated views are assigned by ZhouZhouXinActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate; they are null before that call and again after unbind.
     */
    @BindView(R.id.tv_year_month_day)
    TextView tvYearMonthDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_hour_minute)
    TextView tvHourMinute;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_week_pay)
    TextView tvWeekPay;
    @BindView(R.id.tv_start_punch)
    TextView tvStartPunch;
    @BindView(R.id.tv_end_punch)
    TextView tvEndPunch;
    @BindView(R.id.ll_start_punch)
    LinearLayout llStartPunch;
    @BindView(R.id.ll_end_punch)
    LinearLayout llEndPunch;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    /**
     * Intent extra key read in initData; the value is later sent as the punch's type parameter
     * unless today's record replaces it.
     */
    public static final String PUNCH_TYPE = "punchType"; //打卡类型:0白班,1夜班
    /**
     * Both formatters are used only by setTimeUiByLong and format in the default time zone, e.g.
     * one instant gives the date line and the hour : minute line.
     */
    SimpleDateFormat mFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat mFormat2 = new SimpleDateFormat("HH : mm");
    /**
     * The three codes below share the handler with the literal codes 1 (today's record), 2
     * (request error) and 3 (no network), so any new code must differ from all six.
     */
    private static final int WORK_PUNCH = 4; //上班打卡
    private static final int OFF_WORK_PUNCH = 5; //下班打卡
    private static final int WEEK_PAY = 6; //周薪
    private String mPunchType;
    /**
     * Set when the permission dialog is answered with a denial; while true, onResume stops asking,
     * though a punch tap without a fix still calls isLoadPermission.
     */
    private boolean mLocationDenied;
    private String mStartTime;
    private String mEndTime;
    /**
     * Both stay 0 until a fix arrives; the punch taps treat both coordinates being 0, or an empty
     * address, as no fix.
     */
    private double mLongitude;
    private double mLatitude;
    private String mAddressStr;

    /**
     * Created during construction, so it runs on the main looper and the view updates below happen
     * on the UI thread rather than the network callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null obj becomes the text "null" here rather than an empty string, so the isEmpty
            // checks below only skip a reply that is literally empty.
            String result = "" + msg.obj;
            // Each request called startLoading and every outcome, success, error or no network,
            // arrives here, so the indicator is stopped before any branch runs.
            stopLoading();
            switch (msg.what) {
                case 1: //打卡记录
                    if (!TextUtils.isEmpty(result)) {
                        // TypeToken keeps the generic argument so Gson fills a PunchBean inside
                        // the wrapper; a class literal would lose it.
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> resultBean;
                        try {
                            resultBean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            // Unparseable JSON ends handling with no toast and no change to the
                            // punch times.
                            break;
                        }
                        // Only a resultState of "1" counts as success; any other value shows the
                        // server's msg instead.
                        if (TextUtils.equals("1", resultBean.getResultState())) {
                            PunchBean bean = resultBean.getData();
                            if (bean != null) {
                                // The record's punch type overrides the intent's value, so later
                                // punches send the type from today's record.
                                mPunchType = bean.getPunchType();
                                mStartTime = bean.getStartTime();
                                mEndTime = bean.getEndTime();
                                // An empty time leaves its view at the layout's visibility and
                                // keeps the field empty, which still blocks the end punch.
                                if (!TextUtils.isEmpty(mStartTime)) {
                                    tvStartPunch.setVisibility(View.VISIBLE);
                                    tvStartPunch.setText(mStartTime);
                                }
                                if (!TextUtils.isEmpty(mEndTime)) {
                                    tvEndPunch.setVisibility(View.VISIBLE);
                                    tvEndPunch.setText(mEndTime);
                                }
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2: //请求错误
                    // The timeout text shows only when result is empty; a missing exception
                    // message reaches here as the text "null".
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3: //没有网络;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // Start punch reply: only the start time is updated, the stored end time is
                // untouched.
                case WORK_PUNCH: //上班打卡
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> resultBean;
                        try {
                            resultBean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if (TextUtils.equals("1", resultBean.getResultState())) {
                            ToastUtils.showToast("上班打卡成功", 100);
                            PunchBean bean = resultBean.getData();
                            if (bean != null) {
                                mStartTime = bean.getStartTime();
                                tvStartPunch.setVisibility(View.VISIBLE);
                                tvStartPunch.setText(mStartTime);
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                // End punch reply: on success the end time is shown and the week pay is fetched
                // again, which restarts the loading indicator.
                case OFF_WORK_PUNCH: //下班打卡
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> resultBean;
                        try {
                            resultBean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if (TextUtils.equals("1", resultBean.getResultState())) {
                            ToastUtils.showToast("下班打卡成功", 100);
                            PunchBean bean = resultBean.getData();
                            if (bean != null) {
                                mEndTime = bean.getEndTime();
                                tvEndPunch.setVisibility(View.VISIBLE);
                                tvEndPunch.setText(mEndTime);
                            }
//                            结算
                            getWeekPay();
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                // Parsed with org.json rather than Gson, e.g. a data.weekSalary of "1200" shows as
                // 本周预计薪资: 1200. A missing key throws JSONException, which is ignored, so the
                // previous text stays.
                case WEEK_PAY: //周薪
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (TextUtils.equals("1", object.getString("resultState"))) {
                                JSONObject obj = object.getJSONObject("data");
                                String weekSalary = obj.getString("weekSalary");
                                tvWeekPay.setText("本周预计薪资: " + weekSalary);
                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and bindings come before super.onCreate so the bound fields are non-null before
        // the base class runs.
        setContentView(R.layout.activity_zhou_zhou_xin);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
    }

    @Override
    public void initData() {
        // A missing extra leaves mPunchType null, and any value other than "0" or "1" leaves the
        // label empty.
        mPunchType = getIntent().getStringExtra(PUNCH_TYPE);
        String type = "";
        if (TextUtils.equals("0", mPunchType)) {
            type = "白班";
        } else if (TextUtils.equals("1", mPunchType)) {
            type = "夜班";
        }
        tvType.setText(type);
        // Device time is shown first; getNetTime in onResume replaces it with server time when
        // that request succeeds.
        getLocalTime(); //本地时间
        // Two requests go out back to back, each calling startLoading; each reply handled calls
        // stopLoading.
        getPunchToday();
        getWeekPay();
    }

    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(this);
        // Only the left button and the second right button get this listener; onClick tells them
        // apart by view id.
        titleBar.setRightLayoutClickListener2(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2: //打卡记录
                startActivity(new Intent(this, PunchRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a denial the dialog is not reopened on each return to the screen; otherwise
        // location is requested on every resume.
        if (!mLocationDenied) {
            isLoadPermission();
        }
        // Server time is fetched on every resume, so the clock shown refreshes when the user
        // returns but not while the screen stays open.
        getNetTime();
    }

    /**
     * 获取周薪
     */
    private void getWeekPay() {
        startLoading();
        // No parameters are sent; success is tagged WEEK_PAY, errors 2 and no network 3.
        HttpConnectUtil.sendGet("http://www.punchcard.example/ypw/punch", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String responseContent) {
                // obtainMessage takes a pooled Message already targeted at this handler, and
                // sendMessage moves the reply onto the handler's thread.
                Message msg = handler.obtainMessage();
                msg.what = WEEK_PAY;
                msg.obj = responseContent;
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

    /**
     * 获取今日打卡记录
     */
    private void getPunchToday() {
        startLoading();
        // Same callback pattern as getWeekPay, but success is tagged 1 so the handler fills both
        // punch times and the punch type.
        HttpConnectUtil.sendGet("http://www.punchcard.example/ypw/punch/today", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String responseContent) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = responseContent;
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

    /**
     * 获取本地时间
     */
    private void getLocalTime() {
        setTimeUiByLong(System.currentTimeMillis());
    }

    /**
     * 获取服务器时间
     */
    private void getNetTime() {
        // Uses OkGo with a typed JsonCallback instead of the handler, so loading is neither
        // started nor stopped; only onSuccess is overridden, so a failure leaves the device time
        // shown.
        OkGoUtils.get("http://www.punchcard.example/ypw//date", new JsonCallback<DateBean>() {
            @Override
            public void onSuccess(Response<DateBean> response) {
                if (response != null) {
                    String date = response.body().getData().getDate();
                    if (!TextUtils.isEmpty(date)) {
                        // The server string must follow the pattern yyyy-MM-dd HH:mm:ss and is
                        // read in the device's default time zone.
                        long millis = TimeUtils.string2Millis(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

                        setTimeUiByLong(millis);
                    }
                }
            }
        });
    }

    /**
     * 时间戳设置时间Ui
     *
     * @param millis
     */
    private void setTimeUiByLong(long millis) {
        // The same instant is formatted twice and also loaded into a Calendar to choose the
        // weekday label.
        Date date = new Date(millis);
        String format1 = mFormat1.format(date);
        String format2 = mFormat2.format(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // All seven Calendar values are covered, so week is never left empty for a valid date.
        int day = calendar.get(Calendar.DAY_OF_WEEK); // 指示一个星期中的某天。
        String week = "";
        switch (day) {
            case Calendar.SUNDAY: // SUNDAY = 1;
                week = "星期天";
                break;
            case Calendar.MONDAY: // MONDAY = 2;
                week = "星期一";
                break;
            case Calendar.TUESDAY:// TUESDAY = 3;
                week = "星期二";
                break;
            case Calendar.WEDNESDAY: // WEDNESDAY = 4;
                week = "星期三";
                break;
            case Calendar.THURSDAY: // THURSDAY = 5;
                week = "星期四";
                break;
            case Calendar.FRIDAY: // FRIDAY = 6;
                week = "星期五";
                break;
            case Calendar.SATURDAY: // SATURDAY = 7;
                week = "星期六";
                break;
        }
        tvYearMonthDay.setText(format1);
        tvWeek.setText(week);
        tvHourMinute.setText(format2);
    }

    /**
     * 地址定位
     */
    private void isLoadPermission() {
        // Runtime permission exists only from API 23 on; below that the install-time grant applies
        // and location starts at once.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Code 11 must match the check in onRequestPermissionsResult; the answer arrives
                // there later, not from this call.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            } else {
                location();
            }
        } else {
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as a denial.
            mLocationDenied = grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED;
            if (!mLocationDenied) {
                location();
            }
        }
    }

    /**
     * 地理位置
     */
    private void location() {
        // The callback writes the coordinates and address that both punch requests send.
        ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {
            @Override
            public void onLocationSuccess(BDLocation bdLocation) {
                // Coordinates are stored even when the address is empty, so such a fix still
                // triggers the no-location dialog on punch.
                mLongitude = bdLocation.getLongitude();
                mLatitude = bdLocation.getLatitude();
                mAddressStr = bdLocation.getAddrStr();
                if (!TextUtils.isEmpty(mAddressStr)) {
                    String country = bdLocation.getCountry();
                    String province = bdLocation.getProvince();
                    // Country and province are removed by text replacement, e.g. an address of
                    // country + province + city + street becomes city + street; that shortened
                    // form is shown and also sent with punches.
                    mAddressStr = mAddressStr.replace(country, "");
                    mAddressStr = mAddressStr.replace(province, "");
                    tvAddress.setText(mAddressStr);
                }
                LogUtil.d("经度,纬度:" + mLongitude + "," + mLatitude);
                LogUtil.d("位置:" + mAddressStr);
            }
        }, true);
    }

    /**
     * Called through the binding class, whose debouncing listener filters rapid repeat taps before
     * reaching this method.
     */
    @OnClick({R.id.ll_start_punch, R.id.ll_end_punch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_punch: //上班打卡
//                如果结束了,就不让上班了
                if (!TextUtils.isEmpty(mEndTime)) {
                    ToastUtils.showToast("下班打卡后,不能再上班打卡", 100);
                } else {
                    //                    校验该位置
                    if (mLongitude == 0 && mLatitude == 0 || TextUtils.isEmpty(mAddressStr)) {
                        isLoadPermission();
                        AlertDialogUtils.showDialog("定位未成功提醒", "定位暂未成功,是否确定打卡", this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isUpdateWorkPunch();
                            }
                        });
                    } else {
                        isUpdateWorkPunch();
                    }
                }
                break;
            case R.id.ll_end_punch: //下班打卡
//                如果没上班,则不让下班
                if (TextUtils.isEmpty(mStartTime)) {
                    ToastUtils.showToast("请先上班打卡", 100);
                } else {
                    //                    校验该位置
                    if (mLongitude == 0 && mLatitude == 0 || TextUtils.isEmpty(mAddressStr)) {
                        // Same location check as the start punch, leading to isUpdateOffWorkPunch
                        // instead.
                        isLoadPermission();
                        AlertDialogUtils.showDialog("定位未成功提醒", "定位暂未成功,是否确定打卡", this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isUpdateOffWorkPunch();
                            }
                        });
                    } else {
                        isUpdateOffWorkPunch();
                    }
                }
                break;
        }
    }

    /**
     * 判断上班打卡还是更新上班打卡
     */
    private void isUpdateWorkPunch() {
        // With no start time the punch goes out at once; otherwise the user must confirm
        // overwriting it.
        if (TextUtils.isEmpty(mStartTime)) {
            workPunch();
        } else {
            AlertDialogUtils.showDialog("更新打卡", "确定更新上班打卡时间?", this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workPunch();
                }
            });
        }
    }

    /**
     * 上班打卡
     */
    private void workPunch() {
        // Before any fix the address may be null and the coordinates 0.0; mPunchType may be null
        // when neither the intent nor today's record supplied it.
        Map<String, String> params = new HashMap<>();
        params.put("punchAddress", mAddressStr);
        params.put("punchLongitude", "" + mLongitude); //打卡经度
        params.put("punchLatitude", "" + mLatitude); //打卡纬度
        params.put("type", mPunchType);
        startLoading();
        // Start uses PUT and end uses PATCH on the same address with the same parameters, so the
        // HTTP method alone tells the two punches apart.
        HttpConnectUtil.sendPut("http://www.punchcard.example/ypw/punch", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String responseContent) {
                Message msg = handler.obtainMessage();
                msg.what = WORK_PUNCH;
                msg.obj = responseContent;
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

    /**
     * 判断下班打卡还是更新下班打卡
     */
    private void isUpdateOffWorkPunch() {
        // Same confirm-before-overwrite rule as isUpdateWorkPunch, applied to the end time.
        if (TextUtils.isEmpty(mEndTime)) {
            offWorkPunch();
        } else {
            AlertDialogUtils.showDialog("更新打卡", "确定更新下班打卡时间?", this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offWorkPunch();
                }
            });
        }
    }

    /**
     * 下班打卡
     */
    private void offWorkPunch() {
        // Same parameters as workPunch; only the HTTP method and the handler code differ.
        Map<String, String> params = new HashMap<>();
        params.put("punchAddress", mAddressStr);
        params.put("punchLongitude", "" + mLongitude); //打卡经度
        params.put("punchLatitude", "" + mLatitude); //打卡纬度
        params.put("type", mPunchType);
        startLoading();
        HttpConnectUtil.sendPatch("http://www.punchcard.example/ypw/punch", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String responseContent) {
                Message msg = handler.obtainMessage();
                msg.what = OFF_WORK_PUNCH;
                msg.obj = responseContent;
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

}
