/*
 * Uses the item_job layout for each item of a plain object list, but convert writes nothing into
 * it, so each row shows the layout as inflated.
 */
package com.adapter;

import android.content.Context;

import com.quadevan.shuzhihui.R;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

public class JobTitleAdapter extends CommonAdapter<Object> {
    private Context context;

    public JobTitleAdapter(Context mContext, List<Object> mDatas) {
        super(mContext, mDatas, R.layout.item_job);
        this.context = mContext;
    }


    @Override
    public void convert(ViewHolder holder, Object item) {


    }
}
