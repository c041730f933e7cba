/*
 * Shows a job seeker's resume and lets a logged-in company act on it: add the person to its talent
 * pool or remove them, or accept or reject an application. initData reads the intent extras and
 * the stored account type to decide which buttons show, then posts the resume request. Each
 * network callback only posts a coded message to one Handler, which parses the JSON on the main
 * thread and updates the views. getUserInfo fills the screen and stores the worker id and audit
 * state that later button clicks read. Tapping an unmasked phone number opens a dialog that asks
 * for call permission before dialing.
 */
package com.quadevan.shuzhihui.company.home;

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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adapter.JobJingYanAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.ExperienceObj;
import com.quadevan.shuzhihui.bean.PersonalDetailsBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyListView;
import com.yu.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：求职者详情
 */
public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code the join request posts on success; the handler's case 10 must keep matching
     * this value.
     */
    private static final int JOIN_RENCAI_KU = 10;// 加入人才库成功
    /**
     * Message code for a removal response, matched by case 7 in the handler.
     */
    private static final int REMOVE_OK = 7; // 移除人才库
    private BaseTitleBar titleBar;
    private ImageView userImg;
    private TextView userName;
    private TextView lookNum;
    private TextView userPhone;
    private Button join;
    private MyListView lv_jiangyan;
    /**
     * Id of the person shown: first taken from the intent, then replaced by the id in the fetched
     * resume, and sent with the join and removal requests.
     */
    private String workUserId = "";
    /**
     * Source screen from the intent's from extra; its value picks which buttons show and whether
     * the phone number is masked.
     */
    private String from = "";
    /**
     * Application id sent with the resume request and with accept or reject; it stays empty unless
     * the screen came from an application list or a message.
     */
    String applyId = "";
    /**
     * Logged-in account id from preferences, sent as companyUserId when fetching the resume.
     */
    private String userId = "";
    private TextView sex, age, idAddress, idName, wantJob, jobYears, wage, gangwei_type, job_type, health, personal_detail_self;
    /**
     * Last accept or reject action, read by the handler's case 5 to decide between hiding the
     * buttons and closing the screen.
     */
    private String current_do = "";
    private JobJingYanAdapter jobAdapter;
    private GridView gridView;
    private LinearLayout rl_two;
    private LinearLayout ll_exp, rl_zhengshu, personal_detail_layout1;
    private TextView xueli;
    /**
     * Company audit state from the resume response; only "3" lets the company join the person to
     * its talent pool.
     */
    private String auditState;
    private Button btn_agree;
    private Button btn_disagree;
    private CommonAdapter<String> mAdapter_honor;
    /**
     * Application state extra; "0" means not yet reviewed, which shows the accept and reject row.
     */
    String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass creation runs, so any view lookups made during
        // super.onCreate can find this layout's views.
        setContentView(R.layout.activity_personal_detail);
        super.onCreate(savedInstanceState);
        LogUtil.e("xiang", "00start====");
    }

    /**
     * Binds every view field from the layout; initData and addListener dereference these fields,
     * so this has to run before them.
     */
    @Override
    public void initView() {
        LogUtil.e("xiang", "0start====");
        titleBar = (BaseTitleBar) findViewById(R.id.personal_detail_title);
        userImg = (ImageView) findViewById(R.id.personal_detail_userimg);// 头像
        userName = (TextView) findViewById(R.id.personal_detail_username);// 用户名
        lookNum = (TextView) findViewById(R.id.personal_detail_looknum);// 浏览数
        userPhone = (TextView) findViewById(R.id.personal_detail_userphone);// 用户手机号
        join = (Button) findViewById(R.id.personal_detail_join);// 加入人才库
        lv_jiangyan = (MyListView) findViewById(R.id.lv_jiangyan);// 工作经验
        sex = (TextView) findViewById(R.id.personal_detail_sex);// 性别
        age = (TextView) findViewById(R.id.personal_detail_age);// 年龄
        idAddress = (TextView) findViewById(R.id.personal_detail_id_address);// 所在城市
        idName = (TextView) findViewById(R.id.personal_detail_id_name);// 姓名
        wantJob = (TextView) findViewById(R.id.personal_detail_want_job);// 求职意向
        jobYears = (TextView) findViewById(R.id.personal_detail_job_years);// 工作年限
        wage = (TextView) findViewById(R.id.personal_detail_wage);// 薪资要求
        gangwei_type = (TextView) findViewById(R.id.gangwei_type);// 岗位类型
        job_type = (TextView) findViewById(R.id.job_type);// 求职类别
        health = (TextView) findViewById(R.id.personal_detail_health);// 健康状况
        personal_detail_self = (TextView) findViewById(R.id.personal_detail_self);// 自我评价
        rl_two = (LinearLayout) findViewById(R.id.rl_two);
        ll_exp = (LinearLayout) findViewById(R.id.ll_exp);// 工作经验布局
        rl_zhengshu = (LinearLayout) findViewById(R.id.rl_zhengshu);// 证书布局
        personal_detail_layout1 = (LinearLayout) findViewById(R.id.personal_detail_layout1);// 总布局
        gridView = (GridView) findViewById(R.id.grid);// 证书显示
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        xueli = (TextView) findViewById(R.id.personal_detail_xueli);// 学历
    }

    @Override
    public void initData() {
        LogUtil.e("xiang", "start====");
        // Letting the root layout take focus in touch mode lets it hold the initial focus instead
        // of a child view.
        personal_detail_layout1.setFocusable(true);
        personal_detail_layout1.setFocusableInTouchMode(true);
        titleBar.setLeftImageResource(R.drawable.ic_arrow_left_white);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.blue));
        setImmerseLayout(titleBar.layout_title);
        setSwipeBackEnable(false);
        workUserId = getIntent().getStringExtra("workUserId");
        from = getIntent().getStringExtra("from");
        userId = SharedPreferencesUtils.getParam("id", "");
        // Starts the experience list with an empty adapter; getUserInfo sets a new one once
        // records arrive.
        ArrayList<ExperienceObj> jobs = new ArrayList<>();
        jobAdapter = new JobJingYanAdapter(PersonalDetailActivity.this, jobs);
        lv_jiangyan.setAdapter(jobAdapter);
        // Button setup happens only for company accounts; a worker account, or a missing userType,
        // which defaults to worker, keeps the layout's own visibility.
        String userType = SharedPreferencesUtils.getParam("userType", "worker");
        if (userType.equals("company")) {
            // Opened from the talent pool: the button offers removal, and its text is exactly what
            // onClick compares to choose the remove action.
            if (from.equals("人才库")) {// 已加入人才库的候选人
                join.setVisibility(View.VISIBLE);
                join.setText("移出人才库");
                join.setBackgroundColor(getResources().getColor(R.color.red));
            } else if (from.equals("已报名")) {// 企业的职位求职者
                // Opened from a job's applicant list: the join button is hidden, and only an
                // unreviewed application keeps its applyId and shows accept and reject.
                state = getIntent().getStringExtra("state");
                join.setVisibility(View.GONE);
                if (state.equals("0")) {//待查看
                    rl_two.setVisibility(View.VISIBLE);
                    applyId = getIntent().getStringExtra("applyId");
                } else {//同意或拒绝
                    rl_two.setVisibility(View.GONE);
                }

            } else if (from.equals("消息")) {// 企业主动简历投递
                // Opened from a message: only applyId is kept here; the buttons are set after the
                // resume loads, from its applyState.
                applyId = getIntent().getStringExtra("applyId");
            } else {
                // Any other source offers adding to the talent pool and hides the accept and
                // reject row.
                join.setVisibility(View.VISIBLE);
                rl_two.setVisibility(View.GONE);
            }
        }
        // 网络请求执行
        getPersonalDetails();
    }

    @Override
    public void addListener() {
        // 左边
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back arrow behaves like the system back button.
                onBackPressed();
            }
        });
        // The activity handles these four views itself in onClick, dispatched by view id.
        join.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        userPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:// 同意
                // The action is recorded before the request so that, on success, case 5 keeps the
                // screen open and only hides the buttons.
                current_do = "同意";
                changeApplyState(applyId, "2");
                break;
            case R.id.btn_disagree:// 拒绝
                // Rejecting asks for confirmation first; only the dialog's confirm click sends
                // state "1".
                AlertDialogUtils.showDialog("提示", "是否拒绝报名？", this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCurrentPerson();
                    }

                    private void deleteCurrentPerson() {
                        // Marks the action as a rejection, which makes case 5 close the screen on
                        // success.
                        current_do = "拒绝";
                        changeApplyState(applyId, "1");
                    }
                });
                break;
            case R.id.personal_detail_join:// 加入人才库
                // Login flag from preferences, defaulting to false; a logged-out user gets the
                // login prompt instead of any request.
                boolean islogin = SharedPreferencesUtils.getParam("islogin", false);
                if (islogin) {
                    // The button's current label acts as its state, set by initData and
                    // getUserInfo; only these two exact labels send a request, so labels such as
                    // accepted, rejected or cancelled do nothing here.
                    String joinResult = join.getText() + "";
                    if (joinResult.equals("加入人才库")) {// 执行操作前请先认证
                        // Only audit state "3" allows joining; a null state, left when the resume
                        // never loaded, also falls into the refusal dialog.
                        if ("3".equals(auditState)) {
                            AlertDialogUtils.showDialog("提示", "是否确认移入人才库？", this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    joinRenCaiKu();// 进入人才库
                                }
                            });
                        } else {
                            // Informational dialog whose click listener does nothing.
                            AlertDialogUtils.showDialog2("提示", "企业认证未通过，不可执行此操作", this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                    } else if (joinResult.equals("移出人才库")) {
                        // 提示確認刪除
                        AlertDialogUtils.showDialog("提示", "是否移除人才库？", this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeCurrentPer();// 移出人才库
                            }
                        });

                    }
                } else {
                    // 跳转到登陆页面 請先登陸
                    toLogin();
                }
                break;
            case R.id.personal_detail_userphone://用户手机号
                // 判断手机号
                this.phone = userPhone.getText() + "";
                if (!TextUtils.isEmpty(phone) && !phone.contains("***")) {
                    callPhoneDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks before leaving; confirming opens LoginActivity and finishes this screen, so it is no
     * longer on the back stack.
     */
    private void toLogin() {
        AlertDialogUtils.showDialog("是否去登陆?", "", this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 获取个人信息
     *
     * @param pb
     */
    private void getUserInfo(PersonalDetailsBean pb) {
        // A missing userType counts as worker, as in initData.
        String webType = SharedPreferencesUtils.getParam("userType", "worker");
        PersonalDetailsBean.PersonalDetails userResume = pb.getUserResume();
        // Replaces the intent's worker id with the server's and stores the audit state; the join
        // and removal requests and the join check in onClick read these fields.
        workUserId = userResume.getWorkUserId();
        auditState = pb.getAuditState();
        boolean islogin = SharedPreferencesUtils.getParam("islogin", false);
        // A worker viewer only gets the phone row made visible, without its text being set here;
        // masking and the button labels below apply only to other account types.
        if ("worker".equals(webType)) {//求职者
            userPhone.setVisibility(View.VISIBLE);
        } else {
            String phone = userResume.getLinkPhone();
            if (!TextUtils.isEmpty(phone)) {
                // The full number shows only to a logged-in viewer who came from a message, an
                // application list or the talent pool; every other case masks it.
                if (islogin) {
                    //其他来源则手机号带****，不允许拨打
                    if (from.equals("消息") || from.equals("已报名") || from.equals("人才库")) {
                        userPhone.setText(phone);
                        LogUtil.e("phone", phone);
                    } else {
                        // The pattern replaces the middle four of eleven consecutive digits, e.g.
                        // 12345678901 becomes 123****8901; text with fewer than eleven digits in a
                        // row stays unchanged.
                        String newphone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        userPhone.setText(newphone);
                    }
                } else {
                    //未登录则手机号带****，不允许拨打
                    String newphone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    userPhone.setText(newphone);
                }

            } else {
                userPhone.setText("暂未填写手机号");
            }
            // From a message the button mirrors the application state: 0 shows accept and reject,
            // 1 rejected, 2 accepted, 3 cancelled; none of these labels matches a talent-pool
            // label, so a logged-in click then sends no request.
            if (from.equals("消息")) {// 企业主动简历投递
                String applyState = userResume.getApplyState();
                if (applyState.equals("0")) {
                    rl_two.setVisibility(View.VISIBLE);
                } else if (applyState.equals("1")) {
                    rl_two.setVisibility(View.GONE);
                    join.setVisibility(View.VISIBLE);
                    join.setText("已拒绝");
                    join.setBackgroundColor(getResources().getColor(R.color.light_gray));
                } else if (applyState.equals("2")) {
                    rl_two.setVisibility(View.GONE);
                    join.setVisibility(View.VISIBLE);
                    join.setText("已同意");
                    join.setBackgroundColor(getResources().getColor(R.color.bluea1));
                } else if (applyState.equals("3")) {
                    rl_two.setVisibility(View.GONE);
                    join.setVisibility(View.VISIBLE);
                    join.setText("已取消");
                    join.setBackgroundColor(getResources().getColor(R.color.background));
                }
            } else {
                // Otherwise the talent-pool flag sets the label: "0" offers joining, any other
                // non-empty value offers removal, and an empty flag falls back to joining.
                String isJoin = userResume.getIsJoinTalents();
                if (!TextUtils.isEmpty(isJoin)) {
                    if (isJoin.equals("0")) {
                        join.setText("加入人才库");
                        join.setBackgroundColor(getResources().getColor(R.color.blue));
                    } else {
                        join.setText("移出人才库");
                        join.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                } else {
                    // 默认是加入人才库
                    join.setText("加入人才库");
                    join.setBackgroundColor(getResources().getColor(R.color.blue));
                }
            }
        }
        // The avatar file name is appended to the image base address; the no-avatar drawable is
        // the placeholder shown while or if loading fails.
        String url = "http://www.jobboard.example/images/" + userResume.getHeadImg();
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_nohead, url, userImg);
        userName.setText(userResume.getUserName());

        // An empty browse count displays as 0.
        if (TextUtils.isEmpty(userResume.getBrowseNum())) {
            lookNum.setText("浏览数：0人");
        } else {
            lookNum.setText("浏览数：" + userResume.getBrowseNum() + "人");
        }

        idName.setText("姓名：" + userResume.getUserName());

        if (TextUtils.isEmpty(userResume.getSex())) {
            sex.setText("性别：暂未填写");
        } else {
            String sex1 = userResume.getSex();
            // "0" shows female; any other non-empty value shows male.
            if ("0".equals(sex1)) {
                sex.setText("性别：女");
            } else {
                sex.setText("性别：男");
            }
        }

        if (TextUtils.isEmpty(userResume.getAge())) {
            age.setText("年龄：暂未填写");
        } else {
            age.setText("年龄：" + userResume.getAge());
        }

        String nowAddressCity = userResume.getNowAddressCity();
        if (TextUtils.isEmpty(nowAddressCity)) {
            idAddress.setText("所在城市：暂未填写");
        } else {
            // Removes every hyphen, so "A-B" displays as "AB".
            String city = nowAddressCity.replace("-","");
            idAddress.setText("所在城市：" + city);
        }

        if (TextUtils.isEmpty(userResume.getJobDirection())) {
            wantJob.setText("求职意向：暂未填写");
        } else {
            String tag = userResume.getJobDirection();
            // Comma-separated intentions display as "a | b".
            String tag_new = tag.replace(",", " | ");
            wantJob.setText("求职意向：" + tag_new);
        }

        // "0" shows full-time and any other non-empty value part-time; an empty value is appended
        // unchanged.
        String jobType = userResume.getJobType();
        if (!TextUtils.isEmpty(jobType)) {
            if (jobType.equals("0")) {
                jobType = "全职";
            } else {
                jobType = "兼职";
            }
        }
        job_type.setText("求职类别：" + jobType);

        if (TextUtils.isEmpty(userResume.getJobPostType())) {
            gangwei_type.setText("岗位类型：暂未填写");
        } else {
            gangwei_type.setText("岗位类型：" + userResume.getJobPostType());
        }

        if (TextUtils.isEmpty(userResume.getAgeLimit())) {
            jobYears.setText("工作年限：暂未填写");
        } else {
            jobYears.setText("工作年限：" + userResume.getAgeLimit());
        }

        if (TextUtils.isEmpty(userResume.getPay())) {
            wage.setText("薪资要求：暂未填写");
        } else {
            wage.setText("薪资要求：" + userResume.getPay());
        }
        if (TextUtils.isEmpty(userResume.getHealths())) {
            health.setText("健康状况：暂未填写");
        } else {
            // Commas and hashes both become separators, so "a,b#c" shows as "a | b | c".
            String s = userResume.getHealths();
            if (s.contains(",")) {
                s = s.replace(",", " | ");
            }
            if(s.contains("#")){
                s = s.replace("#", " | ");
            }
            health.setText("健康状况：" + s);
        }

        if (TextUtils.isEmpty(userResume.getSelfEvaluation())) {
            personal_detail_self.setText("自我评价：暂未填写");
        } else {
            String selfEvaluation = userResume.getSelfEvaluation();
            personal_detail_self.setText("自我评价：" + selfEvaluation);
        }

        List<ExperienceObj> workExperiences = pb.getWorkExperiences();
        // The section hides when the list is null or empty; otherwise a new adapter replaces the
        // empty one set in initData.
        if (workExperiences != null && workExperiences.size() > 0) {
            ll_exp.setVisibility(View.VISIBLE);
            jobAdapter = new JobJingYanAdapter(PersonalDetailActivity.this, workExperiences);
            lv_jiangyan.setAdapter(jobAdapter);
            jobAdapter.refresh(workExperiences);
        } else {
            ll_exp.setVisibility(View.GONE);
        }

        String certificates = userResume.getCertificates();
        if (!TextUtils.isEmpty(certificates)) {
            rl_zhengshu.setVisibility(View.VISIBLE);// 证书
            // Certificate image names are comma separated, e.g. "a.jpg,b.jpg" gives two entries;
            // setHonorShow sizes the grid from this count.
            String[] split = certificates.split(",");
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(split));
            setHonorShow(arrayList);
        } else {
            rl_zhengshu.setVisibility(View.GONE);// 证书
        }

        if (TextUtils.isEmpty(userResume.getEducation())) {
            xueli.setText("学历：暂未填写");
        } else {
            xueli.setText("学历：" + userResume.getEducation());
        }
    }

    // 移出人才库
    protected void removeCurrentPer() {
        // Shows the loading state, which the handler ends when any reply message arrives.
        startLoading();
        String companyId = SharedPreferencesUtils.getParam("id", "");
        // Posts the worker id and the logged-in company id; success posts REMOVE_OK with the body,
        // an exception posts code 2 with its message, and no network posts code 3.
        HttpConnectUtil.sendPost("http://www.jobboard.example/ypw/talentsApi/updateTalents.app",
                new String[]{"workUserId", "companyUserId"}, new String[]{workUserId + "", companyId},
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = REMOVE_OK;
                        msg2.obj = data;
                        handler.sendMessage(msg2);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 2;
                        msg2.obj = e.getMessage();
                        handler.sendMessage(msg2);
                    }

                    @Override
                    public void notNet() {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 3;
                        handler.sendMessage(msg2);
                    }
                });
    }

    /**
     * Created with no explicit Looper while the activity is constructed, so it is bound to the
     * main thread and the view updates below run there whichever thread the network callbacks use.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message ends the loading state, including errors and no-network replies.
            stopLoading();
            String obj = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(obj)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean<PersonalDetailsBean> resultBean;
                        try {
                            // A TypeToken keeps the generic type so the data field parses as
                            // PersonalDetailsBean; malformed JSON breaks out and leaves the screen
                            // as it was.
                            resultBean = gson.fromJson(obj,
                                    new TypeToken<BaseHttpResultBean<PersonalDetailsBean>>() {
                                    }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        String result = resultBean.getResultState();
                        // resultState "1" means success; any other value shows the server's msg as
                        // a toast.
                        if ("1".equals(result)) {
                            PersonalDetailsBean pb = resultBean.getData();
                            getUserInfo(pb);
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Request failure: shows the exception message, or a timeout text when that is
                    // empty.
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3:
                    // No network was available when the request was attempted.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case 5://操作成功！
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            // A body missing resultState, or msg on failure, throws JSONException,
                            // which is only logged and leaves the screen unchanged.
                            JSONObject jsonObject = new JSONObject(obj);
                            String resultState = jsonObject.getString("resultState");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("操作成功！", 100);

                                if (current_do.equals("同意")) {//同意操作则将同意、拒绝按钮都消失
                                    rl_two.setVisibility(View.GONE);
                                } else {
                                    // Any recorded action other than accept, such as a reject,
                                    // closes the screen after success.
                                    finish();
                                }
                            } else {
                                String msgs = jsonObject.getString("msg");
                                ToastUtils.showToast(msgs, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10:
                    //加入人才库
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            String resultState = jsonObject.getString("resultState");
                            // Both keys are read before the state check, so a reply lacking msg
                            // goes to the catch and shows nothing even when resultState is 1.
                            String msgs = jsonObject.getString("msg");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("已加入人才库", 100);
                                // The label changes just before finish closes the screen.
                                join.setText("已加入人才库");
                                join.setBackgroundColor(Color.parseColor("#87d0f2"));
                                finish();
                            } else {
                                ToastUtils.showToast(msgs, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 7:// 移除人才库
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            String resultState = jsonObject.getString("resultState");
                            String msgs = jsonObject.getString("msg");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("已移出人才库", 100);
                                join.setText("已移出人才库");
                                join.setBackgroundColor(Color.parseColor("#87d0f2"));
                                finish();
                            } else {
                                ToastUtils.showToast(msgs, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Lays all certificate images out in one row: the grid gets one column per image and a width
     * of 104 dp per image. For 3 images at density 2.0 the grid is 624 px wide with 200 px columns
     * and 10 px gaps.
     */
    private void setHonorShow(final ArrayList<String> data) {
        // 获取个人拥有的荣誉图片（个人）
        mAdapter_honor = new CommonAdapter<String>(this, data, R.layout.item_img) {

            @Override
            public void convert(ViewHolder holder, String imgUrl) {
                RoundCornerImageView mean = holder.getView(R.id.iv_shebei);

                // Each entry is an image name appended to the image base address, loaded with
                // rounded corners and a stub placeholder.
                String url = "http://www.jobboard.example/images/" + imgUrl;
                GlideImageLoadUtils.showImageViewToRound(PersonalDetailActivity.this, R.drawable.ic_stub, url, mean);
            }
        };
        int size = data.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        // 104 dp per image covers the 100 dp column plus room for the gaps; e.g. 3 images at
        // density 2.0 give (int)(104*3*2.0) = 624 px, against 600 px of columns and 20 px of gaps.
        int allWidth = (int) (104 * size * density);
        // 横向单行排列所有证书
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        // The 100 dp column width is converted to pixels by the screen density.
        gridView.setColumnWidth((int) (100 * density));
        // The gap is set in raw pixels, not scaled by density.
        gridView.setHorizontalSpacing(10);
        // NO_STRETCH keeps every column at the set width instead of spreading them over leftover
        // space.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);// 列数等于证书数量
        gridView.setAdapter(mAdapter_honor);
    }

    /**
     * Fetches the resume with the worker id, the logged-in account id and applyId, which is empty
     * unless initData set it; success posts code 1 for getUserInfo, failures post codes 2 and 3.
     */
    private void getPersonalDetails() {
        startLoading();
        String url = "http://www.jobboard.example/ypw/resumeApi/findTalentsResume.app";
        HttpConnectUtil.sendPost(url, new String[]{"workUserId", "companyUserId", "applyId"},
                new String[]{workUserId, userId, applyId}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg1 = handler.obtainMessage();
                        msg1.what = 2;
                        msg1.obj = e.getMessage();
                        handler.sendMessage(msg1);
                    }

                    @Override
                    public void notNet() {
                        Message msg1 = handler.obtainMessage();
                        msg1.what = 3;
                        handler.sendMessage(msg1);
                    }
                });
    }

    /**
     * Adds the worker to the logged-in company's talent pool; success posts JOIN_RENCAI_KU, and
     * the handler closes the screen when resultState is 1.
     */
    private void joinRenCaiKu() {
        startLoading();
        String companyId = SharedPreferencesUtils.getParam("id", "");
        HttpConnectUtil.sendPost("http://www.jobboard.example/ypw/talentsApi/saveTalents.app",
                new String[]{"workUserId", "companyUserId"}, new String[]{workUserId + "", companyId},
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = JOIN_RENCAI_KU;
                        msg2.obj = data;
                        handler.sendMessage(msg2);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 2;
                        msg2.obj = e.getMessage();
                        handler.sendMessage(msg2);
                    }

                    @Override
                    public void notNet() {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 3;
                        handler.sendMessage(msg2);
                    }
                });
    }

    /**
     * 修改报名状态
     * state=2同意，state=1拒绝
     */
    private void changeApplyState(String id, String state) {
        // Every successful reply goes to case 5, which reads current_do, so callers set that field
        // before calling this.
        startLoading();
        HttpConnectUtil.sendPost("http://www.jobboard.example/ypw/applyApi/changeApplyState.app",
                new String[]{"id", "state"}, new String[]{id, state}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 5;
                        msg2.obj = data;
                        handler.sendMessage(msg2);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 2;
                        msg2.obj = e.getMessage();
                        handler.sendMessage(msg2);
                    }

                    @Override
                    public void notNet() {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 3;
                        handler.sendMessage(msg2);
                    }
                });
    }

    /**
     * Request code linking the permission request in callPhoneDialog to
     * onRequestPermissionsResult.
     */
    private final int CALL_CODE = 12;
    /**
     * Number to dial; onClick replaces it with the displayed text before the dialog opens, and
     * callPhone reads it.
     */
    private String phone = "13000000000";

    /**
     * 拨打电话对话框
     */
    private void callPhoneDialog() {
        // Builds a centered dialog from a layout and finds its text and buttons through the
        // dialog's window; the text shows the number that will be dialed.
        final Dialog loadingDialog = BaseDialog.createDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        final Window window = loadingDialog.getWindow();
        final TextView tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_context);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        tv_dialog_content.setText(phone);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the permission request or the call.
                loadingDialog.dismiss();
                //如果是6.0以上 动态获取应用权限
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(PersonalDetailActivity.this, Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        //没有授权，编写申请权限代码
                        ActivityCompat.requestPermissions(PersonalDetailActivity.this, new String[]{Manifest
                                .permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        //已授权
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    }
                }
            }
        });
    }

    //处理请求权限的响应
    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only CALL_CODE is handled; an empty grantResults, which Android delivers when the
        // request is interrupted, does nothing.
        switch (requestCode) {
            case CALL_CODE: {
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!TextUtils.isEmpty(phone)) {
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
    }

    /**
     * Lint's permission check is suppressed because each caller either confirms the grant or runs
     * below API 23.
     */
    @SuppressLint("MissingPermission")
    private void callPhone() {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // is required.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone); //数字是你需要拨打的电话号码
        intent.setData(data);
        startActivity(intent);
    }

}
