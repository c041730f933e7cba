/*
 * Shows the job list for one store. It reads an id and a type string from the fragment arguments,
 * then asks mHttpRequestViewModel.getStoreJobList for page "1" with 20 rows. When a response with
 * data arrives, it gives that list to the layout's refreshlistview together with a listener. The
 * listener binds each job into item_list_jobs and opens JobDetailActivity with the job's id on
 * tap. newInstance writes the two argument keys that initView expects to find.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import kotlinx.android.synthetic.main.fragment_store_details.view.*

class StoreDetailsFragment(private val layoutId: Int = R.layout.fragment_store_details) : BaseFragment() {

    // The synthetic refreshlistview lookup in initView needs this layout, or another layout with
    // the same view id.
    override fun getLayoutId(): Int = layoutId

    override fun initView(view: View) {
        // With no arguments nothing is requested, and the list is never bound.
        val bundle = arguments
        if (bundle != null) {
            // Both keys must be present, as newInstance sets them; if either is missing, the !!
            // throws NullPointerException.
            val workId = bundle.getString(Constants.BUNDLE.storeDetailId)!!
            // Holds the type that newInstance stored as text, so type 3 arrives here as "3".
            val company = bundle.getString(Constants.BUNDLE.storeDetailType)!!

            // Page and page size are sent as strings, and the observer follows this fragment's
            // lifecycle.
            mHttpRequestViewModel.getStoreJobList("1", "20", company, workId).observe(this, Observer<CommonListBean> {
                // A null bean or null data skips setup entirely, leaving refreshlistview without
                // an adapter listener.
                if (it != null && it.data != null) {
                    with(view) {
                        // The first page's rows and the row layout are handed over together with
                        // the callbacks that bind and open rows.
                        refreshlistview.setOnRefreshListViewListener(
                            R.layout.item_list_jobs,
                            it.data.list,
                            object : RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
                                override fun more(pageInfo: PageInfo) {
                                    // isLastPage comes from the response captured by this observer
                                    // call, not from any later page.
                                    if (it.data.isLastPage) return
                                    // Page number and size are taken from pageInfo and turned into
                                    // strings, so page 2 with size 20 sends "2" and "20".
                                    mHttpRequestViewModel.getStoreJobList("${pageInfo.page}", "${pageInfo.pageSize}", company, workId)
                                }

                                override fun refresh() {
                                }

                                // A null bean leaves the row's views as they were.
                                override fun convert(helper: BaseViewHolder, bean: CommonListBean.DataBean.ListBean?) {
                                    bean?.let {
                                        with(helper) {
                                            setText(R.id.tv_state, it.activeTypeStr)
                                            // With ageLimit "18-40" and educationStr "Bachelor"
                                            // the row shows "18-40 | Bachelor"; with no education
                                            // it shows "18-40" alone.
                                            if (it.educationStr == null) {
                                                setText(R.id.tv_age, it.ageLimit)
                                            } else {
                                                setText(R.id.tv_age, "${it.ageLimit} | ${it.educationStr}")
                                            }
                                            setText(R.id.tv_company, it.enterpriseName)
                                            ImageLoadUrlUtils.load(it.logoImg, getView<ImageView>(R.id.iv_icon))

                                            setText(R.id.tv_location, it.positionArea)

                                            setText(R.id.tv_type, it.positionName)
                                            // Only the empty string clears the labels; a null
                                            // positionTags reaches the else branch, where split is
                                            // null and is passed on to Datachoose.removeNull.
                                            if (it.positionTags == "") {
                                                getView<LabelListView>(R.id.ll_label_container).setLabels(emptyList())
                                            } else {
                                                val split = it.positionTags?.split(",")
                                                getView<LabelListView>(R.id.ll_label_container)
                                                    .setLabels(Datachoose.removeNull(split))
                                            }
                                            //招照	0无标签,1热招，2急招
                                            when (it.rewardLevel) {
                                                // Rows are reused, so the badge has to be hidden
                                                // explicitly, or a hot or urgent icon from an
                                                // earlier row would stay visible.
                                                0 -> setVisible(R.id.iv_ishot, false)
                                                1 -> {
                                                    // The badge is made visible before its icon is
                                                    // loaded, because branch 0 and the else branch may
                                                    // have hidden this reused view.
                                                    setVisible(R.id.iv_ishot, true)
                                                    ImageLoadUrlUtils.load(
                                                        R.mipmap.iv_main_rezhao, getView<ImageView>(R.id.iv_ishot)
                                                    )
                                                }
                                                2 -> {
                                                    setVisible(R.id.iv_ishot, true)
                                                    ImageLoadUrlUtils.load(
                                                        R.mipmap.iv_main_jizhao, getView<ImageView>(R.id.iv_ishot)
                                                    )
                                                }
                                                else -> setVisible(R.id.iv_ishot, false)
                                            }
                                            // Both salaries are shown as the strings the server
                                            // sent, without formatting.
                                            setText(R.id.tv_salary_hour, it.hourSalary)
                                            setText(R.id.tv_salary_month, it.salary)
                                        }
                                    }
                                }

                                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                    // The cast assumes that the adapter holds the ListBean rows
                                    // passed in above.
                                    val data = adapter.data[position] as CommonListBean.DataBean.ListBean
                                    val bundle = Bundle()
                                    // Only the job id travels to the detail screen, under
                                    // Constants.BUNDLE.jobId.
                                    bundle.putSerializable(Constants.BUNDLE.jobId, data.id)
                                    startActivity(JobDetailActivity::class.java, bundle)
                                }
                            }
                        )
                    }
                }
            })
        }
    }

    // Builds a new fragment rather than configuring this one, and stores type and id as strings
    // under the keys that initView reads.
    fun newInstance(type: Int, id: String): StoreDetailsFragment {
        val fragment = StoreDetailsFragment()
        val bundle = Bundle()
        bundle.putString(Constants.BUNDLE.storeDetailId, "$id")
        bundle.putString(Constants.BUNDLE.storeDetailType, "$type")
        fragment.arguments = bundle
        return fragment
    }
}
