/*
 * Shows one resume, fetched by the id passed in the intent. A logged-in company account can add it
 * to its talent pool and then call the candidate. initData reads the login flag and user type from
 * shared preferences, hides the join button for non-company users, and starts the fetch. Every
 * network callback only posts a Message to the main-thread handler, which stops the loading
 * indicator, parses the body and then fills the views or reacts to the join result. Calling is
 * allowed only once mInTalent is 1 and mPhone is non-empty, and on API 23+ it first passes a
 * CALL_PHONE permission check.
 */
package com.quadevan.shuzhihui.company.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.FirstPageResumeEntity;
import com.quadevan.shuzhihui.company.vip.MyRenCaiActivity;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 个人简历详情界面
 */
public class ResumeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. Its value is appended to both request paths, so a missing extra puts the
     * text "null" into the URL through string concatenation.
     */
    public static final String RESUME_ID = "resumeID";
    /**
     * Message code for join responses, kept apart from codes 1, 2 and 3 used by the fetch and by
     * the shared error paths.
     */
    private static final int JOIN_RENCAIKU = 10;

    private String mResumeId;
    private BaseTitleBar mTitleBar;
    private ImageView mIvImage;
    private TextView mTvUserName, mTvLookNum, mTvPhone, mTvName, mTvSex, mTvAge, mTvMinzu, mTvAddress, mTvWage, mTvGangwei, mTvHealth;
    private LinearLayout mLlInfoBox;
    private Button mBtJoin;
    /**
     * Holds the dialog most recently built by showResumeDialog. The v_cancel, tv_buy and tv_my
     * branches of onClick dismiss it, and their click listeners are set only in that method.
     */
    private Dialog mDialog;
    /**
     * Read once in initData and not refreshed, so a login made elsewhere is not seen until the
     * screen is recreated.
     */
    private boolean mIsLogin;
    /**
     * Defaults to "worker" when no type is stored. Only "company" keeps the join button visible.
     */
    private String mUserType;
    /**
     * 1：简历已加入人才库；0：简历未加入人才库
     */
    private int mInTalent;

    /**
     * Request code that onRequestPermissionsResult matches before acting on a permission result.
     */
    private final int CALL_CODE = 12;
    /**
     * Starts empty and is overwritten by getUserInfo with the resume's link phone, which may be
     * null. TextUtils.isEmpty treats null and "" alike.
     */
    private String mPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.personal_detail_title);
        mIvImage = findViewById(R.id.personal_detail_userimg);
        mTvUserName = findViewById(R.id.personal_detail_username);
        mTvLookNum = findViewById(R.id.personal_detail_looknum);
        mTvPhone = findViewById(R.id.personal_detail_userphone);
        mBtJoin = findViewById(R.id.personal_detail_join);
        mTvName = findViewById(R.id.personal_detail_id_name);
        mTvSex = findViewById(R.id.personal_detail_sex);
        mTvAge = findViewById(R.id.personal_detail_age);
        mTvMinzu = findViewById(R.id.personal_detail_minzu);
        mTvAddress = findViewById(R.id.personal_detail_id_address);
        mTvWage = findViewById(R.id.personal_detail_wage);
        mTvGangwei = findViewById(R.id.gangwei_type);
        mTvHealth = findViewById(R.id.personal_detail_health);
        mLlInfoBox = findViewById(R.id.personal_detail_layout1);
    }

    @Override
    public void initData() {
        mLlInfoBox.setFocusable(true);
        mLlInfoBox.setFocusableInTouchMode(true);
        mTitleBar.setLeftImageResource(R.drawable.ic_arrow_left_white);
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.blue));
        setImmerseLayout(mTitleBar.layout_title);
        setSwipeBackEnable(false);
        // Read before getPersonalDetails, which needs it to build the URL.
        mResumeId = getIntent().getStringExtra(RESUME_ID);
        mIsLogin = SharedPreferencesUtils.getParam("islogin", false);
        mUserType = SharedPreferencesUtils.getParam("userType", "worker");

        if (!mUserType.equals("company")){
            mBtJoin.setVisibility(View.GONE);
        }
        // The response comes back to the handler as message 1 and is rendered there.
        getPersonalDetails();
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtJoin.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //加入人才库
            case R.id.personal_detail_join:

                // Without login, the join tap only offers the login screen.
                if (mIsLogin) {

                    // joinRenCaiKu runs only when the user confirms this dialog.
                    AlertDialogUtils.showDialog("提示", "是否确认移入人才库？", ResumeDetailActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            joinRenCaiKu();
                        }
                    });

                } else {
                    toLogin();
                }

                break;

            //电话号码
            case R.id.personal_detail_userphone:
                // Until the resume is in the talent pool and a number is known, tapping the phone
                // view does nothing.
                if (mInTalent == 1 && !TextUtils.isEmpty(mPhone)) {
                    callPhoneDialog();
                }
                break;

            //取消
            case R.id.v_cancel:
                // This id and the next two belong to the layout inflated in showResumeDialog,
                // whose listeners point back to this method.
                mDialog.dismiss();
                break;

            //购买简历下载数
            case R.id.tv_buy:
                mDialog.dismiss();
                ToastUtils.showToast("请联系客服", 100);
                break;

            //我的人才库
            case R.id.tv_my:
                mDialog.dismiss();
                startActivity(new Intent(ResumeDetailActivity.this, MyRenCaiActivity.class));
                // Finishing here means Back from the talent list does not return to this resume.
                finish();
                break;
        }
    }


    /**
     * 加入简历到人才库时弹出的提示对话框
     *
     * @param resumeNum 显示的简历份数
     */
    private void showResumeDialog(String resumeNum) {
        // Each call makes a new dialog and replaces mDialog. Clicks inside it are routed back to
        // this activity's onClick.
        mDialog = BaseDialog.createDialog(this, R.layout.dialog_resume_download_success, Gravity.CENTER);
        Window window = mDialog.getWindow();
        View mViewCancel = window.findViewById(R.id.v_cancel);
        TextView mTvResumeNum = window.findViewById(R.id.tv_resume_num);
        TextView mTvMy = window.findViewById(R.id.tv_my);
        TextView mTvBuy = window.findViewById(R.id.tv_buy);

        // The count from the join response gets a unit suffix, for example "3" becomes "3份".
        mTvResumeNum.setText(resumeNum + "份");
        mViewCancel.setOnClickListener(this);
        mTvMy.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
    }


    //提示登录对话框
    private void toLogin() {
        AlertDialogUtils.showDialog("是否去登陆?", "", ResumeDetailActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResumeDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                // The detail screen closes once the login screen opens.
                finish();
            }
        });

    }


    /**
     * Stores the talent flag and phone for onClick and callPhoneDialog, then fills every field. A
     * "worker" viewer only has the phone view made visible. Any other viewer sees the number, and
     * when mInTalent is 1 the join button is greyed out and disabled.
     */
    private void getUserInfo(FirstPageResumeEntity resume) {
        mInTalent = resume.getInTalent();
        mPhone = resume.getLinkPhone();
        if ("worker".equals(mUserType)) {
            mTvPhone.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(mPhone)){
                mTvPhone.setText(mPhone);
            }
            if (mInTalent == 1) {
                mBtJoin.setText("已加入人才库");
                mBtJoin.setEnabled(false);
                mBtJoin.setBackgroundColor(getResources().getColor(R.color.light_gray));
            }
        }

        // The head image name is appended to a fixed base path. icon_nohead is the placeholder.
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_nohead, "https://www.recruit.example/images/" + resume.getHeadImage(), mIvImage);
        mTvUserName.setText(resume.getUserName());
        mTvLookNum.setText("浏览数：" + resume.getViewCount() + "人");
        mTvName.setText("姓名：" + resume.getUserName());

        // Each optional field below falls back to the "暂未填写" text when it is null or empty.
        String sexStr = resume.getSexStr();
        if (TextUtils.isEmpty(sexStr)) {
            mTvSex.setText("性别：暂未填写");
        } else {
            mTvSex.setText("性别：" + sexStr);
        }

        String age = resume.getAge();
        if (TextUtils.isEmpty(age)) {
            mTvAge.setText("年龄：暂未填写");
        } else {
            mTvAge.setText("年龄：" + age);
        }

        String nationality = resume.getNationality();
        if (TextUtils.isEmpty(nationality)) {
            mTvMinzu.setText("民族：暂未填写");
        } else {
            mTvMinzu.setText("民族：" + nationality);
        }

        String nowAddressCity = resume.getNowAddressCity();
        if (TextUtils.isEmpty(nowAddressCity)) {
            mTvAddress.setText("所在城市：暂未填写");
        } else {
            // Every hyphen is removed, for example "X-Y" becomes "XY".
            String s = nowAddressCity.replace("-", "");
            mTvAddress.setText("所在城市：" + s);
        }

        String jobPostType = resume.getJobPostType();
        if (TextUtils.isEmpty(jobPostType)) {
            mTvGangwei.setText("岗位类型：暂未填写");
        } else {
            mTvGangwei.setText("岗位类型：" + jobPostType);
        }

        String pay = resume.getPay();
        if (TextUtils.isEmpty(pay)) {
            mTvWage.setText("薪资要求：暂未填写");
        } else {
            mTvWage.setText("薪资要求：" + pay);
        }

        String healths = resume.getHealths();
        if (TextUtils.isEmpty(healths)) {
            mTvHealth.setText("健康状况：暂未填写");
        } else {
            // Commas and '#' both become " | ", so "a,b#c" is shown as "a | b | c".
            if (healths.contains(",")) {
                healths = healths.replace(",", " | ");
            }
            if (healths.contains("#")) {
                healths = healths.replace("#", " | ");
            }
            mTvHealth.setText("健康状况：" + healths);
        }
    }

    /**
     * 获取个人资料
     */
    private void getPersonalDetails() {
        // Paired with the stopLoading call at the top of handleMessage, which runs for every
        // message code.
        startLoading();
        String url = "https://www.recruit.example/ypw/v2/resume/" + mResumeId;
        // No parameters are sent. The callbacks only post messages, so all view work happens in
        // the handler.
        HttpConnectUtil.sendGet(url, null, new HttpConnectUtil.HttpCallbackListener() {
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
                // The exception text becomes the toast shown by case 2 of the handler.
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                // No payload is attached. Case 3 ignores msg.obj.
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    private void joinRenCaiKu() {
        startLoading();
        String url = "https://www.recruit.example/ypw/user-talent/" + mResumeId;
        // A single form field, deduct, is sent with the value "0".
        String[] keys = {"deduct"};
        String[] values = {"0"};
        HttpConnectUtil.sendPost(url, keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                // Only a successful response uses the join code. Failures reuse codes 2 and 3, so
                // the user sees the same toasts as for the fetch.
                msg.what = JOIN_RENCAIKU;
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
     * 获取电话号码弹出的对话框
     */
    private void callPhoneDialog() {
        // Shows the number and dials only after OK, closing itself on either button.
        final Dialog dialog = BaseDialog.createDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView tvDialogContext = window.findViewById(R.id.tv_dialog_context);
        Button btnCancel = window.findViewById(R.id.btn_cancel);
        Button btnOk = window.findViewById(R.id.btn_ok);

        tvDialogContext.setText(mPhone);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Below API 23 the permission is granted at install time, so no runtime check is
                // made there.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(ResumeDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The call does not happen now. It continues in onRequestPermissionsResult
                        // if the user grants the permission.
                        ActivityCompat.requestPermissions(ResumeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else if (!TextUtils.isEmpty(mPhone)) {
                        callPhone();
                    }
                } else {
                    if (!TextUtils.isEmpty(mPhone)) {
                        callPhone();
                    }
                }
            }
        });
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults array, as when the request is interrupted, is ignored without a
        // toast.
        if (requestCode == CALL_CODE) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(mPhone)) {
                        callPhone();
                    } else {
                        ToastUtils.showToast("电话号码不能为空", 100);
                    }
                } else {
                    ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void callPhone() {
        // ACTION_CALL dials at once without the dialer's confirmation and needs CALL_PHONE. Every
        // path that reaches here has checked or requested that permission on API 23+.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mPhone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so view updates here run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first for every message, including parse failures and unknown codes.
            stopLoading();
            // Concatenation turns a null payload into the text "null", so the empty checks below
            // only catch an empty body.
            String obj = msg.obj + "";
            switch (msg.what) {

                case 1:

                    if (!TextUtils.isEmpty(obj)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean<FirstPageResumeEntity> bean;
                        try {
                            bean = gson.fromJson(obj, new TypeToken<BaseHttpResultBean<FirstPageResumeEntity>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // A malformed body ends this branch silently, with no toast.
                            break;
                        }
                        String resultState = bean.getResultState();
                        // "1" is treated as success. Any other state shows the server's msg text.
                        if ("1".equals(resultState)) {
                            FirstPageResumeEntity resume = bean.getData();
                            getUserInfo(resume);
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;

                case 2:
                    String s = TextUtils.isEmpty(obj)? "请求超时":obj;
                    ToastUtils.showToast(s,100);
                    break;

                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;

                // On success the button is disabled at once. The resume is fetched again so
                // mInTalent and mPhone update and the phone becomes callable. Then the dialog
                // shows the count from data.
                case JOIN_RENCAIKU:
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject o = new JSONObject(obj);
                            String result = o.getString("resultState");
                            if ("1".equals(result)) {
                                mBtJoin.setText("已加入人才库");
                                mBtJoin.setEnabled(false);
                                mBtJoin.setBackgroundColor(getResources().getColor(R.color.light_gray));
                                // This starts the loading indicator again, and the next fetch
                                // message stops it.
                                getPersonalDetails();
                                String data = o.getString("data");
                                showResumeDialog(data);
                            } else {
                                String msg1 = o.getString("msg");
                                ToastUtils.showToast(msg1, 100);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast("加入失败", 100);
                        }
                    }
                    break;
            }
        }
    };


}
