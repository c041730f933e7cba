/*
 * Static screen that sets its title and shows a fixed notice that bank-card salary through 安薪云 is
 * not open yet; it loads no data, and its only action is the back button.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;

/**
 * 安薪云（银行卡领工资）：第三方代发平台，这里没有它的服务，只说明暂未开放
 */
public class AnXinYunActivity extends BaseActivity {

    private BaseTitleBar mTitleBar;
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_an_xin_yun);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        // The immersive layout is applied right after the title bar is found, because it needs the
        // title bar's layout_title view.
        setImmerseLayout(mTitleBar.layout_title);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("安薪云");
        mTvContent.setText("银行卡领工资(安薪云)暂未开放");
    }

    @Override
    public void addListener() {
        // Only the title bar's left area is wired, and it behaves like the system back key.
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
