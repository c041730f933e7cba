/*
 * Edits the personal fields of a contract passed in the intent and saves them back to the server.
 * initData reads the ContractBean extra, parses its itemsInfo JSON, fills the four text fields
 * from known keys, and hides the confirm button when the bean is already written. On confirm the
 * fields are validated, sex is derived from the ID number, and the values are merged into the same
 * JSON object before setInfo posts it. The reply comes back through mHandler, which finishes with
 * result 102 on success or shows a toast.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.worker.personal.ContractBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractEditActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_sfz)
    EditText etSfz;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Null when the extra is missing or of another type; confirm then builds the JSON but never
     * posts it.
     */
    private ContractBean mBean;
    /**
     * Parsed itemsInfo is kept from load to save so keys this screen does not edit, including
     * nested arrays and objects, are posted back unchanged.
     */
    private JSONObject mObj;

    @Override
    protected void onCreate(Bundle state) {
        setContentView(R.layout.activity_contract_edit);
        // Binding must follow setContentView so ButterKnife can find the annotated views in the
        // inflated layout.
        ButterKnife.bind(this);
        super.onCreate(state);
    }

    @Override
    public void initView() {
    }

    @Override
    public void addListener() {
    }

    @Override
    public void initData() {
        //判断是否已填写
        Serializable extra = getIntent().getSerializableExtra("contract");
        if (extra != null && extra instanceof ContractBean) {
            mBean = (ContractBean) extra;
            // When the bean reports 1, the button is hidden, so the fields are shown but cannot be
            // saved from here.
            if (mBean.getIsWritten() == 1) {
                tvSure.setVisibility(View.GONE);
            }

            try {
                String itemsInfo = mBean.getItemsInfo();
                if (!TextUtils.isEmpty(itemsInfo)) {
                    mObj = new JSONObject(itemsInfo);

                    Iterator<String> it = mObj.keys();   //获取所有的key
                    while (it.hasNext()) {
                        String key = it.next();   //获得key
                        Object raw = mObj.get(key);  //获得value
                        // Nested arrays and objects are skipped; scalar values are trimmed and
                        // matched by exact key, and other keys are ignored, e.g. 住址 with " abc "
                        // fills the address field with "abc".
                        if (!(raw instanceof JSONArray) && !(raw instanceof JSONObject)) {
                            String value = raw.toString().trim();
                            switch (key) {
                                case "姓名":
                                    etName.setText(value);
                                    break;
                                case "联系电话":
                                    etPhone.setText(value);
                                    break;
                                case "身份证号码":
                                    etSfz.setText(value);
                                    break;
                                case "住址":
                                    etAddress.setText(value);
                                    break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error stops the loop, and fields filled before it keep their text.
                ToastUtils.showToast("数据解析出错", 500);
            }
        }
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                String name = etName.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String sfz = etSfz.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // All four fields must be non-empty after trimming before the ID number check
                // runs.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(sfz) && !TextUtils.isEmpty(phone)) {
                    if (Verify.isIdCard(sfz)) {
                        int sexByIdCard = Verify.getSexByIdCard(sfz);
                        // A getSexByIdCard result of 0 maps to 女 and any other value to 男.
                        String sex = sexByIdCard == 0 ? "女" : "男";

                        //提交内容
                        try {
                            // With no earlier itemsInfo a fresh object is used, so only these five
                            // keys are sent.
                            if (mObj == null) {
                                mObj = new JSONObject();
                            }
                            mObj.put("姓名", name);
                            mObj.put("住址", address);
                            mObj.put("身份证号码", sfz);
                            mObj.put("联系电话", phone);
                            mObj.put("性别", sex);

                            String itemsInfo = mObj.toString();
                            if (mBean != null) {
                                // The bean id goes out as the contractTemplateId string.
                                setInfo(mBean.getId() + "", itemsInfo);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast("设置数据出错", 500);
                        }
                    } else {
                        ToastUtils.showToast("身份证号格式不正确", 500);
                    }
                } else {
                    ToastUtils.showToast("请完善信息", 500);
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            stopLoading();

            String info = message.obj + "";
            switch (message.what) {
                case 1:
                    if (!TextUtils.isEmpty(info)) {
                        BaseHttpResultBean bean;
                        try {
                            bean = new Gson().fromJson(info, new TypeToken<BaseHttpResultBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // A malformed body becomes null so the else branch shows the
                            // parse-error toast instead of throwing.
                            bean = null;
                        }
                        if (bean != null && "1".equals(bean.getResultState())) {
                            // Result code 102 is set before finishing so the starting activity can
                            // tell the save succeeded.
                            setResult(102);
                            finish();
                        } else {
                            ToastUtils.showToast(bean != null ? bean.getMsg() : "数据解析出错", 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(info) ? "请求超时" : info, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };


    private void setInfo(String templateId, String itemsInfo) {
        startLoading();
        Map<String, String> map = new HashMap<>();
        map.put("contractTemplateId", templateId);
        map.put("itemsInfo", itemsInfo);
        // Callbacks only post Messages; all UI updates stay in mHandler.
        HttpConnectUtil.sendPost("http://www.app-host.example/ypw/contract", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        });
    }
}
