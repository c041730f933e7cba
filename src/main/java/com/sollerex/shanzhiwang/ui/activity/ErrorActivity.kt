/*
 * Displays crash details. initView sets the title, hides the right tab, and fills btn_error_info
 * with the app version code and name followed by the error text that CatcherUtils extracts from
 * the launching intent. initEvent wires an exit button that calls killApp on AppManager.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.AppManager
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.utils.crash.CatcherUtils
import kotlinx.android.synthetic.main.activity_error.*

/**
 * description: 抓取异常,展示错误日志
 */
class ErrorActivity(private val layoutId: Int = R.layout.activity_error) : BaseActivity() {
    override fun getLayoutId() = layoutId

    @SuppressLint("SetTextI18n")
    override fun initView() {

        tv_tab_center.text = "错误日志"
        tv_tab_left.setOnClickListener { onBackPressed() }
        // INVISIBLE hides the right tab while keeping its space in the layout.
        tv_tab_right.visibility = View.INVISIBLE


        val appVersionCode = AppUtils.getAppVersionCode()
        val appVersionName = AppUtils.getAppVersionName()
        val errorInfo = CatcherUtils.getAllErrorDetailsFromIntent(this, intent)
        // The version code and name come first, one per line, followed by the error details.
        btn_error_info.text = "appVersionCode:$appVersionCode\nappVersionName:$appVersionName\n$errorInfo"

    }

    override fun initEvent() {
        // The base class's initEvent runs first, so its own event setup is kept.
        super.initEvent()
        btn_exit_app.setOnClickListener {
            AppManager.getAppManager().killApp()
        }
    }

}
