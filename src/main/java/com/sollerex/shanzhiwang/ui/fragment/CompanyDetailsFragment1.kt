/*
 * Shows a company's job list. initView reads the enterprise id from the arguments and requests the
 * first page of 20 jobs. Once the observed response carries data, it hands that list and a
 * listener to the RefreshListView. The listener binds each job row, decides whether to ask for
 * more pages, and opens the job detail screen on a tap. getInstance builds the fragment with the
 * id stored under the same key initView reads, so the list only loads for fragments created
 * through it.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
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
import com.sollerex.shanzhiwang.utils.Datachoose
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import kotlinx.android.synthetic.main.fragment_company_details1.view.*

class CompanyDetailsFragment1(private val layoutId: Int = R.layout.fragment_company_details1) : BaseFragment() {
    override fun getLayoutId() = layoutId
    protected override fun initView(view: View) {
        arguments?.run {
            // Without an enterpriseId argument nothing is requested and the list stays empty.
            getString("enterpriseId")?.let { enterpriseId ->
                mHttpRequestViewModel.getCompanyJobList(1, 20, enterpriseId).observe(this@CompanyDetailsFragment1, Observer { bean ->
                    bean?.data?.let { pageData ->
                        view.refreshlistview.setOnRefreshListViewListener(R.layout.item_list_jobs, pageData.list, object : RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
                            // Pull-to-refresh does nothing here.
                            override fun refresh() {
                            }

                            override fun more(pageInfo: PageInfo) {
                                // pageData is the response captured when this listener was built,
                                // so its isLastPage flag decides whether any further page is
                                // requested.
                                if (pageData.isLastPage)
                                    return
                                mHttpRequestViewModel.getCompanyJobList(pageInfo.page, pageInfo.pageSize, enterpriseId)
                            }

                            override fun convert(helper: BaseViewHolder, bean: CommonListBean.DataBean.ListBean?) {
                                bean?.run {
                                    helper.setText(R.id.tv_state, activeTypeStr)
                                    // With ageLimit "18-40" and educationStr "High school" the row
                                    // reads "18-40 | High school"; a null education shows only the
                                    // age.
                                    if (educationStr == null) {
                                        helper.setText(R.id.tv_age, ageLimit)
                                    } else {
                                        helper.setText(R.id.tv_age, "$ageLimit | $educationStr")
                                    }
                                    helper.setText(R.id.tv_company, enterpriseName)
                                    helper.setText(R.id.tv_type, positionName)
                                    // Only an exact empty string hides the labels; a null
                                    // positionTags takes the other branch, and a null list goes to
                                    // Datachoose.removeNull.
                                    if (positionTags == "") {
                                        val labels = helper.getView<LabelListView>(R.id.ll_label_container)
                                        labels.visibility = View.GONE
                                    } else {
                                        // Tags "a,b" split into ["a", "b"].
                                        val list = positionTags?.split(",")
                                        val labels = helper.getView<LabelListView>(R.id.ll_label_container)
                                        labels.visibility = View.VISIBLE
                                        labels.setLabels(Datachoose.removeNull(list))
                                    }
                                    // Both visibility branches are set on every bind because row
                                    // views are recycled and would otherwise keep the previous
                                    // job's badge.
                                    when (rewardLevel) {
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
                                    helper.setText(R.id.tv_salary_hour, bean.hourSalary)
                                    helper.setText(R.id.tv_salary_month, bean.salary)
                                }
                            }

                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                                adapter.data[i].run {
                                    // The unchecked cast assumes every adapter item is a ListBean,
                                    // like the list passed in at setup.
                                    val data = this as CommonListBean.DataBean.ListBean
                                    val b = Bundle()
                                    b.putSerializable(Constants.BUNDLE.jobId, data.id)
                                    startActivity(JobDetailActivity::class.java, b)
                                    finishActivity()
                                }
                            }

                        })
                    }
                })
            }
        }
    }

    // It is called on an existing instance yet returns a new fragment; the "enterpriseId" key must
    // match the one initView reads.
    fun getInstance(enterpriseId: String): Fragment {
        val fm = CompanyDetailsFragment1()
        val b = Bundle()
        b.putString("enterpriseId", enterpriseId)
        fm.arguments = b
        return fm
    }
}
