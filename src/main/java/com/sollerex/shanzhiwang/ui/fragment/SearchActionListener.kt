/*
 * Responds to the search or unspecified editor action on the search box. Input that checkBlank
 * rejects, or that RegexUtils.isZh fails, ends with false; the non-Chinese case also shows a
 * toast. Otherwise it resets paging, writes page and keyword entries into the fragment's shared
 * params map, and requests results for SearchResultObserver.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.task.utils.checkBlank
import com.task.utils.text

class SearchActionListener(
    val fragment: JobFragment,
    val refreshListView: RefreshListView<CommonListBean.DataBean.ListBean>
) :TextView.OnEditorActionListener
{
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {

        if(actionId==EditorInfo.IME_ACTION_UNSPECIFIED||actionId==EditorInfo.IME_ACTION_SEARCH){
            run {

                // The branch runs only when checkBlank yields a non-null value.
                fragment.view!!.findViewById<EditText>(R.id.et_search).checkBlank("\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9")?.let {
                    if(!RegexUtils.isZh(fragment.view!!.findViewById<EditText>(R.id.et_search).text())){
                        fragment.toast("\u53ea\u80fd\u8f93\u5165\u4e2d\u6587")
                        return false
                    }

                    // params belongs to the fragment and is changed in place, so these entries
                    // remain in it after this call.
                    val map=fragment.params
                    map.put("pageNum","1")
                    map.put("pageSize","20")
                    map.put("wk", fragment.view!!.findViewById<EditText>(R.id.et_search).text())
                    // Paging restarts here so the list's page state matches pageNum 1 in the
                    // request.
                    refreshListView.resetPage()

                    // The observer receives this listener; returning true marks the action
                    // handled.
                    fragment.mHttpRequestViewModel.getSearchJob(map).observe(fragment,SearchResultObserver(this))
                    return true
                }

            }
        }
        // Reached for any other action id or when checkBlank yields null, leaving the event to
        // default handling.
        return false
    }
}
