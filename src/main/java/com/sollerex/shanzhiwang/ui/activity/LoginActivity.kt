/*
 * Shows the login layout. Tapping the login button hands MainActivity's class to startActivity and
 * then finishes this activity, so back does not return to it.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.widget.Button

import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

class LoginActivity(private val layoutId: Int = R.layout.activity_login) : BaseActivity() {
    override fun initEvent() {
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            startActivity(MainActivity::class.java)
            finish()
        }
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int = layoutId
}
