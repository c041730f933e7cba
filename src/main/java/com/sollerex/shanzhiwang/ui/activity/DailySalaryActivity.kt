/*
 * Shows a paged list of jobs in a refreshable list. initData asks the shared request view model
 * for page 1 with 20 items and, when the observed response carries data, hands its list and a
 * listener to refreshlistview. The listener draws each row into item_list_job and opens
 * JobDetailActivity with the tapped job's id. It also sends further page requests on load-more and
 * page-one requests on refresh. The layout id is a constructor default, which getLayoutId returns.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.Datachoose
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_daily_salary.*

/**
 * description: 日结
 */
class DailySalaryActivity(private val layoutId: Int = R.layout.activity_daily_salary) : BaseActivity() {
    override fun getLayoutId() = layoutId


    override fun initView() {

        // The left tab in the title bar acts as back.
        tv_tab_left.setOnClickListener { onBackPressed() }
        tv_tab_center.text = "日结"

    }

    override fun initData() {
        // Pages start at 1. Only the LiveData from this first call is observed, and its response
        // is what sets up the list.
        mHttpRequestViewModel.getRJ(1, 20).observe(this, Observer { bean ->

            val data = bean?.data
            // A null bean, or a bean without data, skips list setup entirely.
            data ?: return@Observer
            refreshlistview.setOnRefreshListViewListener(
                R.layout.item_list_job, data.list,
                object : RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {

                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {

                        // The adapter holds untyped items, so this cast relies on the list having
                        // been filled with data.list from this response.
                        val job = adapter.data[position] as CommonListBean.DataBean.ListBean

                        val bundle = Bundle()
                        // The job id travels in the bundle under Constants.BUNDLE.jobId.
                        bundle.putSerializable(Constants.BUNDLE.jobId, job.id)
                        startActivity(JobDetailActivity::class.java, bundle)
                    }


                    override fun more(pageInfo: PageInfo) {
                        // isLastPage is read from the data captured from the first response, not
                        // from any later page.
                        if (data.isLastPage) return
                        mHttpRequestViewModel.getRJ(pageInfo.page, pageInfo.pageSize)
                    }

                    override fun refresh() {

                        mHttpRequestViewModel.getRJ(1, 20)
                    }


                    // A null bean returns before any view is set, so the row keeps whatever it
                    // showed before.
                    override fun convert(helper: BaseViewHolder, bean: CommonListBean.DataBean.ListBean?) {
                        bean ?: return
                        helper.setText(R.id.tv_state, bean.activeTypeStr)
                        // With no education text, the age line shows ageLimit alone. Otherwise it
                        // shows "ageLimit | educationStr".
                        if (bean.educationStr == null) {
                            helper.setText(R.id.tv_age, bean.ageLimit)
                        } else {
                            helper.setText(R.id.tv_age, "${bean.ageLimit} | ${bean.educationStr}")
                        }
                        helper.setText(R.id.tv_company, bean.enterpriseName)
                        //照片
                        ImageLoadUrlUtils.load(bean.logoImg, helper.getView(R.id.iv_icon))
                        helper.setText(R.id.tv_location, bean.positionArea)
                        helper.setText(R.id.tv_type, bean.positionName)

                        // An empty tag string clears the labels. Any other value, null included,
                        // is split on commas (for example "a,b" into "a" and "b") and then passed
                        // through Datachoose.removeNull.
                        if (bean.positionTags == "") {
                            helper.getView<LabelListView>(R.id.ll_label_container).setLabels(emptyList())
                        } else {
                            val list = bean.positionTags?.split(",")
                            val labelListView = helper.getView<LabelListView>(R.id.ll_label_container)
                            labelListView.setLabels(Datachoose.removeNull(list))
                        }
                        // Levels 1 and 2 each show iv_ishot with its own mipmap image. Level 0 and
                        // any other value hide it, so every row sets the badge's visibility.
                        when (bean.rewardLevel) {
                            0 -> helper.setVisible(R.id.iv_ishot, false)
                            1 -> {
                                helper.setVisible(R.id.iv_ishot, true)
                                ImageLoadUrlUtils.load(R.mipmap.iv_main_rezhao, helper.getView(R.id.iv_ishot))
                            }
                            2 -> {
                                helper.setVisible(R.id.iv_ishot, true)
                                ImageLoadUrlUtils.load(R.mipmap.iv_main_jizhao, helper.getView(R.id.iv_ishot))
                            }
                            else -> helper.setVisible(R.id.iv_ishot, false)
                        }
                        // The hourly and monthly salary strings are shown as given, with no
                        // formatting.
                        helper.setText(R.id.tv_salary_hour, bean.hourSalary)
                        helper.setText(R.id.tv_salary_month, bean.salary)
                    }
                })
        })
    }

}
