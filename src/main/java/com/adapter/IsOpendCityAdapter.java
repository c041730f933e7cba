/*
 * Lists opened cities, showing only each CityHaveObj's city name in the item_is_opend row.
 */
package com.adapter;

import android.content.Context;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CityDistBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

/**
 * 已开通的城市列表
 */
public class IsOpendCityAdapter extends CommonAdapter<CityDistBean.CityHaveObj> {

    public IsOpendCityAdapter(Context mContext, List<CityDistBean.CityHaveObj> mDatas) {
        super(mContext, mDatas, R.layout.item_is_opend);
    }


    @Override
    public void convert(ViewHolder holder, CityDistBean.CityHaveObj item) {
        holder.setText(R.id.item_is_opend_name, item.getCityName());
    }
}
