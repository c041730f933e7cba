/*
 * Opens the agreement page when the privacy request delivers a result, passing data.configValue as
 * the URL and data.configLabel as the title to WebActivity in a Bundle.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.PrivacyBean

/**
 * 获取隐私Web链接观察者
 */
internal class PrivacyWebObserver(
    private val activity: CaptchaLoginActivity
) : Observer<PrivacyBean> {
    override fun onChanged(result: PrivacyBean?) {
        result?.let {
            // A null result, or a result without data, opens nothing.
            result.data?.run {
                val bundle = Bundle()
                bundle.putSerializable(Constants.BUNDLE.web_url, this.configValue)
                bundle.putSerializable(Constants.BUNDLE.title, this.configLabel)
                activity.startActivity(WebActivity::class.java, bundle)
            }
        }
    }
}
