/*
 * Shows a company's synopsis and location. initView reads the enterprise id from the arguments and
 * requests the company detail. When the observed response carries data, it writes the synopsis,
 * and the area followed by the address, into the fragment's views. getInstance supplies the id
 * under the key initView reads.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_company_details2.view.*

class CompanyDetailsFragment2(private val layoutId: Int = R.layout.fragment_company_details2) : BaseFragment() {
    override fun getLayoutId() = layoutId

    protected override fun initView(view: View) {
        arguments?.run {
            getString("enterpriseId")?.let {
                mHttpRequestViewModel.getCompanyDetail(it).observe(this@CompanyDetailsFragment2, Observer {
                    it?.run {
                        data?.run {
                            this@CompanyDetailsFragment2.view!!.tv_synopsis.text = synopsis
                            // Area and address are joined with no separator between them.
                            this@CompanyDetailsFragment2.view!!.tv_location.text = enterpriseArea + address
                        }
                    }
                })

            }
        }
    }

    fun getInstance(enterpriseId: String): Fragment {
        val fm = CompanyDetailsFragment2()
        val b = Bundle()
        b.putString("enterpriseId", enterpriseId)
        fm.arguments = b
        return fm
    }
}
