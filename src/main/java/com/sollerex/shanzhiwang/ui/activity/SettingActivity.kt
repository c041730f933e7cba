/*
 * Builds the settings screen, where each row either opens another activity or clears the cache.
 * The exit button sets a re-login flag in MMKV, clears app state through AppManager, opens
 * CaptchaLoginActivity and finishes this screen. The cache-size label is filled when the view is
 * built and refreshed after each clear.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.AppManager
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.utils.cache.CacheUtils
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils

class SettingActivity(private val layoutId: Int = R.layout.activity_setting) : BaseActivity() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener {
            this.onBackPressed()
        }
        findViewById<TextView>(R.id.tv_tab_center).text = "我的设置"

        findViewById<RelativeLayout>(R.id.rl_shezhimima).setOnClickListener {
            startActivity(SetPasswordActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.rl_guanyuwomen).setOnClickListener {
            startActivity(AboutSZActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.rl_qingchuhuancun).setOnClickListener {
            // The success toast is shown before clearAllCache runs. The label is then recomputed
            // from CacheUtils so it shows the size that remains.
            val clear_success = it.resources.getString(R.string.清除成功)
            toast(clear_success)
            CacheUtils.clearAllCache(this)
            findViewById<TextView>(R.id.tv_cache_size).text = CacheUtils.getTotalCacheSize(this)
        }
        findViewById<Button>(R.id.btn_exit_app).setOnClickListener {
            // The flag is stored before app state is cleared and before the login screen starts.
            MMKVUtils.putBoolean("isLoginAgain", true)
            AppManager.getAppManager().cleanAllCache()
            startActivity(CaptchaLoginActivity::class.java)
            this.finish()
        }

        // This fills the label with the current cache size each time the view is initialised.
        findViewById<TextView>(R.id.tv_cache_size).text = CacheUtils.getTotalCacheSize(this)
    }

}
