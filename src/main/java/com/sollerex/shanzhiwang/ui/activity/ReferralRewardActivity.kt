/*
 * Shows the referral reward layout, with no title or back button set up. Its only behaviour is in
 * initEvent: tapping the button view shows a 推荐奖励 toast.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity

/**
 * 推荐奖励
 */
@SuppressLint("Registered")
class ReferralRewardActivity(private val layoutId: Int = R.layout.activity_referral_reward) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun initView() {

    }

    override fun initEvent() {
        findViewById<TextView>(R.id.button).setOnClickListener {
            toast("推荐奖励")
        }
    }


}
