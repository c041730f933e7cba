/*
 * Collects the user's real name, ID-card number and a six-digit salary password typed twice,
 * checks them locally, then posts name, ID and the MD5Utils hash of the password to the server.
 * The HTTP callbacks don't touch the UI. Each one posts a message to the handler field with a
 * code: 1 for a reply, 2 for an error, 3 for no network. The handler stops the loading indicator
 * started in check and shows a toast, and closes the screen only when the reply's result state is
 * "1". initView must run before initData and addListener, because both use the views it looks up.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MD5Utils;
import com.yu.utils.ToastUtils;

/**
 * 身份验证：核对本人姓名和身份证号，设置领工资密码（6位数字）
 */
public class AuthorCheckActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private EditText mEtName;
    private EditText mEtSfz;
    private EditText mEtPsw;
    private EditText mEtPswAgain;
    private TextView mTvSure;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome ends the loading state first, even a reply that later fails to parse.
            stopLoading();
            // Concatenating with "" makes str non-null; a null obj becomes the text "null".
            String str = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(str)) {
                        BaseHttpResultBean result;
                        try {
                            result = new Gson().fromJson(str, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            // A reply that Gson can't parse ends here with no toast; the loading
                            // indicator is already stopped.
                            break;
                        }
                        // Only result state "1" counts as success; any other state shows the
                        // server's message and leaves the form open for another try.
                        if ("1".equals(result.getResultState())) {
                            ToastUtils.showToast("身份验证成功", 100);
                            finish();
                        } else {
                            ToastUtils.showToast(result.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Code 2 carries the exception message, and an empty one falls back to the
                    // timeout text.
                    ToastUtils.showToast(TextUtils.isEmpty(str) ? "请求超时" : str, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class
        // looks up views during its own onCreate.
        setContentView(R.layout.activity_author_check);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mEtName = findViewById(R.id.et_name);
        mEtSfz = findViewById(R.id.et_sfz);
        mEtPsw = findViewById(R.id.et_psw);
        mEtPswAgain = findViewById(R.id.et_psw_again);
        mTvSure = findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("身份验证");
    }

    @Override
    public void addListener() {
        // Both the title bar's left button and the confirm button are routed to onClick, which
        // tells them apart by view id.
        mTitleBar.setLeftLayoutClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_sure:
                // Name and ID are trimmed, but both password fields are used as typed, so a stray
                // space makes the six-digit check or the match check fail.
                String name = mEtName.getText().toString().trim();
                String sfz = mEtSfz.getText().toString().trim();
                String psw = mEtPsw.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入真实姓名", 100);
                } else if (TextUtils.isEmpty(sfz)) {
                    ToastUtils.showToast("请输入身份证号", 100);
                } else if (!psw.matches("\\d{6}")) {
                    ToastUtils.showToast("请设置6位数字的领工资密码", 100);
                } else if (!psw.equals(mEtPswAgain.getText().toString())) {
                    ToastUtils.showToast("两次输入的密码不一致", 100);
                } else {
                    check(name, sfz, psw);
                }
                break;
        }
    }

    /**
     * 提交身份信息和领工资密码
     */
    private void check(String name, String sfz, String psw) {
        startLoading();
        // The password goes out only as its MD5Utils hash; the key array and value array must keep
        // the same order, name, ID, password.
        HttpConnectUtil.sendPost("http://www.app-host.example/ypw/user-salary/password", new String[]{"userName", "idCardNo", "password"},
                new String[]{name, sfz, MD5Utils.MD5For32(psw)}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Each callback sets what so the handler can tell reply, error and
                        // no-network apart.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = response;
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
                        // No obj is set here; the handler's case 3 shows fixed text.
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                });
    }
}
