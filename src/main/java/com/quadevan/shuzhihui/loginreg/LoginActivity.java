/*
 * Signs a worker or company user in with an account and password. The account is always remembered
 * in SharedPreferences, and the password is remembered too when the box is ticked. login checks
 * the input and posts the credentials; the HTTP callbacks forward the raw response or a failure
 * code to the handler. When resultState is "1", loginSuccess stores the session through
 * saveSession, closes every activity registered in ActivityCollector, and opens the company or
 * worker home screen depending on the userType the server returned. saveSession is also called
 * from RegActivity, so both flows write the same preference keys.
 */
package com.quadevan.shuzhihui.loginreg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.loginreg.company.WanshanCompanyActivity;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.yu.base.BaseActivity;
import com.yu.utils.ActivityCollector;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：登录（账号、密码、记住密码），成功后求职者进首页，企业进企业首页
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtAccount;
    private EditText mEtPassword;
    private CheckBox mCbRemember;
    private TextView mTvLogin;
    private TextView mTvReg;
    /** 入口选择的身份，注册时用 */
    private String userType;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            switch (msg.what) {
                // Only message 1 carries a body; messages 2 and 3 are sent empty.
                case 1:
                    try {
                        // The cast relies on onSuccess being the only sender of what 1, and it
                        // always sends a String. A body that is not JSON lands in the catch below.
                        JSONObject result = new JSONObject((String) msg.obj);
                        if ("1".equals(result.optString("resultState"))) {
                            // getJSONObject throws when data is absent, so a success without data
                            // shows the parse-failure toast.
                            loginSuccess(result.getJSONObject("data"));
                        } else {
                            ToastUtils.showToast(result.optString("msg"), 100);
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast("数据解析失败", 100);
                    }
                    break;
                case 2:
                    ToastUtils.showToast("登录失败，请稍后重试", 100);
                    break;
                case 3:
                    ToastUtils.showToast("网络未连接", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ActivityCollector.addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mCbRemember = (CheckBox) findViewById(R.id.cb_remember);
        mTvLogin = (TextView) findViewById(R.id.btn_login);
        mTvReg = (TextView) findViewById(R.id.tv_reg);
    }

    @Override
    public void initData() {
        setImmerseLayout();
        userType = getIntent().getStringExtra("userType");
        // Without an extra, the role saved by the last session is used, then worker as the final
        // default.
        if (TextUtils.isEmpty(userType)) {
            userType = SharedPreferencesUtils.getParam("userType", "worker");
        }
        //记住密码
        boolean isremenbe = SharedPreferencesUtils.getParam("isremenbe", false);
        // The account is always pre-filled, but the password only when remembering was on at the
        // last successful login.
        mCbRemember.setChecked(isremenbe);
        mEtAccount.setText(SharedPreferencesUtils.getParam("account", ""));
        if (isremenbe) {
            mEtPassword.setText(SharedPreferencesUtils.getParam("passwordinput", ""));
        }
    }

    @Override
    public void addListener() {
        mTvLogin.setOnClickListener(this);
        mTvReg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_reg:
                // The registration target follows userType: companies fill in company details
                // first, and everyone else goes straight to RegActivity as a worker.
                if ("company".equals(userType)) {
                    startActivity(new Intent(this, WanshanCompanyActivity.class));
                } else {
                    Intent reg = new Intent(this, RegActivity.class);
                    reg.putExtra("userType", "worker");
                    startActivity(reg);
                }
                break;
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so leading or trailing spaces in a
        // password are sent as typed.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入账号", 100);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码", 100);
            return;
        }
        // The indicator is stopped by the handler for any of the three outcomes.
        startLoading();
        HttpConnectUtil.sendPost("http://www.jobapp.example/ypw/userApi/login.app", new String[]{"account", "password"},
                new String[]{account, password}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String responseString) {
                        // Message.obtain reuses a pooled Message; the response string rides in obj
                        // for case 1.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = responseString;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void notNet() {
                        handler.sendEmptyMessage(3);
                    }
                });
    }

    /**
     * 保存登录信息，按身份进入首页
     */
    private void loginSuccess(JSONObject data) {
        String account = mEtAccount.getText().toString().trim();
        // The session is written before the home screen starts, so the next screen can read the
        // saved id and token.
        saveSession(data);
        SharedPreferencesUtils.setParam("account", account);
        SharedPreferencesUtils.setParam("isremenbe", mCbRemember.isChecked());
        // With the box unticked, an empty string overwrites any password stored earlier.
        SharedPreferencesUtils.setParam("passwordinput", mCbRemember.isChecked() ? mEtPassword.getText().toString() : "");
        ToastUtils.showToast("登录成功", 100);
        // finishAll closes every activity added to ActivityCollector, including ChooseActivity and
        // this one, so Back from the home screen does not return to the login flow.
        ActivityCollector.finishAll();
        if ("company".equals(data.optString("userType"))) {
            startActivity(new Intent(this, MainComActivity.class));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isKnowLogonForWhat", true);
            // The hongbao flag is passed through from whatever opened this screen, and defaults to
            // false.
            intent.putExtra("logonForHongBao", getIntent().getBooleanExtra("logonForHongBao", false));
            startActivity(intent);
        }
        finish();
    }

    /**
     * 登录、注册成功后服务器给的会话：cookie 作为请求头 token 发送
     */
    static void saveSession(JSONObject data) {
        // optString returns an empty string for absent keys, so missing fields are stored as empty
        // strings instead of failing.
        String userType = data.optString("userType");
        SharedPreferencesUtils.setParam("islogin", true);
        SharedPreferencesUtils.setParam("id", data.optString("id"));
        SharedPreferencesUtils.setParam("userType", userType);
        // The server's token is stored under the cookie key.
        SharedPreferencesUtils.setParam("cookie", data.optString("token"));
        SharedPreferencesUtils.setParam("inviteCode", data.optString("inviteCode"));
        SharedPreferencesUtils.setParam("isVip", data.optString("isVip"));
        SharedPreferencesUtils.setParam("isGetHongbao", data.optString("isGetHongbao"));
        // The company keys are written only for company accounts. A worker login leaves any values
        // from an earlier company session in place.
        if ("company".equals(userType)) {
            SharedPreferencesUtils.setParam("companyName", data.optString("companyName"));
            SharedPreferencesUtils.setParam("auditState", data.optString("auditState"));
            SharedPreferencesUtils.setParam("companyId", data.optString("companyId"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
