/*
 * Binds returned-visit job records into item_has_back_post rows and forwards taps on each row's
 * invite text to one registered listener along with the row position. The adapter itself is the
 * click listener for every invite view, so the position travels in the view's tag rather than
 * being captured per row.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

/**
 * 已回访记录适配器
 */
public class HasBackPostAdapter extends CommonAdapter<JobBean> implements View.OnClickListener {

    private OnTextViewClickListener onTextViewClickListener;


    public HasBackPostAdapter(Context mContext, List<JobBean> mDatas) {
        super(mContext, mDatas, R.layout.item_has_back_post);
    }

    @Override
    public void convert(ViewHolder holder, JobBean item) {
        holder.setText(R.id.tv_com_name, item.getCompanyName());

        int amount = item.getRewardAmount();
        holder.setText(R.id.tv_back_amount, "入职" + item.getWorkDays() + "天,返现" + amount + "元");

        holder.setText(R.id.tv_job_name, item.getPostName());

        holder.setText(R.id.tv_money, item.getPayScope());

        TextView tv_invite = holder.getView(R.id.tv_invite);

        // The tag is rewritten on every bind so a reused view reports the row it currently shows.
        tv_invite.setTag(holder.getPosition());
        tv_invite.setOnClickListener(this);
    }

    /**
     * 监听回调
     */
    public interface OnTextViewClickListener {
        void onTextViewClick(int position, TextView textView);
    }


    @Override
    public void onClick(View v) {
        // Without a registered listener, taps are ignored.
        if (onTextViewClickListener != null) {
            int position = (int) v.getTag();
            onTextViewClickListener.onTextViewClick(position, (TextView) v);
        }

    }

    public void setOnTextViewClickListener(OnTextViewClickListener onTextViewClickListener) {
        this.onTextViewClickListener = onTextViewClickListener;
    }
}
