/*
 * Shows the activity_delivery_record layout, and its initView sets up no views or data.
 */
package com.sollerex.shanzhiwang.ui.activity

import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

/**
 * description: 投递记录
 */
class DeliveryRecordActivity(private val layoutId: Int = R.layout.activity_delivery_record) : BaseActivity() {
    override fun getLayoutId() = layoutId


    override fun initView() {


    }

}
