/*
 * Shows which company account the current user is linked to for ID-card reading, lets the user
 * change it, and opens the list of scanned cards. initData sends a GET to the relation endpoint.
 * Tapping the account label builds a dialog whose confirm button POSTs the entered account and
 * phone to the same endpoint. Both network callbacks post Messages to one shared Handler, which
 * clears the loading indicator and then, by message code, updates the label, dismisses the dialog
 * or shows a toast. mAccount and mBindDialog carry state from the dialog to the Handler, so after
 * a successful bind the label shows the account that was submitted.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadSfzSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for the bind POST result. Codes 1 (relation GET result), 2 (request error) and
     * 3 (no network) appear as bare numbers in the Handler and the callbacks, so any new code must
     * avoid all four values.
     */
    private static final int BIND_SUCCESS = 4;
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_main_account)
    TextView tvMainAccount;

    /**
     * Latest bind dialog. A new one is built on each tap of the account label, and the Handler
     * dismisses it once the bind succeeds.
     */
    private Dialog mBindDialog;
    /**
     * Account typed in the dialog when confirm was pressed. It is kept in a field because the
     * Handler puts this value into the label after a successful bind; the bind response is not
     * read for it.
     */
    private String mAccount;

    /**
     * Created with the activity, so every network outcome is handled on that thread, where views
     * may be touched. Each message first stops the loading indicator that its request started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // A null obj becomes the text "null", so the empty checks below are true only for a
            // real empty string.
            String result = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String rs = jo.getString("resultState");
                            // Only resultState "1" counts as success; any other value shows the
                            // server's msg instead. For example,
                            // {"resultState":"1","data":{"superAccount":"abc"}} sets the label to
                            // 公司账号 (abc).
                            if (rs.equals("1")) {
                                JSONObject jData = jo.getJSONObject("data");

                                if (jData != null) {
                                    String superAccount = jData.getString("superAccount");
                                    if (!TextUtils.isEmpty(superAccount)) {
                                        tvMainAccount.setText("公司账号 (" + superAccount + ")");
                                    }
                                }
                            } else {
                                ToastUtils.showToast(jo.getString("msg"), 100);
                            }
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case 2:
                    // The exception message is shown, and the timeout text is used only when that
                    // message is an empty string.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case BIND_SUCCESS:
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean bean;
                        try {
                            // If the response cannot be parsed, the label and dialog stay as they
                            // are and no toast appears.
                            bean = new Gson().fromJson(result, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if (bean != null) {
                            if ("1".equals(bean.getResultState())) {
                                // Both are set by the confirm handler before the POST is sent, so
                                // this holds for any bind started from the dialog.
                                if (mAccount != null && mBindDialog != null) {
                                    tvMainAccount.setText("公司账号 (" + mAccount + ")");
                                    mBindDialog.dismiss();
                                }
                            } else {
                                ToastUtils.showToast(bean.getMsg(), 100);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate, so titleBar and tvMainAccount are already set for
        // any base-class code that runs inside it.
        setContentView(R.layout.activity_read_sfz_setting);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
    }

    @Override
    public void initData() {
        // Loads the current link when data setup runs, so the label reflects what the server
        // holds.
        getBindInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    @OnClick({R.id.tv_list, R.id.tv_main_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_list:
                Intent intent = new Intent(ReadSfzSettingActivity.this, SfzListActivity.class);
                intent.putExtra("fromWhere", 1);
                startActivity(intent);
                break;
            case R.id.tv_main_account:
                bindMainAccountDialog();
                break;
        }
    }

    private void getBindInfo() {
        startLoading();
        HttpConnectUtil.sendGet("https://api.app.example/ypw/relation", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String reponse) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = reponse;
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

    private void bindMainAccountDialog() {
        // Each tap replaces the field with a fresh dialog, so only the most recent one can be
        // dismissed by the Handler.
        mBindDialog = BaseDialog.createDialog(this, R.layout.dialog_bind_main_account, Gravity.CENTER);

        Window dialogWindow = mBindDialog.getWindow();
        final EditText etComAccount = (EditText) dialogWindow.findViewById(R.id.et_account);
        final EditText etComTel = (EditText) dialogWindow.findViewById(R.id.et_tel);
        TextView tvSure = (TextView) dialogWindow.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field rather than a local, so that a later bind success can show
                // it.
                mAccount = etComAccount.getText().toString();
                String phone = etComTel.getText().toString();
                // Both inputs must be non-empty; otherwise no request is sent and a toast asks the
                // user to complete the form.
                if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(phone)) {
                    BindMainAccount(mAccount, phone);
                } else {
                    ToastUtils.showToast("请完善信息", 500);
                }
            }
        });
    }

    /**
     * POSTs to the same relation path that getBindInfo reads with GET. The outcome arrives on the
     * Handler as BIND_SUCCESS, 2 or 3.
     */
    private void BindMainAccount(final String superAccount, String superPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("superAccount", superAccount);
        params.put("superPhone", superPhone);
        startLoading();
        HttpConnectUtil.sendPost("https://api.app.example/ypw/relation", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String reponse) {
                Message msg = handler.obtainMessage();
                msg.what = BIND_SUCCESS;
                msg.obj = reponse;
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

    @Override
    public void addListener() {

    }
}
