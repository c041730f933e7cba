/*
 * Asks for a main phone number and an optional backup number, then posts both with the stored user
 * id to the server. onClick routes the title bar's back button and the next button; isDataLegal
 * checks the main number and calls sendDataFromSer, whose callbacks send Messages to handler. On a
 * resultState of "1" handler calls ActivityCollector.finishAll() and opens the worker
 * MainActivity; other outcomes show a toast.
 */
package com.quadevan.shuzhihui.loginreg.worker;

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
import com.quadevan.shuzhihui.worker.MainActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ActivityCollector;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息_联系方式
 */
public class WanshanLianXiActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titlebar;
    private TextView tv_next;
    private EditText ed_beiyongphone;
    private EditText ed_phone;


    @SuppressLint("HandlerLeak")
    private   Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String strMsg = msg.obj + "";
            switch (msg.what){
                case 1:
                    if (!TextUtils.isEmpty(strMsg)) {
                        try {
                            JSONObject jsonObject=new JSONObject(strMsg);
                            // finishAll is called before MainActivity starts. Any other
                            // resultState shows the server's msg, and a body that is not JSON ends
                            // in the catch with no toast.
                            if ("1".equals(jsonObject.getString("resultState"))){
                                ActivityCollector.finishAll();
                                Intent intent=new Intent(WanshanLianXiActivity.this,MainActivity.class);
                                startActivity(intent);
                            }else{
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(strMsg) ? "请求超时" : strMsg, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wanshan_lianxi);
        super.onCreate(savedInstanceState);
    }



    @Override
    public void initView() {
        titlebar = findViewById(R.id.title_bar);
        tv_next = findViewById(R.id.tv_next);
        ed_beiyongphone = findViewById(R.id.ed_beiyongphone);
        ed_phone = findViewById(R.id.ed_phone);

    }

    @Override
    public void initData() {
        titlebar.setTitle("联系方式");
        setImmerseLayout(titlebar.layout_title);
    }

    @Override
    public void addListener() {
        // The activity itself is the listener, and onClick tells the views apart by id.
        titlebar.setLeftLayoutClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_next:
                //进入下一步
                isDataLegal();
                break;
            default:
                break;
        }
    }

    private void isDataLegal() {
        // Both numbers are taken as typed, with no trimming or format check.
        String phone=ed_phone.getText().toString();
        String beiyongphone=ed_beiyongphone.getText().toString();
        String id = SharedPreferencesUtils.getParam("id", "");
        String[] keys = {"userId","linkPhone" ,"sparePhone"};
        String[] values = {id,phone,beiyongphone};
        // Only the main number is required; an empty backup number is still sent as an empty
        // sparePhone.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showToast("请填写常用手机号",100);
        }else{
            sendDataFromSer(keys,values);
        }

    }

    //向服务器发送编辑后数据
    private void sendDataFromSer(String[] keys ,String[] values) {
        // The loading indicator stays shown until handler gets one of the three callback messages.
        startLoading();

        // The callbacks only post Messages, so all toasts and navigation happen in handler on the
        // thread it was created on.
        HttpConnectUtil.sendPost("http://api.example/app/userApi/changeWorkerUserInfo.app", keys,values,new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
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
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }
}
