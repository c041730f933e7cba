/*
 * Opens a top dialog listing the names in dataBean.list and turns successive taps into a province,
 * city and area drill-down stored on parent.parent.parent. clickState starts at 0 when the dialog
 * opens, selects the level by its value mod 3, and grows by one per tap. Each tap on a province or
 * city loads the next level's names into the dialog. Every tap also re-runs a first-page job
 * search filtered by whichever names are non-blank, and the results go into
 * parent.parent.refreshListView.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadevan.shuzhihui.R
import com.sollerex.shanzhiwang.model.bean.SingleLocationBean
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import java.util.concurrent.ConcurrentHashMap

/**
 * 弹窗打开
 */
class AreaDialogClickListener(private val dataBean: SingleLocationBean.DataBean, val parent: FilterListener) : View.OnClickListener {


    override fun onClick(v: View?) {
        parent.parent.parent.clickState = 0// 弹窗从省份列表开始
        // A new dialog is created on each click, and its list starts out filled from
        // dataBean.list.
        val rvDialog = BaseDialog.createDialog(parent.parent.parent.context, com.sollerex.shanzhiwang.R.layout.layout_refresh_recyclerview, Gravity.TOP).findViewById<RefreshListView<String?>>(R.id.refreshlistview)

        rvDialog.setOnRefreshListViewListener(com.sollerex.shanzhiwang.R.layout.item_list_drawdown, dataBean.list, object : RefreshListView.OnRefreshListViewListener<String> {
            // Paging and pull-to-refresh do nothing in this dialog.
            override fun more(pageInfo: PageInfo?) {}
            override fun refresh() {}
            override fun convert(helper: BaseViewHolder, s: String?) {
                helper.setText(R.id.tv_name, s)
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // Example: after opening, tap 1 sets the province (0), tap 2 the city (1) and tap
                // 3 the area (2); a fourth tap gives 3 % 3 = 0 and is handled as a province again.
                when (parent.parent.parent.clickState % 3) {
                    0 -> {
                        // Assumes the tapped item view is itself a TextView.
                        val tvName = view as TextView
                        parent.parent.parent.provinceName = tvName.text.toString()
                        // Choosing a province clears the city and area, so the search filters by
                        // the province alone until the next tap.
                        parent.parent.parent.cityName = ""
                        parent.parent.parent.areaName = ""
                        //开始查询城市
                        parent.parent.parent.mHttpRequestViewModel.getCity(parent.parent.parent.provinceName).observe(parent.parent.parent, Observer {
                            // Replaces the dialog rows with the cities once they arrive.
                            rvDialog.replaceData(it?.data?.list)
                        })
                    }
                    1 -> {
                        val tvName = view as TextView
                        parent.parent.parent.cityName = tvName.text.toString()
                        // Choosing a city clears only the area.
                        parent.parent.parent.areaName = ""
                        //开始查询地域
                        parent.parent.parent.mHttpRequestViewModel.getArea(parent.parent.parent.cityName,parent.parent.parent.provinceName).observe(parent.parent.parent, Observer {
                            rvDialog.replaceData(it?.data?.list)
                        })
                    }
                    2 -> {
                        val tvName = view as TextView
                        // The area level loads nothing into the dialog; it only narrows the
                        // search.
                        parent.parent.parent.areaName = tvName.text.toString()

                    }
                    else -> {
                    }
                }
                // Always page 1 with 20 rows, so each tap restarts the result list.
                val params = ConcurrentHashMap<String, String>()
                params["pageNum"] = "1"
                params["pageSize"] = "20"
                // Blank names are left out of the request rather than sent empty.
                if (!parent.parent.parent.provinceName.isBlank()) params["provinceName"] = parent.parent.parent.provinceName
                if (!parent.parent.parent.cityName.isBlank()) params["cityName"] = parent.parent.parent.cityName
                if (!parent.parent.parent.areaName.isBlank()) params["areaName"] = parent.parent.parent.areaName
                parent.parent.parent.mHttpRequestViewModel.getSearchJob(params).observe(parent.parent.parent, Observer {
                    // Code 0 replaces the result list when data and list are present; any other
                    // code shows msg as a toast.
                    if(it.code ==0){
                        it?.data?.let { it1 ->
                            it1.list?.let { it2 ->
                                parent.parent.refreshListView.replaceData(it2)
                            }
                        }
                    }else{
                        parent.parent.parent.toast(it.msg)
                    }
                })
                // Incremented after the requests are started, so the next tap moves to the next
                // level.
                parent.parent.parent.clickState++
            }

        })


    }


}
