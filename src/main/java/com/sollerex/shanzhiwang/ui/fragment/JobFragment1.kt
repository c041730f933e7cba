/*
 * Shows a paged list of job postings and lets the user narrow it by keyword or by region. initView
 * fetches page 1 with 20 rows and, once data arrives, passes the list and the same params map to
 * initJobData. initJobData binds each row and wires paging, refresh and navigation to the detail
 * screen. A search-key handler sends a separate keyword query and replaces the rows, and the area
 * indicator passes this fragment, its view and the list to AreaFilterClickListener. The click
 * counter and region names are public mutable fields, so code outside this class can read and
 * change them.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.RegexUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseFragment
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.ui.activity.JobDetailActivity
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.image.load
import com.sollerex.shanzhiwang.utils.removeNull
import com.task.utils.checkBlank
import com.task.utils.text
import java.util.concurrent.ConcurrentHashMap

/**
 * 职位列表
 */
class JobFragment1(@LayoutRes private val layoutId: Int = R.layout.fragment_job1) : BaseFragment() {

    /**
     * Returns the layout given to the constructor, which defaults to fragment_job1.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Starts at 0, and nothing in this class resets it; an empty region name means that region has
     * not been chosen yet.
     */
    var clickState = 0
    var provinceName = ""
    var cityName = ""
    var areaName = ""


    override fun initView(view: View) {

        val refreshListView = view.findViewById<RefreshListView<CommonListBean.DataBean.ListBean?>>(com.quadevan.shuzhihui.R.id.refreshlistview)

        Log.d("/////日志/////////////", "33333333333333")
        // initJobData captures this same map, so the page values written during paging land in
        // this instance.
        val params = ConcurrentHashMap<String, String>()
        params["pageNum"] = "1"
        params["pageSize"] = "20"
        // initJobData runs on every emission that has non-null data, and each run sets up the list
        // listener again.
        mHttpRequestViewModel.getSearchJob(params).observe(this@JobFragment1, Observer { bean ->
            bean?.data?.let {
                initJobData(refreshListView, it, params)
            }
        })

        this.view!!.findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {

                //判断是否是回车或搜索键
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The block runs only when checkBlank returns non-null; otherwise control
                    // falls through to return false.
                    this@JobFragment1.view!!.findViewById<EditText>(R.id.et_search).checkBlank("请输入搜索内容")?.let {
                        // RegexUtils.isZh accepts only Chinese characters, so input such as "java"
                        // shows a toast and leaves the action unconsumed.
                        if (!RegexUtils.isZh(this@JobFragment1.view!!.findViewById<EditText>(R.id.et_search).text())) {
                            toast("只能输入中文")
                            return false
                        }
                        // A fresh map is used, so the keyword query starts at page 1 and carries
                        // neither region names nor the paging state of the initial list.
                        val params = ConcurrentHashMap<String, String>()
                        params["pageNum"] = "1"
                        params["pageSize"] = "20"
                        params["wk"] = this@JobFragment1.view!!.findViewById<EditText>(R.id.et_search).text()
                        mHttpRequestViewModel.getSearchJob(params).observe(this@JobFragment1, Observer { bean ->
                            //初始化列表
                            if (bean.code == 0) {
                                bean?.data?.let { data ->
                                    data.list?.let { list ->
                                        refreshListView.replaceData(list as List<CommonListBean.DataBean.ListBean?>?)
                                    }
                                }
                            } else {
                                toast(bean.msg)
                            }


                        })
                        // Returning true marks the editor action as handled.
                        return true
                    }

                }

                return false
            }
        })

        this.view!!.findViewById<TextView>(R.id.tv_indicator1).setOnClickListener(AreaFilterClickListener(this, view, refreshListView))
    }

    private fun initJobData(refreshlistview: RefreshListView<CommonListBean.DataBean.ListBean?>, data: CommonListBean.DataBean, params: ConcurrentHashMap<String, String>) {
        refreshlistview.setOnRefreshListViewListener(R.layout.item_list_job, data.list, object : RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
            // Stops once the first loaded data reports its last page; otherwise it writes the
            // requested page and size into the shared params before asking again.
            override fun more(pageInfo: PageInfo) {
                Log.d("/////日志/////////////", "1111111111111")
                if (data.isLastPage) {
                    return
                }
                params["pageNum"] = pageInfo.page.toString()
                params["pageSize"] = pageInfo.pageSize.toString()
                mHttpRequestViewModel.getSearchJob(params)
            }

            // Reuses the shared params without resetting pageNum, so after paging to page 3 a
            // refresh asks for page 3 again.
            override fun refresh() {
                Log.d("/////日志/////////////", "22222222222")
                mHttpRequestViewModel.getSearchJob(params)
            }

            override fun convert(helper: BaseViewHolder, item: CommonListBean.DataBean.ListBean?) {
                item?.let {
                    helper.setText(R.id.tv_state, it.activeTypeStr)
                    // With educationStr null only the age limit shows; otherwise the two are
                    // joined, so ageLimit "18-35" and educationStr "大专" give "18-35 | 大专".
                    if (it.educationStr == null) {
                        helper.setText(com.quadevan.shuzhihui.R.id.tv_age, it.ageLimit)
                    } else {
                        helper.setText(com.quadevan.shuzhihui.R.id.tv_age, it.ageLimit + " | " + it.educationStr)
                    }
                    helper.setText(com.quadevan.shuzhihui.R.id.tv_company, it.enterpriseName)
                    it.logoImg.load(helper.getView(com.quadevan.shuzhihui.R.id.iv_icon))
                    helper.setText(com.quadevan.shuzhihui.R.id.tv_location, it.positionArea)
                    helper.setText(R.id.tv_type, it.positionName)
                    // Tags arrive comma separated, so "a,b" becomes two labels; an empty string
                    // clears the labels so that a reused row does not keep old ones.
                    if (it.positionTags != "") {
                        val list = it.positionTags?.split(",")
                        helper.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).setLabels(list.removeNull())
                    } else {
                        helper.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).setLabels(emptyList())
                    }
                    // rewardLevel 1 and 2 each show their own badge image; any other value hides
                    // the badge.
                    when (it.rewardLevel) {
                        1 -> {
                            helper.setVisible(R.id.iv_ishot, true)
                            R.mipmap.iv_main_rezhao.load(helper.getView(R.id.iv_ishot))
                        }
                        2 -> {
                            helper.setVisible(R.id.iv_ishot, true)
                            R.mipmap.iv_main_jizhao.load(helper.getView(R.id.iv_ishot))
                        }
                        else -> {

                            helper.setVisible(R.id.iv_ishot, false)
                        }
                    }
                    helper.setText(R.id.tv_salary_hour, it.hourSalary)
                    helper.setText(R.id.tv_salary_month, it.salary)

                }

            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row's id goes into the bundle under Constants.BUNDLE.jobId, and
                // JobDetailActivity is then opened with that bundle.
                val bean = adapter.data.get(position) as CommonListBean.DataBean.ListBean
                val bundle = Bundle()
                bundle.putSerializable(Constants.BUNDLE.jobId, bean.id)
                startActivity(JobDetailActivity::class.java, bundle)
            }


        })

    }


}
