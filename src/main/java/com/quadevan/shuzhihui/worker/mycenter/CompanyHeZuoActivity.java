package com.quadevan.shuzhihui.worker.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ToastUtils;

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
    }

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
