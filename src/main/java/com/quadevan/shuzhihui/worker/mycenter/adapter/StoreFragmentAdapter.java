/*
 * Binds a saved-position row: the position name, salary, back salary, factory and address each go
 * straight into their own text view.
 */
package com.quadevan.shuzhihui.worker.mycenter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostListBean;

/**
 * 收藏岗位列表adapter
 */

public class StoreFragmentAdapter extends BaseQuickAdapter<StorePostListBean.DataBean.ListBean, BaseViewHolder> {


    public StoreFragmentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StorePostListBean.DataBean.ListBean listBean) {
        holder.setText(R.id.tv_post_name, listBean.getPositionName());
        holder.setText(R.id.tv_salary, listBean.getSalary());
        holder.setText(R.id.tv_back_amount, listBean.getBackSalary());
        holder.setText(R.id.tv_com_name,listBean.getFactory());
        holder.setText(R.id.tv_com_address, listBean.getAddress());

    }

    /**
     * Only passes the listener on to the base adapter, so click handling works exactly as in
     * BaseQuickAdapter.
     */
    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        super.setOnItemClickListener(listener);

    }
}
