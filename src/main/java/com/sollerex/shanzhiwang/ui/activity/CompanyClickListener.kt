/*
 * Opens the company detail screen, passing the enterprise id in a bundle under the shared
 * enterprise id key.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.view.View
import com.sollerex.shanzhiwang.constants.Constants

internal class CompanyClickListener(val enterpriseId: Int, val outer: JobDetailObserver) : View.OnClickListener {

    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putSerializable(Constants.BUNDLE.enterpriseId, enterpriseId)
        outer.activity.startActivity(CompanyDetailActivity::class.java, bundle)
    }

}
