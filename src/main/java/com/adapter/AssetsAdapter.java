/*
 * Binds each AssetsBean to one row of the item_assets layout through the CommonAdapter base,
 * writing its name, purchase date and user into three text fields.
 */
package com.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.company.personal.AssetsBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

/**
 * 资产
 */
public class AssetsAdapter extends CommonAdapter<AssetsBean> {

    public AssetsAdapter(Context context, @Nullable List<AssetsBean> data) {
        super(context, data, R.layout.item_assets);
    }

    @Override
    public void convert(ViewHolder hder, AssetsBean item) {
        // The getter results are written as they are, with no formatting or empty-value fallback.
        hder.setText(R.id.tv_name,item.getAssetsName());
        hder.setText(R.id.tv_date,item.getPurchaseDate());
        hder.setText(R.id.tv_user,item.getUsingPerson());
    }

}
