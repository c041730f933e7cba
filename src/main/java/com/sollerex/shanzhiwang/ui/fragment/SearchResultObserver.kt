/*
 * Handles a job search response on the search-box path: code 0 replaces the listener's list rows,
 * and any other code shows the message through the listener's fragment.
 */
package com.sollerex.shanzhiwang.ui.fragment

import com.sollerex.shanzhiwang.model.bean.CommonListBean

internal class SearchResultObserver(private val closure: SearchActionListener) :
    androidx.lifecycle.Observer<CommonListBean> {
    override fun onChanged(bean: CommonListBean) {
        if (bean.code == 0) {
            bean.data?.let { data ->
                data.list?.let {
                    closure.refreshListView.replaceData(it)
                }
            }
        } else {
            closure.fragment.toast(bean.msg)
        }
    }

}
