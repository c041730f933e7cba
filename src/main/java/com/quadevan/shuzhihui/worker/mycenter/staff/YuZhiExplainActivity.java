/*
 * Explanation screen that binds the title bar and content text with ButterKnife, wires the title's
 * left action to go back, and fills the content with a fixed text block in initData.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;

public class YuZhiExplainActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yu_zhi_explain);
        // Binding comes after setContentView because the annotated views must already be inflated
        // for ButterKnife to find them.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        // The activity is the listener, so the back action is handled in onClick by the
        // btn_title_left id.
        titleBar.setLeftLayoutClickListener(this);
    }

    @Override
    public void initData() {
        tvContent.setText("闪职是为您提供 “本月上班、本月可预支”在线职聘服务的一款产品。为便于您了解和使用闪职，就目前相关产品功能介绍如下：\n" +
                " \n" +
                "1、闪职网\n" +
                "入驻闪职后，基于对您的资料填写从而给你推荐优质的工作，并不会收取任何费用，您可在相应的地区范围内进行找工作。同时，还可面对面进一步了解该工作岗位的其他福利待遇。\n" +
                " \n" +
                "2、工资预支\n" +
                "在每月1～14日，申请结算的工资，系统会在本月15日进行发放到你的账户，到账后，会发送一条信息以便于查收。在每月15～本月最后一天的前一天，申请结算的工资，系统会在本月底的最后一天进行发放到你的账户，到账后，会发送一条信息以便于查收。\n" +
                " \n" +
                "3、注意提醒\n" +
                "预支工资需要在确保本人打卡三天以上（包括三天）才可以进行预支，少于三天则不可预支工资。");
    }

    /**
     * Left empty because the only listener is attached in initView.
     */
    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
