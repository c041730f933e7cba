/*
 * Shows one row per salary sheet entry, displaying only the factory name; the data is supplied
 * later through the base adapter's data methods.
 */
package com.quadevan.shuzhihui.worker.mycenter.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.SalarySheetListBean;

/**
 * 工资单adapter
 */

public class SalarySheetAdapter extends BaseQuickAdapter<SalarySheetListBean.DataBean, BaseViewHolder> {


    public SalarySheetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SalarySheetListBean.DataBean item) {
        holder.setText(R.id.tv_company_name, item.getFactory());
    }
}
