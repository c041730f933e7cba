/*
 * Shows one job posting and lets a signed-in worker act on it, in one of two modes. With a "jobId"
 * extra it loads a company job; with a store-job id, from the intent or a sticky JobDetailEvent,
 * it hides the company-only sections and shows a bind button instead. Every network call starts
 * the shared progress dialog and posts its outcome to the handler with a numeric what code, and
 * the handler stops the dialog, parses the JSON and updates the views on the main thread.
 * changeUiByBean fills mCompanyId, mApplyId and mComTel, which the click listeners read later, so
 * company, cancel and call actions only carry real values after the details have loaded.
 */
package com.quadevan.shuzhihui.worker.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import co.lujun.androidtagview.TagContainerLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostBean;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.worker.event.JobDetailEvent;
import com.quadevan.shuzhihui.worker.mycenter.EditJiBenActivity;
import com.melleno.MessageHelp;
import com.sollerex.shanzhiwang.share.ShareUtils;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.sollerex.shanzhiwang.ui.view.progress.Waiting;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler subclass held in the handler field, which
 * routes every HTTP callback back to the main thread.
 */
@SuppressLint("HandlerLeak")
public class JobDetailActivity extends BaseActivity {

    private ImageView companyLogo;
    private TextView companyName;
    private TextView jobName, tvFanxian;
    private TextView jobWages;
    private TextView jobBackground;
    private TextView job_type;
    private TextView btn_renzheng;
    private TextView work_guize;
    private TextView workAddress;
    private TextView province;
    private TextView lookNum;
    private BaseTitleBar mTitleBar;
    private TextView tv_zhize, tv_yaoqiu, tv_shuoming;
    private LinearLayout layout2, ll_fanxian;
    private Button btn_phone, btn_kefu;
    private Button mBtRegister;

    /**
     * Request code passed to requestPermissions when asking for the CALL_PHONE permission.
     */
    private final int CALL_CODE = 12;
    /**
     * The three ids start empty and are only replaced by changeUiByBean. Until then the company
     * screen gets an empty companyId and a cancel request would have nothing after the final
     * slash.
     */
    private String mCompanyId = "";
    private String mJobId = "";
    private String mApplyId = "";

    /**
     * One progress dialog shared by every request; any message reaching the handler stops it,
     * whichever request sent it.
     */
    private Waiting mWaiting = new Waiting();
    TagContainerLayout tags;

