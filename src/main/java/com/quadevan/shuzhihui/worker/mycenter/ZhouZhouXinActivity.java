/*
 * Drives a worker's clock-in screen: it shows the date, weekday and time, finds the device
 * location, and sends start and end punches. It loads today's punch record and the week's expected
 * salary. The date and time come from the device clock first, then from a network server's Date
 * header. Every HTTP callback posts a Message to the one handler, whose what code picks how the
 * reply is parsed: 1 today's record, 2 error, 3 no network, 4 start punch, 5 end punch, 6 weekly
 * pay. The handler fills mStartTime and mEndTime, and these gate the buttons. Each punch sends the
 * coordinates and address stored by location().
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.worker.personal.PunchBean;
import com.yu.base.BaseActivity;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.ToastUtils;
import com.yu.utils.ToolLocation;

import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound view fields below are filled by ZhouZhouXinActivity_ViewBinding when ButterKnife.bind
 * runs in onCreate.
 */
public class ZhouZhouXinActivity extends BaseActivity {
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
    @BindView(R.id.tv_punch_record)
    TextView tvPunchRecord;
    @BindView(R.id.ll_start_punch)
    LinearLayout llStartPunch;
    @BindView(R.id.ll_end_punch)
    LinearLayout llEndPunch;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * mFormat1 gives the year, month and day joined by Chinese unit characters; mFormat2 gives
     * 24-hour time with a spaced colon, e.g. "08 : 05". Both use the default time zone and are
     * only called from setTimeUiByLong on the main thread.
     */
    SimpleDateFormat mFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat mFormat2 = new SimpleDateFormat(
            "HH : mm");
    /*上班打卡*/
    private static final int WORK_PUNCH = 4;
    /*下班打卡*/
    private static final int OFF_WORK_PUNCH = 5;
    /**
     * Handler code for the weekly-pay reply. The literal codes 1, 2 and 3 mean today's record,
     * error and no network, so new codes must not reuse 1 to 6.
     */
    private static final int WEEK_PAY = 6;
    /**
     * Longitude and latitude stay 0.0 until a location succeeds; onViewClicked treats both being
     * zero as "not located".
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * Street address with the country and province names removed; empty or null also counts as not
     * located.
     */
    private String mAddressStr;
    /**
     * Start and end times from the server; onViewClicked lets a punch proceed only if these allow
     * it.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Intent extra key. A value of "0" shows the day-shift label, "1" the night-shift label, and
     * any other value or a missing extra leaves the label empty.
     */
    public static final String PUNCH_TYPE = "punchType";
    /**
     * Sent as "type" in both punch requests; today's record from the server replaces the intent
     * value.
     */
    private String mPunchType;//打卡类型
    /**
     * Set once the user denies the location permission, so onResume stops asking again.
     */
    private boolean mLocationDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_zhou_zhou_xin);
        // Binding must follow setContentView, or the required views cannot be found.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout();
    }

    @Override
    public void initData() {
        // A null extra matches neither branch, so tvType shows an empty string.
        mPunchType = getIntent().getStringExtra(PUNCH_TYPE);
        String punchTypeStr = "";
        if (TextUtils.equals("0", mPunchType)) {
            punchTypeStr = "白班";
        } else if (TextUtils.equals("1", mPunchType)) {
            punchTypeStr = "夜班";
        }
        tvType.setText(punchTypeStr);
        // Local time is drawn at once so the clock is never blank; getNetTime in onResume may
        // replace it later.
        getLocalTime();
        // Both requests call startLoading, and the handler calls stopLoading once for each reply.
        getPunchToday();
        getWeekPay();
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from settings or another screen refreshes the
        // location.
        if (!mLocationDenied) {
            isLoadPermission();
        }
        getNetTime();
    }


    /**
     * 查询本周预计薪资
     */
    private void getWeekPay() {
        // Plain GET with no parameters. Success posts WEEK_PAY with the body, an exception posts 2
        // with its message, and no network posts 3.
        startLoading();
        HttpConnectUtil.sendGet("http://www.punch.example/ypw/punch", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = WEEK_PAY;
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

    /**
     * 查询今日打卡记录
     */
    private void getPunchToday() {
        startLoading();
        // Same callback pattern as getWeekPay, but a successful body is posted with code 1.
        HttpConnectUtil.sendGet("http://www.punch.example/ypw/punch/today", null, new HttpConnectUtil.HttpCallbackListener() {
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

    /**
     * 从本地获取时间
     */
    private void getLocalTime() {
        // The device clock may be wrong; it is only the first value shown.
        long timeMillis = System.currentTimeMillis();
        setTimeUiByLong(timeMillis);

    }


    /**
     * 从网络获取时间
     */
    private void getNetTime() {

        // Network I/O must stay off the main thread, so a plain thread does the request and passes
        // the result back through runOnUiThread, because views can only change on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    URL url = new URL("http://www.ntsc.ac.cn");//取国家授时中心的网站
                    URLConnection uc = url.openConnection();//生成连接对象
                    uc.connect();//发出连接
                    // URLConnection.getDate reads the response's Date header and returns 0 when
                    // the header is absent.
                    final long time = uc.getDate();  //取得网站日期时间（时间戳）

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A zero time means no header, so the local time already on screen is
                            // kept.
                            if (time != 0) {
                                setTimeUiByLong(time);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure leaves the local time in place and warns that it may be off.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("当前时间可能存在误差", 100);

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 根据时间戳获取年月日等
     */
    private void setTimeUiByLong(long time) {
        Date date = new Date(time);
        String yearMonthDay = mFormat1.format(date);
        String hourMinute = mFormat2.format(date);
        String weekStr = "";
        // Calendar uses the default time zone. DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7,
        // so a Monday returns 2 and shows 星期一.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.DAY_OF_WEEK);//获取星期
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = "星期天";
                break;
            case Calendar.MONDAY:
                weekStr = "星期一";
                break;
            case Calendar.TUESDAY:
                weekStr = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "星期三";
                break;
            case Calendar.THURSDAY:
                weekStr = "星期四";
                break;
            case Calendar.FRIDAY:
                weekStr = "星期五";
                break;
            case Calendar.SATURDAY:
                weekStr = "星期六";
                break;
        }

        tvYearMonthDay.setText(yearMonthDay);
        tvWeek.setText(weekStr);
        tvHourMinute.setText(hourMinute);
    }



    /*解决权限问题*/


    private void isLoadPermission() {
        // Runtime permissions start at API 23; below that the permission is granted at install, so
        // location() runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code 11 must match the case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .ACCESS_FINE_LOCATION}, 11);
            } else {
                location();
            }
        } else {
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                // An empty grantResults happens when the request is interrupted, and it counts as
                // denied.
                mLocationDenied = grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED;
                if (!mLocationDenied) {
                    location();
                }
                break;
            default:
                break;
        }
    }

    private void location() {
        ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation
                .InterfaceBDLocation() {
            @Override
            public void onLocationSuccess(BDLocation location) {
                // The coordinates are overwritten even when the address is empty, so a fix without
                // an address still leaves nonzero values.
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                mAddressStr = location.getAddrStr();
                if (!TextUtils.isEmpty(mAddressStr)) {
                    String country = location.getCountry();
                    String province = location.getProvince();
                    // String.replace deletes every occurrence of the country and province names,
                    // not just a leading one, leaving the city-level part for display and upload.
                    mAddressStr = mAddressStr.replace(country, "");
                    mAddressStr = mAddressStr.replace(province, "");
                    tvAddress.setText(mAddressStr);
                }
                LogUtil.d("经度,纬度:" + mLongitude + "," + mLatitude);
                LogUtil.d("位置:" + mAddressStr);
            }
        }, true);
    }

    

    @OnClick({R.id.ll_start_punch, R.id.ll_end_punch, R.id.tv_punch_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_end_punch://下班打卡
                // The end punch needs a known start time, taken either from today's record or from
                // a successful start punch.
                if (TextUtils.isEmpty(mStartTime)) {
                    ToastUtils.showToast("请先上班打卡", 100);
                } else {
                    // When not located, this asks for location again in the background and lets
                    // the user confirm. Confirming sends whatever values are stored at that
                    // moment, which may be 0.0 coordinates and a null address.
                    if ((mLongitude == 0 && mLatitude == 0) || TextUtils
                            .isEmpty(mAddressStr)) {
                        isLoadPermission();
                        AlertDialogUtils.showDialog("定位未成功提醒", "定位暂未成功,是否确定打卡",
                                ZhouZhouXinActivity.this,
                                new View.OnClickListener() {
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
            case R.id.ll_start_punch://上班打卡


                // Once an end time exists, no new start punch is allowed.
                if (!TextUtils.isEmpty(mEndTime)) {
                    ToastUtils.showToast("下班打卡后,不能再上班打卡", 100);
                } else {

                    if ((mLongitude == 0 && mLatitude == 0) || TextUtils
                            .isEmpty(mAddressStr)) {
                        isLoadPermission();
                        AlertDialogUtils.showDialog("定位未成功提醒", "定位暂未成功,是否确定打卡",
                                ZhouZhouXinActivity.this,
                                new View.OnClickListener() {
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
            case R.id.tv_punch_record:
                startActivity(new Intent(ZhouZhouXinActivity.this, PunchRecordActivity
                        .class));
                break;
            default:
                break;
        }
    }

    /**
     * 是否更新上班打卡时间
     */
    private void isUpdateWorkPunch() {
        // The first punch is sent at once; a second punch must be confirmed because it replaces
        // the stored time.
        if (TextUtils.isEmpty(mStartTime)) {
            workPunch();
        } else {
            AlertDialogUtils.showDialog("更新打卡", "确定更新上班打卡时间?",
                    ZhouZhouXinActivity.this,
                    new View.OnClickListener() {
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
        // Coordinates become decimal strings, e.g. "0.0" when not located. The start punch uses
        // PUT, and offWorkPunch sends the same fields with PATCH.
        Map<String, String> map = new HashMap<>();
        map.put("punchAddress", mAddressStr);
        map.put("punchLongitude", mLongitude + "");
        map.put("punchLatitude", mLatitude + "");
        map.put("type", mPunchType);
        startLoading();
        // A successful reply is posted with WORK_PUNCH; errors and no network use the shared codes
        // 2 and 3.
        HttpConnectUtil.sendPut("http://www.punch.example/ypw/punch", map, new HttpConnectUtil
                .HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = WORK_PUNCH;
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

    /**
     * 是否更新下班打卡时间
     */
    private void isUpdateOffWorkPunch() {
        // Mirrors isUpdateWorkPunch, but for the end time.
        if (TextUtils.isEmpty(mEndTime)) {
            offWorkPunch();
        } else {
            AlertDialogUtils.showDialog("更新打卡", "确定更新下班打卡时间?",
                    ZhouZhouXinActivity.this,
                    new View.OnClickListener() {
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
        Map<String, String> map = new HashMap<>();
        map.put("punchAddress", mAddressStr);
        map.put("punchLongitude", mLongitude + "");
        map.put("punchLatitude", mLatitude + "");
        map.put("type", mPunchType);
        startLoading();
        // Same form fields as workPunch, sent with PATCH; success posts OFF_WORK_PUNCH.
        HttpConnectUtil.sendPatch("http://www.punch.example/ypw/punch", map, new HttpConnectUtil
                .HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = OFF_WORK_PUNCH;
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

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is
     * created on the main thread, so handleMessage can update views even though the HTTP callbacks
     * run elsewhere.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = msg.obj + "";
            // Each request started one loading indicator, so each reply stops it before it is
            // handled.
            stopLoading();
            switch (msg.what) {
                case WEEK_PAY:
                    // The reply is read as raw JSON. A resultState of "1" shows data.weekSalary,
                    // any other state shows msg, and bad JSON is ignored silently.
                    if (!TextUtils.isEmpty(message)) {
                        JSONObject baseObj;
                        try {
                            baseObj = new JSONObject(message);
                            String resultState = baseObj.getString("resultState");
                            if (TextUtils.equals("1", resultState)) {
                                JSONObject dataObj = baseObj.getJSONObject("data");
                                String weekSalary = dataObj.getString("weekSalary");
                                tvWeekPay.setText("本周预计薪资: "+weekSalary);
                            } else {
                                String msg1 = baseObj.getString("msg");
                                ToastUtils.showToast(msg1, 100);
                            }

                        } catch (JSONException e) {
                        }
                    }
                    break;
                case OFF_WORK_PUNCH:
                    if (!TextUtils.isEmpty(message)) {
                        // TypeToken keeps the generic argument so that Gson fills data as a
                        // PunchBean rather than a map.
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> baseBean = new Gson().fromJson
                                (message, type);
                        String state = baseBean.getResultState();
                        if (TextUtils.equals("1", state)) {
                            ToastUtils.showToast("下班打卡成功", 100);

                            PunchBean punchBean = baseBean.getData();
                            if (punchBean != null) {
                                mEndTime = punchBean.getEndTime();
                                tvEndPunch.setVisibility(View.VISIBLE);
                                tvEndPunch.setText(mEndTime);
                            }
                            // After an end punch the estimate is fetched again, which starts
                            // another loading cycle.
                            getWeekPay();
                        } else {
                            ToastUtils.showToast(baseBean.getMsg(), 100);
                        }
                    }
                    break;
                case WORK_PUNCH:
                    if (!TextUtils.isEmpty(message)) {
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> baseBean = new Gson().fromJson
                                (message, type);
                        String state = baseBean.getResultState();
                        if (TextUtils.equals("1", state)) {
                            ToastUtils.showToast("上班打卡成功", 100);
                            PunchBean punchBean = baseBean.getData();
                            if (punchBean != null) {
                                mStartTime = punchBean.getStartTime();
                                tvStartPunch.setVisibility(View.VISIBLE);
                                tvStartPunch.setText(mStartTime);
                            }

                        } else {
                            ToastUtils.showToast(baseBean.getMsg(), 100);
                        }
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> baseBean = new Gson().fromJson
                                (message, type);
                        String state = baseBean.getResultState();
                        if (TextUtils.equals("1", state)) {
                            PunchBean punchBean = baseBean.getData();
                            if (punchBean != null) {
                                // The server's punch type replaces the intent extra, so later
                                // punches send the type the server reports.
                                mPunchType = punchBean.getPunchType();
                                mStartTime = punchBean.getStartTime();
                                mEndTime = punchBean.getEndTime();
                                // Each time label is shown only when present, so a record with
                                // only a start time leaves the end label in its default state.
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
                            ToastUtils.showToast(baseBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(message)) {
                        // Falls back to a timeout message when the exception text is empty.
                        message = "请求超时";
                    }
                    ToastUtils.showToast(message, 100);
                    break;
                case 3:
                    // Code 3 comes from every notNet callback and carries no object.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                default:
                    break;
            }
        }
    };

}
