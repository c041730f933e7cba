/*
 * Collects a company name, a contact person's name and a contact phone number, then passes them on
 * to the registration screen. The views are bound in initView, and the listeners are attached in
 * addListener. Both the title-bar back action and the next button go through onClick. Only when
 * all three fields are filled and the phone passes Verify.isMobileNum does it open RegActivity,
 * carrying the values as the "companyName", "linkman" and "contactPhone" extras.
 */
package com.quadevan.shuzhihui.loginreg.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.loginreg.RegActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;

/**
 * description：完善公司信息
 */

public class WanshanCompanyActivity extends BaseActivity implements View.OnClickListener {
    private BaseTitleBar mTitleBar;
    private TextView mTvNext;
    private EditText mEtComName;
    private EditText mEtLinkManName;
    private EditText mEtLinkManTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode moves the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_wanshan_conpany);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mEtComName = (EditText) findViewById(R.id.tv_com_name);
        mEtLinkManName = (EditText) findViewById(R.id.tv_fzr_name);
        mEtLinkManTel = (EditText) findViewById(R.id.tv_fzr_tel);

    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);

    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_next:
                isDataLegal();
                break;
        }
    }

    /**
     * Returns nothing despite its name: it validates the form and, on success, navigates. The
     * emptiness check runs first, so the phone format is only checked once all three fields hold
     * text.
     */
    private void isDataLegal() {
        String comName = mEtComName.getText().toString();
        String linkman = mEtLinkManName.getText().toString();
        String contactPhone = mEtLinkManTel.getText().toString();

        // TextUtils.isEmpty checks length only and nothing is trimmed, so a field holding only
        // spaces counts as filled.
        if (TextUtils.isEmpty(linkman) || TextUtils.isEmpty(comName) || TextUtils.isEmpty(contactPhone)) {
            ToastUtils.showToast("请完善页面信息", 100);
        } else {

            if (Verify.isMobileNum(contactPhone)) {
                // This screen is not finished, so going back from RegActivity returns here with
                // the fields still filled.
                Intent intent = new Intent(this, RegActivity.class);
                intent.putExtra("companyName", comName);
                intent.putExtra("linkman", linkman);
                intent.putExtra("contactPhone", contactPhone);
                startActivity(intent);

            } else {
                ToastUtils.showToast("请输入正确的手机号", 100);
            }

        }
    }

}
