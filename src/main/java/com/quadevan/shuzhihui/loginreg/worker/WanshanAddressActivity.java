/*
 * Collects the worker's current city from a picker and a detailed address, then posts both with
 * the stored user id to a remote endpoint. On success it opens WanshanPicActivity. The HTTP
 * callbacks do no UI work themselves; they forward each outcome to a Handler as a message code: 1
 * for a response, 2 for an error, 3 for no network. Every message first stops the loading
 * indicator that sendDataFromSer started. The city TextView is filled by the picker, and its text,
 * together with the EditText, is what gets validated and sent.
 */
package com.quadevan.shuzhihui.loginreg.worker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WanshanAddressActivity extends BaseActivity implements View.OnClickListener {
    private BaseTitleBar titlebar;
    private RelativeLayout rl_idaddress;
    private TextView tv_idaddress;
    private TextView tv_next;
    private EditText ed_address;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the activity, the main thread, and handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String content = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(content);
                            // Only the string "1" counts as success. If "resultState" or "msg" is
                            // missing, getString throws; the exception is caught and printed, and
                            // the user sees neither a toast nor navigation. An empty response body
                            // is ignored the same way.
                            String resultState = jsonObject1.getString("resultState");
                            if (!"1".equals(resultState)) {
                                ToastUtils.showToast(jsonObject1.getString("msg"), 100);
                            } else {
                                startActivity(new Intent(WanshanAddressActivity.this, WanshanPicActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 2:
                    // Shows the exception's message, falling back to the timeout text when it is
                    // empty.
                    ToastUtils.showToast(TextUtils.isEmpty(content) ? "请求超时" : content, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wanshan_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.title_bar);
        rl_idaddress = findViewById(R.id.rl_idaddress);
        tv_idaddress = findViewById(R.id.tv_idaddress);
        tv_next = findViewById(R.id.tv_next);
        ed_address = findViewById(R.id.ed_address);
    }

    @Override
    public void initData() {
        titlebar.setTitle("现居住地址");
        setImmerseLayout(titlebar.layout_title);
    }

    @Override
    public void addListener() {
        titlebar.setLeftLayoutClickListener(this);
        rl_idaddress.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.rl_idaddress:
                showCity(rl_idaddress, tv_idaddress);
                break;
            case R.id.tv_next:
                isDataLegal();
                break;
        }
    }

    private void isDataLegal() {
        String city = tv_idaddress.getText().toString();
        String detail = ed_address.getText().toString();
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(detail)) {
            ToastUtils.showToast("请完善地址信息！", 100);
        } else {
            // The user id comes from SharedPreferences with "" as the default, and it is sent as
            // is without any check.
            String id = SharedPreferencesUtils.getParam("id", "");
            // The name and value arrays are parallel: name[i] is the form key for value[i], so
            // both must keep the same order and length.
            String[] name = {"userId", "nowAddressCity", "nowAddressDetails"};
            String[] value = {id, city, detail};
            sendDataFromSer(name, value);
        }
    }

    /**
     * The view is only the anchor the picker is shown against; the address string chosen in the
     * picker replaces the text of tv_show.
     */
    private void showCity(View view, final TextView tv_show) {
        CitypickerHelper citypickerHelper = new CitypickerHelper(this);
        citypickerHelper.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String address) {
                tv_show.setText(address);
            }
        });
        citypickerHelper.show(view);
    }

    private void sendDataFromSer(String[] name, String[] value) {
        // Paired with the stopLoading call at the top of handleMessage, which runs for all three
        // callback outcomes.
        startLoading();
        String url = "http://www.api.example/ypw/userApi/changeWorkerUserInfo.app";
        HttpConnectUtil.sendPost(url, name, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                // obtainMessage takes a pooled Message already targeted at this handler; the
                // message code tells handleMessage which branch to run.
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
                // No obj is set for the no-network case, since that branch shows a fixed text.
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

}
