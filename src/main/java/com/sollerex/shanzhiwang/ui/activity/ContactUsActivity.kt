/*
 * Shows the contact screen. initEvent fetches contact details through mHttpRequestViewModel, fills
 * the phone, contact name and WeChat fields, and arms the call button. Tapping the button asks
 * mCommonViewModel for the CALL_PHONE permission and dials the fetched number only when the result
 * is SUCCESS.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.PhoneUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.model.bean.PermissionsBean

/*
    联系我们
 */
class ContactUsActivity(private val layoutId: Int = R.layout.activity_contact_us) : BaseActivity() {
    override fun getLayoutId() = layoutId

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_tab_center).text = "联系我们"
    }

    /**
     * The lint check is suppressed because PhoneUtils.call runs only inside the SUCCESS branch of
     * the permission result.
     */
    @SuppressLint("MissingPermission")
    override fun initEvent() {
        //    获取客服信息
        mHttpRequestViewModel.getContact().observe(this, androidx.lifecycle.Observer {
            it?.data?.let {result->
                val contactPhone = result.contactPhone
                findViewById<TextView>(R.id.tv_phone).text = "联系电话：$contactPhone"
                findViewById<TextView>(R.id.tv_kefu).text = "联系人：${result.contactName}"
                findViewById<TextView>(R.id.tv_weixin).text = "微信号码：${result.contactWx}"
                // The listener is set each time contact data arrives and captures that response's
                // number.
                findViewById<TextView>(R.id.tv_call_me).setOnClickListener {
                    mCommonViewModel.initPermission(
                        this,
                        arrayListOf(Manifest.permission.CALL_PHONE)
                    ).observe(this, Observer<PermissionsBean> {
                        when (it) {
                            PermissionsBean.SUCCESS -> {
                                PhoneUtils.call(contactPhone)
                            }
                            else -> {
                                // Any other permission result shows its msg as a toast and places
                                // no call.
                                toast(it.msg)
                            }
                        }
                    })
                }
            }
        })
    }
}
