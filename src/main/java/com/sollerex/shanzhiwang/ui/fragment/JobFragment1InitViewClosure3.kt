package com.sollerex.shanzhiwang.ui.fragment

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.quadevan.shuzhihui.R
import com.sollerex.shanzhiwang.model.bean.SingleLocationBean
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView

class JobFragment1InitViewClosure3(private val fragment: JobFragment1, private val view: View, private val refreshListView: RefreshListView) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mHttpRequestViewModel.getProvince().observe(fragment, object : Observer<SingleLocationBean?> {
            override fun onChanged(t: SingleLocationBean?) {
                val data = t?.data ?: return
                view.findViewById<TextView>(R.id.tv_indicator1).setOnClickListener(
                    JobFragment1InitViewSpecialInlinedLetLambda3x1x1(
                        data,
                        this
                    )
                )
            }
        })
    }
}
