/*
 * Collects a company cooperation application from seven text fields and posts it to a server.
 * initView binds the views, initData wires the back button and builds the field list that isFinish
 * checks, and addListener routes taps to onClick. join checks that every field is filled and the
 * agreement box is ticked, then posts the values. The network callbacks pass their outcome to
 * handler as message codes 1 (response text), 2 (error message) and 3 (no network). handleMessage
 * shows a toast and closes the screen when the server reports resultState "1".
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class CompanyHeZuoActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private EditText mEtName;
    private EditText mEtHangYe;
    private EditText mEtIntroduce;
    private EditText mEtYourName;
    private EditText mEtPhone;
    private EditText mEtUserName;
    private EditText mEtPsw;
    private TextView mTvAgreement;
    private TextView mTvJoin;
    private CheckBox mCbHasRead;
    /**
     * Fields that isFinish requires to be non-empty; filled in initData and null until then, and
     * isFinish treats a null list as incomplete.
     */
    private ArrayList<EditText> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_he_zuo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtHangYe = (EditText) findViewById(R.id.et_hangye);
        mEtIntroduce = (EditText) findViewById(R.id.et_introduce);
        mEtYourName = (EditText) findViewById(R.id.et_your_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtPsw = (EditText) findViewById(R.id.et_psw);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        mTvJoin = (TextView) findViewById(R.id.tv_join);
        mCbHasRead = (CheckBox) findViewById(R.id.cb);
    }

    @Override
    public void initData() {
        // Uses mTitleBar bound in initView, so initView has to run before initData.
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        list = new ArrayList<>();
        list.add(mEtName);
        list.add(mEtHangYe);
        list.add(mEtIntroduce);
        list.add(mEtYourName);
        list.add(mEtPhone);
        list.add(mEtUserName);
        list.add(mEtPsw);
    }

    @Override
    public void addListener() {
        mTvAgreement.setOnClickListener(this);
        mTvJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                break;
            case R.id.tv_join:
                join();
                break;
        }
    }

    /**
     * Validation comes first. If any field is empty, the "complete the data" prompt shows; if all
     * are filled but the box is unticked, the agreement prompt shows. Only when both checks pass
     * does the loading indicator start and the POST go out.
     */
    private void join() {
        if (isFinish()) {
            if (!mCbHasRead.isChecked()) {
                ToastUtils.showToast("请同意【合作申请协议】", 100);
                return;
            }
        } else {
            ToastUtils.showToast("请完善资料", 100);
            return;
        }
        startLoading();
        // Keys and values are parallel arrays, so the n-th key pairs with the n-th field:
        // companyName with mEtName through password with mEtPsw. Reordering one array without the
        // other would send values under the wrong keys.
        HttpConnectUtil.sendPost("http://www.recruit.example/ypw/company-cooperation",
                new String[]{"companyName", "industry", "intro", "linkman", "contactPhone", "userName", "password"},
                new String[]{mEtName.getText().toString(), mEtHangYe.getText().toString(), mEtIntroduce.getText().toString(),
                        mEtYourName.getText().toString(), mEtPhone.getText().toString(), mEtUserName.getText().toString(),
                        mEtPsw.getText().toString()}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Callbacks touch no views; they post to handler, which was created with
                        // the activity, so handleMessage does the UI work on that thread.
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every outcome, ending the loading started in join.
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    try {
                        // The server's msg is shown in every case, but only resultState "1" closes
                        // the screen. A response that isn't JSON, or lacks msg or resultState,
                        // throws and is swallowed, so the screen stays open with no toast.
                        JSONObject object = new JSONObject(result);
                        ToastUtils.showToast(object.getString("msg"), 100);
                        if ("1".equals(object.getString("resultState"))) {
                            finish();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 2: // 请求失败
                    // A null or empty error message falls back to the timeout prompt.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3: // 没网
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Returns true only when the list exists and every field has non-empty text; whitespace counts
     * as filled, so a field holding a single space passes.
     */
    private boolean isFinish() {
        if (list != null) {
            for (EditText e : list) {
                if (e.getText().toString().isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
