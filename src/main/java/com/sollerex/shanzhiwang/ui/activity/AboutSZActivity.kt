/*
 * Shows the about screen with a title bar, the installed app version and three clickable rows.
 * Each row handler asks mCommonViewModel for server data and acts only when both the response and
 * its data are non-null. Check-update hands the version code and download URL to upDataApp. The
 * privacy row opens WebActivity with the returned URL and label.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants

/***
 * 备注：关于闪职
 */
class AboutSZActivity(private val layoutId: Int = R.layout.activity_about_sz) : BaseActivity() {
    override fun getLayoutId() = layoutId

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_tab_center).text = "关于闪职"
        val appVersionName = AppUtils.getAppVersionName()
        // The version name is read from the installed package, so it shows whatever the build
        // declares.
        findViewById<TextView>(R.id.tv_version).text = "Version $appVersionName"
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tv_about_us).setOnClickListener {
            startActivity(AboutUsActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_check_update).setOnClickListener {
            mCommonViewModel.getVersionInfo().observe(this) {
                // A null response or null data ends the callback, so the click has no visible
                // effect.
                val bean = it ?: return@observe
                val data = bean.data ?: return@observe
                mCommonViewModel.upDataApp(data.versionCode, data.downloadUrl)
            }
        }

        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            //隐私政策
            mCommonViewModel.getPrivacy().apply { removeObservers(this@AboutSZActivity) }.observe(this) {
                val bean = it ?: return@observe
                val data = bean.data ?: return@observe
                val bundle = Bundle()
                bundle.putSerializable(Constants.BUNDLE.web_url, data.configValue)
                bundle.putSerializable(Constants.BUNDLE.title, data.configLabel)
                startActivity(WebActivity::class.java, bundle)
            }
        }

    }
}
