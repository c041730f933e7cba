/*
 * Shows a titled list of hot jobs. It asks for page 1 with 20 items; once a response with data
 * arrives, it hands that list, the row layout and a listener to the RefreshListView. The listener
 * binds each job row (tags, age and education, reward badge, salaries), asks for more pages until
 * the first response reports the last page, and opens JobDetailActivity with the tapped job's id.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import kotlinx.android.synthetic.main.activity_mine_recommendation.*

class MineRecommendationActivity(private val layoutId: Int = R.layout.activity_mine_recommendation) : BaseActivity(){
    override fun getLayoutId()= layoutId

    override fun initView() {
        tv_tab_left.setOnClickListener { onBackPressed() }
        tv_tab_center.text="我的推荐"
    }

    override fun initData() {
        // Each non-null emission that has data calls setOnRefreshListViewListener again, starting
        // from that emission's list.
        mHttpRequestViewModel.getHotJob(1,20).observe(this, Observer {
            it?.let {
                val data = it.data
                data?.let {
                    refreshlistview.setOnRefreshListViewListener(R.layout.item_list_job,it.list,object :
                        RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
                        override fun refresh() {
                        }

                        // isLastPage comes from the response that set up the list, not from later
                        // pages.
                        override fun more(pageInfo: PageInfo) {
                            if (data.isLastPage){
                                return
                            }
                            // Requests the page and page size that pageInfo holds at that moment.
                            mHttpRequestViewModel.getHotJob(pageInfo.page,pageInfo.pageSize)
                        }

                        override fun convert(helper: BaseViewHolder, bean: CommonListBean.DataBean.ListBean?) {
                            bean?.let {
                                helper.setText(R.id.tv_state,bean.activeTypeStr)
                                // Example: ageLimit "18-35" with educationStr "High school" gives
                                // "18-35 | High school"; a null educationStr shows only "18-35".
                                if (bean.educationStr==null){
                                    helper.setText(R.id.tv_age,bean.ageLimit)
                                }else{
                                    helper.setText(R.id.tv_age,bean.ageLimit+" | "+bean.educationStr)
                                }

                                helper.setText(R.id.tv_company,bean.enterpriseName)
                                ImageLoadUrlUtils.load(bean.logoImg,helper.getView<ImageView>(R.id.iv_icon))
                                helper.setText(R.id.tv_location,bean.positionArea)
                                helper.setText(R.id.tv_type,bean.positionName)
                                // An empty string clears the labels. Otherwise the tags are split
                                // on commas, so "a,,b" gives ["a","","b"], and the result goes
                                // through Datachoose.removeNull before it is shown; a null
                                // positionTags passes null on.
                                if (bean.positionTags == "") {
                                    helper.getView<LabelListView>(R.id.ll_label_container).setLabels(emptyList())
                                } else {
                                    val split = bean.positionTags?.split(",")
                                    helper.getView<LabelListView>(R.id.ll_label_container).setLabels(Datachoose.removeNull(split))
                                }

                                // Levels 1 and 2 show different badge images; 0 and any other
                                // value hide the badge.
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

                                helper.setText(R.id.tv_salary_hour,bean.hourSalary)
                                helper.setText(R.id.tv_salary_month,bean.salary)
                            }
                        }

                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                            // Reads the tapped row from the adapter's data at index i and assumes
                            // it is a ListBean.
                            val bean  = adapter.getData()[i] as CommonListBean.DataBean.ListBean
                            var bundle = Bundle()
                            // The job id goes under Constants.BUNDLE.jobId, the key under which
                            // JobDetailActivity receives it.
                            bundle.putSerializable(Constants.BUNDLE.jobId,bean.id)
                            startActivity(JobDetailActivity::class.java,bundle)
                        }
                    })
                }
            }
        })
    }
}
