/*
 * Edits a company's name, region, street address and introduction, held in a CompanyBean passed in
 * the intent. The region is chosen in a city picker, and the chosen text is written straight into
 * its TextView. Saving requires a non-empty name and region. All four fields are then copied into
 * the bean, and one of two things happens: with no id yet, the bean goes back to the caller with
 * result code 1020; otherwise saveInfo posts it to the server, and the handler finishes with 102
 * once the server reports success. The network callbacks reach the handler as Messages with what
 * codes 1, 2 and 3.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 编辑公司基本资料：名称、所在地区、详细地址、简介。
 * 新建公司时（还没有id）把资料带回 JiBenziliaoComActivity（结果码1020），已有公司直接保存（结果码102）
 */
public class EditZiliaoComActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private EditText mEtComName;
    private TextView mTvChooseAddress;
    private EditText mEtAddress;
    private EditText mEtIntro;
    private CompanyBean mCom;
    /**
     * SAVE_OK is 1. The handler also uses the literal 2 for request errors and 3 for no network.
     */
    private static final int SAVE_OK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate so the base class's onCreate work sees
        // this layout.
        setContentView(R.layout.activity_edit_ziliao_com);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mEtComName = (EditText) findViewById(R.id.et_com_name);
        mTvChooseAddress = (TextView) findViewById(R.id.tv_choose_address);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtIntro = (EditText) findViewById(R.id.et_intro);
    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setTitle("基本资料");
        mTitleBar.setRightTxt("保存");
        // The caller is expected to pass a CompanyBean; the setters and getters below dereference
        // it directly.
        mCom = (CompanyBean) getIntent().getSerializableExtra(JiBenziliaoComActivity.COM_ID);
        mEtComName.setText(mCom.getCompanyName());
        // The region is kept only as this TextView's text. Saving reads it back from the view, so
        // whatever the picker wrote is what gets stored.
        mTvChooseAddress.setText(mCom.getProvincialCity());
        mEtAddress.setText(mCom.getAddress());
        mEtIntro.setText(mCom.getIntro());
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        mTitleBar.setRightLayoutClickListener2(this);
        mTvChooseAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_choose_address:
                // A new helper is built on each tap. Its OK callback overwrites the region text
                // with the picker's result string.
                CitypickerHelper cityPickerHelper = new CitypickerHelper(this);
                cityPickerHelper.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String msg) {
                        mTvChooseAddress.setText(msg);
                    }
                });
                cityPickerHelper.show(v);
                break;
            case R.id.btn_title_right2:
                String companyName = mEtComName.getText().toString();
                String provincialCity = mTvChooseAddress.getText().toString();
                // Only the name and region are required; the address and introduction may be saved
                // empty.
                if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(provincialCity)) {
                    ToastUtils.showToast("请完善信息", 100);
                    return;
                }
                // The bean is updated before branching, so both the return path and the server
                // save carry the edits. After a failed save the in-memory bean still holds them.
                mCom.setCompanyName(companyName);
                mCom.setProvincialCity(provincialCity);
                mCom.setAddress(mEtAddress.getText().toString());
                mCom.setIntro(mEtIntro.getText().toString());
                // An empty id means the company has not been created yet, so the caller receives
                // the bean with 1020 instead of a server call.
                if (TextUtils.isEmpty(mCom.getId())) {
                    setResult(1020, getIntent().putExtra(JiBenziliaoComActivity.COM_ID, mCom));
                    finish();
                } else {
                    saveInfo();
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome ends the request started in saveInfo, so the loading indicator is
            // stopped first.
            stopLoading();
            // A null obj, as with the no-network message, becomes the string "null" instead of
            // throwing.
            String result = msg.obj + "";
            switch (msg.what) {
                case SAVE_OK:
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("1".equals(object.getString("resultState"))) {
                            ToastUtils.showToast("保存成功！", 100);
                            setResult(102);
                            finish();
                        } else {
                            ToastUtils.showToast(object.getString("msg"), 100);
                        }
                    } catch (Exception e) {
                        // 忽略无法解析的返回
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * 保存公司基本资料
     */
    private void saveInfo() {
        // Keys and values are paired by index, so the two arrays must list the fields in the same
        // order.
        startLoading();
        String[] keys = {"id", "companyName", "provincialCity", "address", "intro"};
        String[] values = {mCom.getId(), mCom.getCompanyName(), mCom.getProvincialCity(), mCom.getAddress(), mCom.getIntro()};
        // The three callbacks map success, error and no network onto SAVE_OK, 2 and 3.
        HttpConnectUtil.sendPost("http://www.recruit-app.example/ypw/company-info", keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message message = handler.obtainMessage();
                message.what = SAVE_OK;
                message.obj = json;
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
