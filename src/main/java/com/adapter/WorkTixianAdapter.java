/*
 * Binds each withdrawal record to a row. The target is coloured one way for 银行卡 and another way
 * for any other value, the state text is coloured by whether success equals 1, and the amount gets
 * a minus sign in front.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkTixianBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

public class WorkTixianAdapter extends CommonAdapter<WorkTixianBean> {
    public WorkTixianAdapter(Context mContext, List<WorkTixianBean> t) {
        super(mContext, t, R.layout.item_work_tixian);
    }

    @Override
    public void convert(ViewHolder holder, WorkTixianBean item) {
        TextView tv = (TextView) holder.getView(R.id.tv_where);
        String tag = item.getTarget();
        tv.setText(tag);
        if ("银行卡".equals(tag)){
            tv.setTextColor(Color.parseColor("#35C877"));
        }else {
            tv.setTextColor(Color.parseColor("#45A6FD"));
        }

        TextView state = (TextView) holder.getView(R.id.tv_state);
        int success = item.getSuccess();
        state.setText("状态:" +item.getSuccessStr());
        if (success==1){
            state.setTextColor(Color.parseColor("#45A6FD"));
        }else {
            state.setTextColor(Color.parseColor("#FF4600"));
        }

        holder.setText(R.id.tv_salary,"- "+item.getSalary());
        // Every space in the creation time becomes a line break, so a date and time separated by
        // one space show on two lines.
        holder.setText(R.id.tv_date,item.getCreateTime().replace(" ","\n"));
    }
}
