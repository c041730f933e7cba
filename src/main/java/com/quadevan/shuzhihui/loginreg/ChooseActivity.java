/*
 * Entry screen where the user picks the worker or company role and then goes to login or
 * registration. The role is held in userType, which starts as worker, and showUserType marks the
 * matching tab as selected. Login receives the role as an extra. Registration opens
 * WanshanCompanyActivity first for a company and RegActivity for a worker. The screen registers
 * itself with ActivityCollector, so a finishAll after login or registration closes it too.
 */
package com.quadevan.shuzhihui.loginreg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.loginreg.company.WanshanCompanyActivity;
import com.yu.base.BaseActivity;
import com.yu.utils.ActivityCollector;

/**
 * description：入口：选择身份（找工作/招人），再登录或注册；退出登录后回到这里
 */

public class ChooseActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvWorker;
    private TextView mTvCompany;
    private TextView mTvLogin;
    private TextView mTvReg;
    /** worker：找工作，company：招人 */
    private String userType = "worker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose);
        // The registration is undone in onDestroy, so finishAll only reaches this screen while it
        // is alive.
        ActivityCollector.addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTvWorker = (TextView) findViewById(R.id.tv_worker);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvReg = (TextView) findViewById(R.id.tv_reg);
    }

    @Override
    public void initData() {
        setImmerseLayout();
        showUserType();
    }

    @Override
    public void addListener() {
        mTvWorker.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvReg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_worker:
                // Switching roles only changes the highlight; nothing is stored until login or
                // registration saves a session.
                userType = "worker";
                showUserType();
                break;
            case R.id.tv_company:
                userType = "company";
                showUserType();
                break;
            case R.id.tv_login:
                Intent login = new Intent(this, LoginActivity.class);
                // LoginActivity uses this to choose its registration target, and falls back to the
                // saved userType when the extra is absent.
                login.putExtra("userType", userType);
                startActivity(login);
                break;
            case R.id.tv_reg:
                if ("company".equals(userType)) {
                    //公司先填公司信息，再注册
                    startActivity(new Intent(this, WanshanCompanyActivity.class));
                } else {
                    Intent reg = new Intent(this, RegActivity.class);
                    reg.putExtra("userType", userType);
                    startActivity(reg);
                }
                break;
        }
    }

    /**
     * 选中的身份
     */
    private void showUserType() {
        // userType only ever holds one of the two values, so exactly one tab is selected at a
        // time.
        mTvWorker.setSelected("worker".equals(userType));
        mTvCompany.setSelected("company".equals(userType));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
