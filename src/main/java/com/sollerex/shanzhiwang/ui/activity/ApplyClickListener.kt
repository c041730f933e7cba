/*
 * Handles a tap on the apply button by sending a delivery record for this position, then marks the
 * button as applied on success or opens the personal information prompt otherwise.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import com.sollerex.shanzhiwang.R

internal class ApplyClickListener(val positionId: Int, val outer: JobDetailObserver) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Observers this activity already has on the returned LiveData are removed before
        // observing, so only this callback reacts.
        outer.activity.mHttpRequestViewModel.putDeliveryRecord(positionId).apply { removeObservers(outer.activity) }.observe(outer.activity, Observer {
            if (it.code == 0) {
                outer.activity.toast(it.msg)
                outer.activity.findViewById<Button>(R.id.btn_apply).text = "已报名"
                outer.activity.findViewById<Button>(R.id.btn_apply).background = outer.activity.resources.getDrawable(R.drawable.shape_corners_acacac)

            } else {
                // Any non-zero code opens the personal information prompt, and its message is not
                // shown.
                outer.activity.showDialog2Personal()
            }


        })

    }
}
