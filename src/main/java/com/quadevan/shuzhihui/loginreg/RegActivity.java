/*
 * Registers an account with a phone number, SMS code and password. The account is created as a
 * worker, or as a company when WanshanCompanyActivity supplied companyName, linkman and
 * contactPhone in the intent. getCode and reg both post through Listener, which hands the response
 * to the handler under a per-request what code: 4 for the code request and 1 for registration.
 * Errors and the no-network case use the shared codes 2 and 3. A successful registration counts as
 * a login: regSuccess stores the session through LoginActivity.saveSession, closes all registered
 * activities, and opens the company home or the worker profile screen.
 */
package com.quadevan.shuzhihui.loginreg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.loginreg.worker.WanshanInfoActivity;
import com.yu.base.BaseActivity;
import com.yu.utils.ActivityCollector;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：注册（手机号、验证码、密码）；公司从完善公司信息页带来 companyName、linkman、contactPhone。
 * 求职者注册后进入完善资料，公司进入企业首页
 */

public class RegActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private EditText mEtPassword;
    private TextView mTvReg;
    /**
     * This is null when the screen is opened without company extras, and that selects worker
     * registration in reg.
     */
    private String companyName;
    private String linkman;
    private String contactPhone;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stopped for every message, including replies to the code request, which never starts
            // the indicator.
            stopLoading();
            switch (msg.what) {
                case 1:
                // Codes 1 and 4 share the parsing. A non-"1" state shows the server's msg for
                // either, a successful code request only shows its msg, and only a successful
                // registration goes on to regSuccess.
                case 4:
                    try {
                        JSONObject result = new JSONObject((String) msg.obj);
                        if (!"1".equals(result.optString("resultState"))) {
                            ToastUtils.showToast(result.optString("msg"), 100);
                        } else if (msg.what == 4) {
                            ToastUtils.showToast(result.optString("msg"), 100);
                        } else {
                            regSuccess(result.getJSONObject("data"));
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast("数据解析失败", 100);
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求失败，请稍后重试", 100);
                    break;
                case 3:
                    ToastUtils.showToast("网络未连接", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reg);
        ActivityCollector.addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mTvReg = (TextView) findViewById(R.id.tv_reg);
    }

    @Override
    public void initData() {
        setImmerseLayout();
        companyName = getIntent().getStringExtra("companyName");
        linkman = getIntent().getStringExtra("linkman");
        contactPhone = getIntent().getStringExtra("contactPhone");
    }

    @Override
    public void addListener() {
        mTvGetCode.setOnClickListener(this);
        mTvReg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_reg:
                reg();
                break;
        }
    }

    private void getCode() {
        String phone = mEtPhone.getText().toString().trim();
        // Only the code request checks the phone format; reg just requires the field to be
        // non-empty.
        if (!Verify.isMobileNum(phone)) {
            ToastUtils.showToast("请输入正确的手机号", 100);
            return;
        }
        // No loading indicator is shown here; the reply comes back as what 4.
        HttpConnectUtil.sendPost("http://www.jobapp.example/ypw/userApi/sendCode.app", new String[]{"account"},
                new String[]{phone}, new Listener(4));
    }

    private void reg() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        // All three fields are required, and the password is sent untrimmed.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请完善注册信息", 100);
            return;
        }
        startLoading();
        // An empty companyName selects worker registration. Otherwise the company fields are sent
        // as they were received.
        if (TextUtils.isEmpty(companyName)) {
            HttpConnectUtil.sendPost("http://www.jobapp.example/ypw/userApi/register.app",
                    new String[]{"account", "code", "password", "userType"},
                    new String[]{phone, code, password, "worker"}, new Listener(1));
        } else {
            HttpConnectUtil.sendPost("http://www.jobapp.example/ypw/userApi/register.app",
                    new String[]{"account", "code", "password", "userType", "companyName", "linkman", "contactPhone"},
                    new String[]{phone, code, password, "company", companyName, linkman, contactPhone}, new Listener(1));
        }
    }

    /**
     * 注册即登录：保存会话；求职者去完善资料，公司进企业首页
     */
    private void regSuccess(JSONObject data) {
        LoginActivity.saveSession(data);
        // Saves the phone as the account so the login screen can pre-fill it. The password and the
        // remember flag are left unchanged.
        SharedPreferencesUtils.setParam("account", mEtPhone.getText().toString().trim());
        ToastUtils.showToast("注册成功", 100);
        ActivityCollector.finishAll();
        // The destination follows the userType the server returned, not which request branch was
        // used.
        if ("company".equals(data.optString("userType"))) {
            startActivity(new Intent(this, MainComActivity.class));
        } else {
            startActivity(new Intent(this, WanshanInfoActivity.class));
        }
        finish();
    }

    /**
     * 请求结果交给 handler：what 为成功时的消息
     */
    private class Listener implements HttpConnectUtil.HttpCallbackListener {
        /**
         * Used only for the success message; errors and no network always map to 2 and 3, so those
         * toasts are the same for both requests.
         */
        private final int what;

        Listener(int what) {
            this.what = what;
        }

        @Override
        public void onSuccess(String responseString) {
            // Message.obtain takes a pooled Message, which carries the raw response in obj to the
            // handler.
            Message message = Message.obtain();
            message.what = what;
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
