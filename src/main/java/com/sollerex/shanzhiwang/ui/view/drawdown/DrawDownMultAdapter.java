/*
 * Binds each string item to the tv_name text of the given row layout; within one location popup
 * DrawDownListView reuses a single instance for the province, city and area levels by replacing
 * its data.
 */
package com.sollerex.shanzhiwang.ui.view.drawdown;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;

class DrawDownMultAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DrawDownMultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView textView  = helper.getView(R.id.tv_name);
        helper.setText(R.id.tv_name, item);
    }
}
