/*
 * Lists salary sheets in a RecyclerView. initView sets up the adapter with an empty view, and
 * initData shows loading and then observes the salary-sheet data from CommonViewModel. A reply
 * with state "1" replaces the list; any other reply shows its message.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.SalarySheetListBean;
import com.quadevan.shuzhihui.worker.mycenter.adapter.SalarySheetAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ToastUtils;
import com.yu.vm.CommonViewModel;

/**
 * 工资条：各工厂的工资单
 */
public class SalarySheetActivity extends BaseActivity {

    private BaseTitleBar mTitleBar;
    private RecyclerView mRvSalarySheet;
    private SalarySheetAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_salary_sheet);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mRvSalarySheet = findViewById(R.id.rv_salary_sheet);
        mRvSalarySheet.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SalarySheetAdapter(R.layout.item_salary_sheet);
        mAdapter.bindToRecyclerView(mRvSalarySheet);
        // The no-data view shows while the adapter is empty, which covers the time before the
        // first reply and any failed reply.
        mAdapter.setEmptyView(findViewById(R.id.tv_no_data));
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("工资条");
        startLoading();
        // ViewModelProvider(this) scopes the ViewModel to this activity, and observing with this
        // ties the observer to the activity's lifecycle, so it stops when the activity is
        // destroyed.
        new ViewModelProvider(this).get(CommonViewModel.class).getSalarySheetBean().observe(this, new Observer<SalarySheetListBean>() {
            @Override
            public void onChanged(SalarySheetListBean bean) {
                // Loading stops on every reply, successful or not, before the state check.
                stopLoading();
                if ("1".equals(bean.getResultState())) {
                    // setNewData replaces the rows rather than appending to them.
                    mAdapter.setNewData(bean.getData());
                } else {
                    ToastUtils.showToast(bean.getMsg(), 100);
                }
            }
        });
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
