/*
 * Fills each contract header row with the item's idName; the list comes in through the constructor
 * and may be null, in which case the base adapter manages its own data.
 */
package com.quadevan.shuzhihui.worker.mycenter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.ContractIdInfoBean;

import java.util.List;

/**
 * 选择合同头部
 */

public class ContractAdapter extends BaseQuickAdapter<ContractIdInfoBean, BaseViewHolder> {


    public ContractAdapter(int layoutResId, @Nullable List<ContractIdInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ContractIdInfoBean item) {
        holder.setText(R.id.tv_id_name, item.getIdName());
    }
}