    /**
     * Phone number shown in the call dialog and dialed by callPhone; it stays null until job
     * details arrive.
     */
    private String mComTel;
    /**
     * Intent extra key for store-job mode; initData reads it only when no "jobId" extra is
     * present.
     */
    public static final String STORE_JOB_ID = "isStoreJob";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_job_detail_worker);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering here delivers any JobDetailEvent already
        // posted, right away. Registering in onStart and unregistering in onStop means events
        // arrive only while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Switches the screen into store-job mode for a non-empty job id, doing the same steps as the
     * store branch of initData. A null event or an empty id leaves the screen unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(JobDetailEvent event) {
        if (event != null) {
            String storeJobId = event.getJobId();
            if (!TextUtils.isEmpty(storeJobId)) {
                findViewById(R.id.ll_bottom_help).setVisibility(View.GONE);
                findViewById(R.id.ll_label).setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                mTitleBar.setRightLayoutVisibility2(View.GONE);
                // The bind button only becomes visible in store-job mode; the click captures this
                // event's id, so a later event replaces the listener with its own id.
                mTvBind.setVisibility(View.VISIBLE);

                mTvBind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindStoreJob(storeJobId);
                    }
                });

                getStoreJobInfo(storeJobId);
            }
        }
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.job_detail_title);

        NestedScrollView scrollView = findViewById(R.id.scroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar turns opaque blue once the content has scrolled more than 200
                // pixels and goes fully transparent again at 200 or less. For example, scrollY 201
                // paints it blue and scrollY 150 clears it.
                if (scrollY > 200) {
                    mTitleBar.setBackgroundColor(Color.parseColor("#6AB7FD"));
                } else {
                    mTitleBar.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });

        jobName = findViewById(R.id.job_name);
        tvFanxian = findViewById(R.id.tv_fanxian);
        jobWages = findViewById(R.id.job_wages);
        jobBackground = findViewById(R.id.job_background);

        companyLogo = findViewById(R.id.company_logo);
        companyName = findViewById(R.id.company_name);
        job_type = findViewById(R.id.job_type);
        btn_renzheng = findViewById(R.id.btn_renzheng);
        work_guize = findViewById(R.id.work_guize);
        province = findViewById(R.id.company_province);
        lookNum = findViewById(R.id.company_look_people);
        workAddress = findViewById(R.id.work_address);

        mBtRegister = findViewById(R.id.online_regist);
        btn_phone = findViewById(R.id.btn_phone);
        btn_kefu = findViewById(R.id.btn_kefu);

        tv_zhize = findViewById(R.id.tv_zhize);
        tv_yaoqiu = findViewById(R.id.tv_yaoqiu);
        tv_shuoming = findViewById(R.id.tv_shuoming);
        layout2 = findViewById(R.id.layout2);
        ll_fanxian = findViewById(R.id.ll_fanxian);
        // These last views are stored in fields declared further down the class; the handler and
        // changeUiByBean use them.
        tags = (TagContainerLayout) findViewById(R.id.tags);
        ll_bottom_online = findViewById(R.id.ll_bottom_online);
        mBtHelpRegister = findViewById(R.id.bt_help_register);
        mTvBind = findViewById(R.id.tv_bind);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("职位详情");
        // Pads the title bar area for the immersive layout before any content is loaded.
        setImmerseLayout(mTitleBar.layout_title);
        Intent intent = getIntent();
        mJobId = intent.getStringExtra("jobId");
        // A company job id takes priority. The store-job extra is only read when "jobId" is
        // missing or empty, and with neither extra nothing is requested.
        if (!TextUtils.isEmpty(mJobId)) {
            getCompanyJobDetails(mJobId);
        } else {
            String storeJobId = intent.getStringExtra(STORE_JOB_ID);
            if (!TextUtils.isEmpty(storeJobId)) {
                findViewById(R.id.ll_bottom_help).setVisibility(View.GONE);
                findViewById(R.id.ll_label).setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                mTitleBar.setRightLayoutVisibility2(View.GONE);
                mTvBind.setVisibility(View.VISIBLE);

                mTvBind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindStoreJob(storeJobId);
                    }
                });

                getStoreJobInfo(storeJobId);
            }
        }
    }

    /**
     * Loads a store job by GET and hands the body to the handler as STORE_JOB_INFO (13). Errors
     * post code 2 with the exception message, and no network posts code 3.
     */
    private void getStoreJobInfo(final String storeJobId) {
        if (TextUtils.isEmpty(storeJobId)) return;

        // The same resource path serves both loading and binding; only the HTTP method differs,
        // GET here and POST in bindStoreJob.
        String url = "http://www.jobsite.example/ypw/store-position/" + storeJobId;
        mWaiting.startProgressDialog(this);
        HttpConnectUtil.sendGet(url, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = 13;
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
     * Binds the store job with a POST and no parameters to the same path used for loading it. The
     * handler answers BIND_STORE_JOB (14) with a toast and leaves the views unchanged.
     */
    private void bindStoreJob(String storeJobId) {
        if (TextUtils.isEmpty(storeJobId)) return;

        String url = "http://www.jobsite.example/ypw/store-position/" + storeJobId;
        mWaiting.startProgressDialog(this);
        HttpConnectUtil.sendPost(url, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = 14;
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
     * These constants equal the literal what values 13 and 14 used when the store-job requests
     * post their messages; the handler's switch matches them by name.
     */
    private static final int BIND_STORE_JOB = 14;
    private static final int STORE_JOB_INFO = 13;

    @Override
    public void addListener() {
        mTitleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing builds the link from mJobId, so the shared URL points to the company job
                // id passed in the intent. Users who are not logged in get the login prompt
                // instead.
                if (isLogin())
                    ShareUtils.showShareDialog(JobDetailActivity.this, "才聚平台", "才聚平台职位分享!",
                            "http://www.jobsite.example:9012/share/post.html?p=" + mJobId);
                else
                    toLogin();
            }
        });
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    callPhoneDialog();
                else
                    toLogin();
            }
        });
        btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service goes straight to MessageHelp's startMeiQia without any login
                // check, unlike the phone and sign-up buttons.
                MessageHelp.getInstance().startMeiQia(JobDetailActivity.this);
            }
        });
        mBtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // The button's text doubles as its state. changeUiByBean and a successful
                    // sign-up set it, and here the text decides whether tapping signs up or
                    // cancels. Any other text makes the tap do nothing.
                    if (mBtRegister.getText().equals("在线报名")) {
                        // 立即报名
                        AlertDialogUtils.showDialog("职位报名提示", "是否确认报名该职位", JobDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is only sent after the user confirms the dialog; the
                                // handler's ONLINE_SIGN_UP branch then updates the button.
                                registerForSelf();
                            }
                        });
                    } else if (mBtRegister.getText().equals("取消报名")) {
                        AlertDialogUtils.showDialog("取消报名提示", "确认取消报名该职位", JobDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelRegisterForSelf();
                            }
                        });
                    }
                } else {
                    toLogin();
                }
            }
        });

        mBtHelpRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing up someone else opens a separate form screen and passes the current job
                // id as "postId".
                Intent intent = new Intent(JobDetailActivity.this, EditOtherJiBenActivity.class);
                intent.putExtra("postId", mJobId);
                startActivity(intent);
            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(JobDetailActivity.this, CompanyDetailActivity.class);
                // Uses the company id captured by changeUiByBean; it is still empty if the details
                // have not loaded.
                intent.putExtra("companyId", mCompanyId);
                startActivity(intent);
            }
        });
    }

    private boolean isLogin() {
        // Login state is a boolean preference stored under "islogin" and read as false when
        // absent.
        return SharedPreferencesUtils.getParam("islogin", false);
    }

    private void toLogin() {
        // Only asks; LoginActivity opens only when the user confirms the dialog.
        AlertDialogUtils.showDialog("是否去登陆?", "", JobDetailActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches full company-job details by GET. Success posts what 1, which parses a JobBean and
     * passes it to changeUiByBean.
     */
    private void getCompanyJobDetails(String jobId) {
        String url = "http://www.jobsite.example/ypw/client/position/" + jobId;

        mWaiting.startProgressDialog(JobDetailActivity.this);

        HttpConnectUtil.sendGet(url, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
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

    private void registerForSelf() {
        // Signs the current user up with a POST carrying positionId = mJobId. The reply arrives as
        // ONLINE_SIGN_UP (10).
        String url = "http://www.jobsite.example/ypw/client/apply";

        Map<String, String> params = new HashMap<>();
        params.put("positionId", mJobId);

        mWaiting.startProgressDialog(JobDetailActivity.this);
        HttpConnectUtil.sendPost(url, params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = 10;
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

    private void cancelRegisterForSelf() {
        // Cancels by sending DELETE for the application id that changeUiByBean stored from the
        // loaded job. The reply arrives as ONLINE_SIGN_CANCLE (9).
        String url = "http://www.jobsite.example/ypw/client/apply/" + mApplyId;

        mWaiting.startProgressDialog(JobDetailActivity.this);
        HttpConnectUtil.sendDelete(url, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = 9;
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

    private RelativeLayout ll_bottom_online;
    private Button mBtHelpRegister;
    /**
     * Handler what codes for the cancel and sign-up replies, matching the literals 9 and 10 posted
     * by those requests.
     */
    private static final int ONLINE_SIGN_CANCLE = 9;
    private static final int ONLINE_SIGN_UP = 10;

    /**
     * A Handler built with no looper binds to the thread that creates it; this field is set while
     * the activity is constructed on the main thread, so handleMessage always runs there, whatever
     * thread the HTTP callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stopped before the switch so that every result, including errors and unparsed
            // replies, closes the dialog.
            mWaiting.stopProgressDialog();

            // The concatenation turns any message object into a string, so every branch can work
            // on text.
            String json = "" + msg.obj;

            Gson gson = new Gson();
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(json)) {
                        BaseHttpResultBean<JobBean> resultBean;
                        try {
                            // A reply that cannot be parsed ends the branch quietly with no toast,
                            // leaving the screen as it was.
                            resultBean = gson.fromJson(json, new TypeToken<BaseHttpResultBean<JobBean>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }

                        String resultState = resultBean.getResultState();
                        // Only resultState "1" applies the data; any other state shows the
                        // server's msg as a toast.
                        if ("1".equals(resultState)) {
                            JobBean jobBean = resultBean.getData();
                            if (jobBean != null) {
                                changeUiByBean(jobBean);
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case BIND_STORE_JOB:
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // Bind replies are read with org.json, not Gson, since only
                            // resultState and msg are needed. A JSONException is swallowed, so a
                            // malformed reply shows nothing.
                            JSONObject jsonObject = new JSONObject(json);
                            String resultState = jsonObject.getString("resultState");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("绑定成功", 100);
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                        }
                    }
                    break;
                case STORE_JOB_INFO:
                    if (!TextUtils.isEmpty(json)) {
                        BaseHttpResultBean<StorePostBean> resultBean;
                        try {
                            resultBean = gson.fromJson(json, new TypeToken<BaseHttpResultBean<StorePostBean>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        // Store-job data goes straight into the shared views, with labels added
                        // for the store and factory lines. Applying the company-job fields is left
                        // to changeUiByBean.
                        if ("1".equals(resultBean.getResultState())) {
                            StorePostBean storePostBean = resultBean.getData();
                            if (storePostBean != null) {
                                jobName.setText(storePostBean.getPositionName());
                                tvFanxian.setText(storePostBean.getBackSalary());
                                jobWages.setText(storePostBean.getSalary());
                                job_type.setText("门店: " + storePostBean.getStoreName());
                                jobBackground.setText("工厂: " + storePostBean.getFactory());
                                tv_zhize.setText(storePostBean.getWork());
                                tv_yaoqiu.setText(storePostBean.getRequirements());
                                tv_shuoming.setText(storePostBean.getCaption());
                                workAddress.setText(storePostBean.getAddress());
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    String error = json;
                    // Uses the error text from onError when there is any, and falls back to the
                    // timeout message when it is empty.
                    error = TextUtils.isEmpty(error) ? "请求超时" : error;
                    ToastUtils.showToast(error, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

                case ONLINE_SIGN_CANCLE:
                    try {
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = new JSONObject(json);
                            String resultState = jsonObject.getString("resultState");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("取消报名成功！", 100);
                                // After a successful cancel the screen closes through
                                // onBackPressed rather than flipping the button back to sign-up.
                                onBackPressed();
                            } else if ("2".equals(resultState)) {
                                ToastUtils.showToast("取消报名失败！", 100);
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }

                        }
                    } catch (JSONException e) {
                    }
                    break;
                case ONLINE_SIGN_UP:
                    if (!TextUtils.isEmpty(json)) {
                        BaseHttpResultBean resultBean;
                        try {
                            resultBean = gson.fromJson(json, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }

                        String resultState = resultBean.getResultState();
                        if ("1".equals(resultState)) {
                            // On success the button switches to the cancel state so the next tap
                            // offers cancellation. mApplyId is left as it was.
                            mBtRegister.setText("取消报名");
                            mBtRegister.setBackgroundResource(R.drawable.selector_rectangle_red_to_gray);

                            Intent intent = new Intent(JobDetailActivity.this, RegisterResultActivity.class);
                            if (resultBean.getData() != null) {
                                try {
                                    // The raw reply is parsed a second time with org.json to read
                                    // data.workDays and data.rewardAmount as strings. For example,
                                    // workDays "30" and rewardAmount "500" give the extra
                                    // 入职30天,返现500元. A missing field throws JSONException, which
                                    // skips the extra without stopping navigation.
                                    String data = json;
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                                    String days = jsonObject2.getString("workDays");
                                    String money = jsonObject2.getString("rewardAmount");
                                    // The reward text is only passed when the amount is non-empty
                                    // and not "0"; otherwise RegisterResultActivity gets just
                                    // "fromWhat".
                                    if (!TextUtils.isEmpty(money) && !TextUtils.equals("0", money)) {
                                        intent.putExtra("weal", "入职" + days + "天,返现" + money + "元");
                                    }
                                } catch (JSONException e) {
                                }
                            }
                            intent.putExtra("fromWhat", "JobDetailActivity");
                            JobDetailActivity.this.startActivity(intent);
                        } else if ("2".equals(resultState)) {
                        	// resultState "2" offers a dialog that opens EditJiBenActivity so the
                        	// user can complete their profile.
                        	AlertDialogUtils.showDialog2("报名失败", "去完善简历信息？", JobDetailActivity.this, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(JobDetailActivity.this,EditJiBenActivity.class);
									startActivity(intent);
								}
							});
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
            }
        }
    };
    private TextView mTvBind;

    /**
     * Copies a loaded company job into every view and stores the ids and phone that later clicks
     * depend on, so it must run before sharing, company navigation, cancelling or calling can use
     * real values.
     */
    protected void changeUiByBean(JobBean bean) {
        mCompanyId = bean.getCompanyId();
        mApplyId = bean.getApplyId();
        mComTel = bean.getCommonPhone();

        // The bottom sign-up bar is shown only when the stored userType is "worker", and a missing
        // preference counts as worker.
        String userType = SharedPreferencesUtils.getParam("userType", "worker");
        if (userType.equals("worker")) {
            ll_bottom_online.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_online.setVisibility(View.GONE);
        }
        // An applyId of "0" or empty means not yet applied and gives the blue sign-up state. Any
        // other value means applied, so the button shows cancel with a red background.
        if (TextUtils.equals("0", mApplyId) || TextUtils.isEmpty(mApplyId)) {
            mBtRegister.setText("在线报名");
            mBtRegister.setBackgroundResource(R.drawable.selector_rectangle_blue_to_gray);
        } else {
            mBtRegister.setText("取消报名");
            mBtRegister.setBackgroundResource(R.drawable.selector_rectangle_red_to_gray);
        }

        jobName.setText(bean.getPostName());
        jobWages.setText(bean.getPayScope());
        job_type.setText("岗位类型：" + bean.getJobPostType());
        // postType 0 shows full-time and every other value shows part-time.
        jobBackground.setText("求职类别：" + (bean.getPostType() == 0 ? "全职" : "兼职"));  // Integer	0：全职，1：兼职
        GlideImageLoadUtils.showImageViewToRound(this, R.drawable.ic_stub, "http://www.jobsite.example/images/" + bean.getLogo(), companyLogo);

        companyName.setText(bean.getCompanyName());
        String companyAddress = bean.getCompanyAddress();
        if (!TextUtils.isEmpty(companyAddress)) {
            // Dashes in the company address become vertical bars, e.g. "A-B-C" shows as "A|B|C";
            // an empty address shows a placeholder.
            String new_companyAddress = companyAddress.replaceAll("-", "|");
            province.setText(new_companyAddress);
        } else {
            province.setText("地址未填");
        }

        lookNum.setText("浏览数" + bean.getViewCount());

        // The duty, requirement and extra fields are only overwritten when non-empty, so empty
        // values leave whatever text the layout already had.
        if (!TextUtils.isEmpty(bean.getWork())) {
            tv_zhize.setText(bean.getWork());
        }
        if (!TextUtils.isEmpty(bean.getPostRequire())) {
            tv_yaoqiu.setText(bean.getPostRequire());
        }
        if (!TextUtils.isEmpty(bean.getExtra())) {
            tv_shuoming.setText(bean.getExtra());
        }

        // Dashes in the province/city are dropped before the street address is appended, e.g.
        // "X-Y" plus "Road 5" gives "XYRoad 5". An empty province/city leaves workAddress
        // untouched even if an address exists.
        String workingProvinceCity = bean.getProvincialCity().replace("-", "");
        String address = bean.getAddress();
        if (!TextUtils.isEmpty(workingProvinceCity)) {
            if (!TextUtils.isEmpty(address))
                workAddress.setText(workingProvinceCity + address);
            else
                workAddress.setText(workingProvinceCity);
        }
        int rewardAmount = bean.getRewardAmount();
        // A zero reward hides the cash-back label and leaves work_guize as it was. Otherwise both
        // show the same days-and-amount text, e.g. 30 days and 500 give 入职30天,返现500元.
        if (rewardAmount == 0) {
            tvFanxian.setVisibility(View.GONE);
        } else {
            tvFanxian.setVisibility(View.VISIBLE);
            String text = "入职" + bean.getWorkDays() + "天," + "返现" + rewardAmount + "元";
            work_guize.setText(text);
            tvFanxian.setText(text);
        }

        // 标签
        String weal = bean.getWeal();
        if (!TextUtils.isEmpty(weal)) {
            tags.setVisibility(View.VISIBLE);
            // Old tags are cleared first so a reload does not duplicate them. The comma split
            // drops trailing empty pieces: "a,b," makes two tags, while "a,,b" makes three, one of
            // them empty.
            tags.removeAllTags();
            String[] split = weal.split(",");
            for (int i = 0; i < split.length; i++) {
                tags.addTag(split[i]);
            }
        } else {
            tags.setVisibility(View.GONE);
        }

    }


    /**
     * Shows mComTel in a custom centered dialog. Cancel just dismisses it, and OK dismisses it
     * before trying to place the call.
     */
    private void callPhoneDialog() {
        //打开拨打电话对话框提示选择
        final Dialog dialog = BaseDialog.createDialog(this,
                R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView tv_dialog_context = (TextView) window.findViewById(R.id.tv_dialog_context);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

        tv_dialog_context.setText(mComTel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // From API 23 on, CALL_PHONE is a runtime permission. When it is missing, the
                // request is made with CALL_CODE and this tap places no call; when granted, or on
                // older versions, an empty phone number also stops before dialing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(JobDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        //申请拨打电话权限
                        // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
                        ActivityCompat.requestPermissions(JobDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        if (TextUtils.isEmpty(mComTel))
                            return;
                        //调用打电话的方法
                        callPhone();
                    }
                } else {
                    if (TextUtils.isEmpty(mComTel))
                        return;
                    callPhone();
                }
            }
        });
    }


    /**
     * 调用拨打电话的方法
     */
    @SuppressLint("MissingPermission")
    private void callPhone() {
        // ACTION_CALL dials right away instead of opening the dialer, which is why the CALL_PHONE
        // permission is needed. The lint warning is suppressed because the only caller does the
        // runtime check on API 23 and above.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mComTel);
        intent.setData(data);
        startActivity(intent);
    }

}
