/*
 * Shows a static about-us page with no events or data loading; its left tab returns through
 * onBackPressed and its title is fixed text.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

/***
 * 备注：关于我们
 */
class AboutUsActivity(private val layoutId: Int = R.layout.activity_about_us) : BaseActivity() {
    override fun getLayoutId() = layoutId

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_tab_center).text = "关于我们"
    }

}
