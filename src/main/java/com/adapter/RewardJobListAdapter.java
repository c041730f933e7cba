/*
 * Fills each reward job row with company, post name, the reward amount after a ¥ sign, and the
 * work-day count.
 */
package com.adapter;

import android.content.Context;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

public class RewardJobListAdapter extends CommonAdapter<JobBean> {

    public RewardJobListAdapter(Context mContext, List<JobBean> t) {
        super(mContext, t, R.layout.item_reward_job_list);
    }

    @Override
    public void convert(ViewHolder holder, JobBean item) {
        holder.setText(R.id.tv_com_name,item.getCompanyName());
        holder.setText(R.id.tv_job_name,item.getPostName());
        holder.setText(R.id.tv_reward,"¥ "+item.getRewardAmount());
        // Concatenating onto an empty string passes the work-day count as text.
        holder.setText(R.id.tv_day,""+item.getWorkDays());
    }

}
