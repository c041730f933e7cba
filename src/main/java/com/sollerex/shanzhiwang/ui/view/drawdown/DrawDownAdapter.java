/*
 * Binds each string item to the tv_name text of the given row layout; DrawDownListView uses it for
 * the fixed option lists behind tabs two to four.
 */
package com.sollerex.shanzhiwang.ui.view.drawdown;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;

class DrawDownAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DrawDownAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }

}
