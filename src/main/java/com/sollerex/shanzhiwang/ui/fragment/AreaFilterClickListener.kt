/*
 * Opens the area filter in two stages: a click asks the view model for province data, observed
 * with the fragment as lifecycle owner, and once data arrives the tv_indicator1 indicator gets a
 * listener built from that data.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.quadevan.shuzhihui.R
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.model.bean.SingleLocationBean
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView

class AreaFilterClickListener(val parent: JobFragment1, private val view: View, val refreshListView: RefreshListView<CommonListBean.DataBean.ListBean?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        parent.mHttpRequestViewModel.getProvince().observe(parent, FilterListener(this, view))
    }
}

/**
 * 省份数据返回后，点击弹出地域筛选
 */
class FilterListener(val parent: AreaFilterClickListener, private val view: View) : Observer<SingleLocationBean?> {
    override fun onChanged(t: SingleLocationBean?) {
        // A null bean or null data list returns without touching the indicator.
        val data = t?.data ?: return
        view.findViewById<TextView>(R.id.tv_indicator1).setOnClickListener(
            AreaDialogClickListener(
                data,
                this
            )
        )
    }
}
