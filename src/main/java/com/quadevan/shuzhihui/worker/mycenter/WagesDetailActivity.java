/*
 * Shows the four hour figures of a WorkShouruBean passed in by the caller, along with their total.
 * ButterKnife binds the views in onCreate, initData fills each label from the bean in the
 * shouRuBean extra, and the title bar's left area finishes the activity.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkShouruBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;

/**
  * 工资详情
  */
public class WagesDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_all_hours)
    TextView tvAllHours;
    @BindView(R.id.tv_normal_work_hours)
    TextView tvNormalWorkHours;
    @BindView(R.id.tv_over_work_hours)
    TextView tvOverWorkHours;
    @BindView(R.id.tv_week_work_hours)
    TextView tvWeekWorkHours;
    @BindView(R.id.tv_holiday_work_hours)
    TextView tvHolidayWorkHours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wages_detail);
        // Fills the BindView fields by looking up their ids, so it must follow setContentView.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The caller must put a WorkShouruBean under the key shouRuBean.
        WorkShouruBean shouruBean = (WorkShouruBean) intent.getSerializableExtra("shouRuBean");
        float workingHours = shouruBean.getWorkingHours();
        float overWorkHours = shouruBean.getOverWorkHours();
        float weekWorkHours = shouruBean.getWeekWorkHours();
        float holidayWorkHours = shouruBean.getHolidayWorkHours();
        // The four floats are added before the unit is appended, because + evaluates left to
        // right. For example, 160, 10, 8 and 0 give "178.0小时".
        tvAllHours.setText(workingHours + overWorkHours + weekWorkHours + holidayWorkHours + "小时");
        tvNormalWorkHours.setText(workingHours + "小时");
        tvOverWorkHours.setText(overWorkHours + "小时");
        tvWeekWorkHours.setText(weekWorkHours + "小时");
        tvHolidayWorkHours.setText(holidayWorkHours + "小时");
    }

    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
