/*
 * A link span for CaptchaLoginActivity text that, when tapped, observes the activity's privacy
 * data with a PrivacyWebObserver, drawn without underline.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class PrivacyClickableSpan(private val activity: CaptchaLoginActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.mCommonViewModel.privacy.observe(
            activity,
            PrivacyWebObserver(activity)
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        // 去除链接的默认下划线
        ds.isUnderlineText = false
    }


}
