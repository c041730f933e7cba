/*
 * Shows a staff-service screen whose header left control acts as back and whose center title is
 * set in code.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.view.View
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

class StaffServiceActivity(private val layoutId: Int = R.layout.activity_staff_service) : BaseActivity() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The tab's left control does the same as the system back key.
                onBackPressed()
            }
        })
        val tvTitle = findViewById<TextView>(R.id.tv_tab_center)
        tvTitle.text = "员工服务"
    }
}
