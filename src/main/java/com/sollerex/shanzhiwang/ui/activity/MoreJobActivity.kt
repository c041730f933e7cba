/*
 * Shows a screen built only from its layout, activity_more_job by default, and sets up no views.
 */
package com.sollerex.shanzhiwang.ui.activity

import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

/**
 * 描述：
 * 单职位更多
 */
class MoreJobActivity(private val layoutId: Int = R.layout.activity_more_job) : BaseActivity() {
    override fun getLayoutId() = layoutId

    override fun initView() {

    }
}
