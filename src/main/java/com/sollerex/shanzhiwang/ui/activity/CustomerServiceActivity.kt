/*
 * Shows the customer service screen; it only supplies its layout and does no setup in initView.
 */
package com.sollerex.shanzhiwang.ui.activity

import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

/*
    客服中心
 */
class CustomerServiceActivity(private val layoutId:Int = R.layout.activity_custom_service) : BaseActivity() {
    override fun getLayoutId() = layoutId

    override fun initView() {
    }
}
