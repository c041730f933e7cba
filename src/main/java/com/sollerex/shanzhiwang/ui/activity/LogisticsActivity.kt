/*
 * Shows a refreshable, paged list of positions fetched through getWL, under the title "物流".
 * initView wires the back control and sets the title. initData asks for page 1 with 20 items and,
 * once a response with data arrives, gives RefreshListView the item layout, the list and a
 * listener object. That listener binds each row, handles refresh and load-more, and opens
 * JobDetailActivity for a tapped item.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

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

class LogisticsActivity(private val layoutId: Int = R.layout.activity_logistics) : BaseActivity() {

    override fun getLayoutId(): Int =layoutId

    override fun initView() {
        // The left tab acts as the back button.
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_tab_center).text = "物流"
    }

    override fun initData() {
        // The observer is tied to this activity's lifecycle. Each emission that carries data calls
        // setOnRefreshListViewListener again, with that response's list and a new listener.
        mHttpRequestViewModel.getWL(1, 20)
                .observe(this, Observer {
                    // A null response, or one with null data, returns early and leaves the list as
                    // it was.
                    if (it == null) {
                        return@Observer
                    }
                    val data = it.data ?: return@Observer
                    findViewById<RefreshListView<CommonListBean.DataBean.ListBean>>(R.id.refreshlistview)
                            .setOnRefreshListViewListener(R.layout.item_list_job,
                                    data.list,
                                    object : RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
                                        override fun refresh() {
                                            // A refresh asks for the first page again, with the
                                            // same page size of 20 that initData uses.
                                            mHttpRequestViewModel.getWL(1, 20)
                                        }

                                        override fun more(pageInfo: PageInfo) {
                                            // isLastPage is read from the data captured when this
                                            // listener was built, not from a later response. Until
                                            // that flag is true, the page and pageSize in PageInfo
                                            // are passed to getWL as given.
                                            if (data.isLastPage) {
                                                return
                                            }
                                            mHttpRequestViewModel.getWL(pageInfo.page, pageInfo.pageSize)
                                        }

                                        override fun convert(helper: BaseViewHolder, bean: CommonListBean.DataBean.ListBean?) {
                                            // A null bean leaves the row's views unchanged.
                                            if (bean == null) {
                                                return
                                            }
                                            helper.setText(R.id.tv_state, bean.activeTypeStr)
                                            // The age line is formatted the same way as on the
                                            // detail screen: ageLimit alone, or "ageLimit |
                                            // educationStr".
                                            if (bean.educationStr == null) {
                                                helper.setText(R.id.tv_age, bean.ageLimit)
                                            } else {
                                                helper.setText(R.id.tv_age, bean.ageLimit + " | " + bean.educationStr)
                                            }
                                            helper.setText(R.id.tv_company, bean.enterpriseName)
                                            ImageLoadUrlUtils.load(bean.logoImg, helper.getView<ImageView>(R.id.iv_icon))
                                            helper.setText(R.id.tv_location, bean.positionArea)
                                            helper.setText(R.id.tv_type, bean.positionName)
                                            // Empty tags clear the labels explicitly, so a reused
                                            // row does not keep the labels of an earlier item. Any
                                            // other value, including null, takes the else branch.
                                            // There the safe call gives null labels for a null
                                            // string, and the result goes through
                                            // Datachoose.removeNull before it is shown.
                                            if (bean.positionTags.equals("")) {
                                                helper.getView<LabelListView>(R.id.ll_label_container)
                                                        .setLabels(emptyList())
                                            } else {
                                                val positionTags = bean.positionTags
                                                val labels = positionTags?.split(",")
                                                helper.getView<LabelListView>(R.id.ll_label_container)
                                                        .setLabels(Datachoose.removeNull(labels))
                                            }
                                            // Only rewardLevel 1 and 2 show iv_ishot, each with
                                            // its own icon. Level 0 and every other value hide it,
                                            // so a reused row never keeps a previous item's icon.
                                            when (bean.rewardLevel) {
                                                0 -> {
                                                    helper.setVisible(R.id.iv_ishot, false)
                                                }
                                                1 -> {
                                                    helper.setVisible(R.id.iv_ishot, true)
                                                    ImageLoadUrlUtils.load(R.mipmap.iv_main_rezhao, helper.getView<ImageView>(R.id.iv_ishot))
                                                }
                                                2 -> {
                                                    helper.setVisible(R.id.iv_ishot, true)
                                                    ImageLoadUrlUtils.load(R.mipmap.iv_main_jizhao, helper.getView<ImageView>(R.id.iv_ishot))
                                                }
                                                else -> {
                                                    helper.setVisible(R.id.iv_ishot, false)
                                                }
                                            }
                                            helper.setText(R.id.tv_salary_hour, bean.hourSalary)
                                            helper.setText(R.id.tv_salary_month, bean.salary)
                                        }

                                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                                            // The tapped position indexes the adapter's current
                                            // data, and the item is cast to ListBean. Its id goes
                                            // into the bundle under Constants.BUNDLE.jobId, the
                                            // key JobDetailActivity is opened with.
                                            val dataBean = adapter.data[i] as CommonListBean.DataBean.ListBean
                                            val bundle = Bundle()
                                            bundle.putSerializable(Constants.BUNDLE.jobId, dataBean.id)
                                            startActivity(JobDetailActivity::class.java, bundle)
                                        }
                                    })

                })
    }
}
