/*
 * Turns integer tab codes into header tab labels for the saved list: 0, 1 and 2 get fixed text,
 * and any other code gives a blank tab.
 */
package com.quadevan.shuzhihui.worker.mycenter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;

import java.util.ArrayList;

/**
 * 收藏列表头部
 */

public class StoreListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    public StoreListAdapter(int layoutResId, @Nullable ArrayList<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer integer) {
        // Unboxing the Integer for the switch means a null element would throw here.
        switch (integer) {
            case 0:
                holder.setText(R.id.tv_tab, "全部工种");
                break;
            case 1:
                holder.setText(R.id.tv_tab, "小时工");
                break;
            case 2:
                holder.setText(R.id.tv_tab, "返费");
                break;
            default:
                holder.setText(R.id.tv_tab, "");
                break;
        }
    }
}
