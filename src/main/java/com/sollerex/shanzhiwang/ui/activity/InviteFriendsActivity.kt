/*
 * Shows an invite-friends screen with a back tab and a title; tapping the invite button requests
 * share data and opens a share dialog with its title, content and URL.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.widget.TextView
import androidx.lifecycle.Observer
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.share.ShareUtils
import kotlinx.android.synthetic.main.activity_invite_friends.*

class InviteFriendsActivity(private val layoutId: Int = R.layout.activity_invite_friends) : BaseActivity() {

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        tv_tab_left.setOnClickListener { onBackPressed() }
        (tv_tab_center as TextView).text = "邀请好友"
    }

    override fun initEvent() {

        tv_lijiyaoqing.setOnClickListener {

            // Each tap calls getShare() again and observes the result with this activity as
            // lifecycle owner.
            mHttpRequestViewModel.getShare().observe(this, Observer {
                if(it != null){

                    val data = it.data
                    // The dialog opens only when both the response and its data are non-null.
                    if (data != null) {
                        ShareUtils.showShareDialog(this,data.shareTitle,data.shareContent,data.shareUrl)
                    }

                }


            })


        }

    }
}
