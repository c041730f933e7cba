/*
 * Handles a tap on the phone contact by requesting the call-phone permission and dialing the
 * number once it is granted.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.Manifest
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.PhoneUtils
import com.sollerex.shanzhiwang.model.bean.PermissionsBean

internal class CallClickListener(val contactNumber: String, val outer: JobDetailObserver) : View.OnClickListener {

    override fun onClick(v: View?) {
        //如果没有权限，申请后执行拨打电话，如果有权限，直接拨打电话
        outer.activity.mCommonViewModel.initPermission(
            outer.activity,
            arrayListOf<String>(Manifest.permission.CALL_PHONE)
        ).observe(outer.activity, Observer {
            if (it == PermissionsBean.SUCCESS) {
                PhoneUtils.call(contactNumber)
            } else {
                // Any result other than SUCCESS, such as a refusal, only shows that result's
                // message and does not dial.
                outer.activity.toast(it.msg)
            }

        })
    }

}
