/*
 * Handles a BaseBean result for MineResumeActivity by its code: 10003 exits to login, 10006 logs
 * in again automatically, and any other code shows the message and closes the activity. Null is
 * ignored.
 */
package com.sollerex.shanzhiwang.ui.activity

import androidx.lifecycle.Observer

import com.sollerex.shanzhiwang.base.AppManager
import com.sollerex.shanzhiwang.base.BaseBean
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils

class BaseBeanObserver(activity: MineResumeActivity) : Observer<BaseBean> {
    val activity = activity
    override fun onChanged(baseJobTypeBean: BaseBean?) {
        if (baseJobTypeBean != null) {
            when (baseJobTypeBean.code) {
                10003 -> {
                    AppManager.getAppManager().exit2Login()
                }
                10006 -> {
                    // Observed with the activity as lifecycle owner; each non-null token or
                    // accessToken in the reply overwrites its stored MMKV value.
                    activity.mHttpRequestViewModel.postLogin2Auto().observe(activity) {
                        it?.data?.token?.let { token -> MMKVUtils.putString("token", token) }
                        it?.data?.accessToken?.let { token -> MMKVUtils.putString("accessToken", token) }
                    }
                }
                else -> {
                    val msg = baseJobTypeBean.msg
                    activity.toast(msg)
                    activity.finish()
                }
            }
        }
    }
}
