/*
 * Binds wallet detail records, showing origin, time and amount text, and picks an icon from the
 * record's type id.
 */
package com.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.MoneyBagMingxiBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

/**
 * 钱包明细记录适配器
 */
public class MoneyBagMingxiAdapter extends CommonAdapter<MoneyBagMingxiBean.MoneyBagMingxiItem> {

    public MoneyBagMingxiAdapter(Context mContext, List<MoneyBagMingxiBean.MoneyBagMingxiItem> mDatas) {
        super(mContext, mDatas, R.layout.item_moneybag_mingxi);
    }


    @Override
    public void convert(ViewHolder holder, MoneyBagMingxiBean.MoneyBagMingxiItem item) {
        holder.setText(R.id.tv_way, item.getOrigin());
        holder.setText(R.id.tv_time, item.getCreateTime());
        holder.setText(R.id.tv_rmb, item.getAmount());
        ImageView iv = holder.getView(R.id.iv);
        // Type ids "1" to "5" each set one icon; any other id leaves the image untouched, so a
        // reused row keeps the icon of the item it showed before.
        switch (item.getTypeId()) {
            case "1":
                iv.setImageResource(R.drawable.mx_hongbao);
                break;
            case "2":
                iv.setImageResource(R.drawable.mx_fenxiang);
                break;

            case "3":
                iv.setImageResource(R.drawable.mx_qiandai);
                break;

            case "4":
                iv.setImageResource(R.drawable.mx_dianzan);
                break;

            case "5":
                iv.setImageResource(R.drawable.mx_tixian);
                break;

        }

    }
}
