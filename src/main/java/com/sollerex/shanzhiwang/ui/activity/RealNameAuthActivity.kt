/*
 * Shows the 个人实名认证 screen using the layout id the constructor defaults to. The left tab button
 * goes back, and the screen sets up no data loading or other events.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

/**
 * 个人实名认证
 */
@SuppressLint("Registered")
class RealNameAuthActivity(private val layoutId: Int = R.layout.activity_real_name_auth) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_tab_center).text = "个人实名认证"
    }
}
