/*
 * A bare screen that only supplies its layout and leaves view setup empty.
 */
package com.sollerex.shanzhiwang.ui.activity

import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

class TestActivity(private val layoutId: Int = R.layout.activity_test) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId
    override fun initView() {

    }

}
