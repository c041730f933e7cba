/*
 * Binds each LocationBean list item into a row of the given layout by writing its provinceName
 * into tv_name, using R from com.quadevan.shuzhihui.
 */
package com.sollerex.shanzhiwang.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadevan.shuzhihui.R
import com.sollerex.shanzhiwang.model.bean.LocationBean

class TestAdapter(layoutResId: Int) : BaseQuickAdapter<LocationBean.DataBean.ListBean,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LocationBean.DataBean.ListBean?) {
        helper.setText(R.id.tv_name,item?.provinceName )
    }
}
