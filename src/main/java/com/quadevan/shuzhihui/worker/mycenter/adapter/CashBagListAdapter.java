/*
 * Binds one cash-record row: the icon depends on whether the amount is positive, the amount and
 * creation time are shown as text, and numeric origin and state codes become fixed labels, with
 * the state also setting the label color.
 */
package com.quadevan.shuzhihui.worker.mycenter.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CashInfoListBean;

public class CashBagListAdapter extends BaseQuickAdapter<CashInfoListBean.DataBean.ListBean, BaseViewHolder> {


    public CashBagListAdapter(  int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CashInfoListBean.DataBean.ListBean listBean) {

        if (listBean != null) {
            // A positive amount shows the envelope icon; zero or negative, such as a withdrawal,
            // shows the cash icon.
            if (listBean.getAmount() > 0) {
                holder.setImageResource(R.id.iv_cash_icon, R.drawable.iv_cash_envelopes);
            } else {
                holder.setImageResource(R.id.iv_cash_icon, R.drawable.iv_cash_cash);
            }
            holder.setText(R.id.tv_cash_number, listBean.getAmount() + "");
            holder.setText(R.id.tv_getcash_time, listBean.getCreateTime());
            // Origins 1 to 5 each have a label; any other value leaves this view as the holder
            // last had it.
            switch (listBean.getOrigin()) {
                case 1:
                    holder.setText(R.id.tv_cash_right_text1, "首次登录");
                    break;
                case 2:
                    holder.setText(R.id.tv_cash_right_text1,"分享APP");
                    break;
                case 3:
                    holder.setText(R.id.tv_cash_right_text1,"入职反现");
                    break;
                case 4:
                    holder.setText(R.id.tv_cash_right_text1,"推荐入职奖励");
                    break;
                case 5:
                    holder.setText(R.id.tv_cash_right_text1,"提现");
                    break;
            }

            // States 4 and 9 are drawn in blue and states 2, 3 and 8 in grey; other values change
            // neither text nor color.
            switch (listBean.getState()) {
                case 2:
                    holder.setText(R.id.tv_cash_right_text2,"已提现");
                    holder.setTextColor(R.id.tv_cash_right_text2,Color.parseColor("#C7C7C7"));
                    break;
                case 3:
                    holder.setText(R.id.tv_cash_right_text2,"驳回");
                    holder.setTextColor(R.id.tv_cash_right_text2,Color.parseColor("#C7C7C7"));
                    break;
                case 4:
                    holder.setText(R.id.tv_cash_right_text2,"审核中");
                    holder.setTextColor(R.id.tv_cash_right_text2,Color.parseColor("#45A6FD"));

                    break;
                case 8:
                    holder.setText(R.id.tv_cash_right_text2,"冻结");
                    holder.setTextColor(R.id.tv_cash_right_text2,Color.parseColor("#C7C7C7"));

                    break;
                case 9:
                    holder.setText(R.id.tv_cash_right_text2,"可提现");
                    holder.setTextColor(R.id.tv_cash_right_text2,Color.parseColor("#45A6FD"));

                    break;
            }


        }


    }
}
