/*
 * Shows a paged list of jobs fetched through mHttpRequestViewModel.getZJ inside a RefreshListView,
 * under a header whose left tab goes back and whose center tab holds the title. initData asks for
 * page 1 with 20 items and, once the observed result carries data, passes its list and a listener
 * to the RefreshListView. That listener asks for further pages or page 1 again, binds each job
 * into R.layout.item_list_job, and opens JobDetailActivity with the tapped job's id.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.view.View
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

/**
 * The layout id is a constructor parameter that defaults to activity_weekly_salary, and
 * getLayoutId returns it unchanged.
 */
class WeeklySalaryActivity(private val layoutId: Int = R.layout.activity_weekly_salary) : BaseActivity() {
    override fun getLayoutId() = layoutId

    override fun initView() {
        // The left tab works as a back button.
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_tab_center).text = "周结"

    }

    override fun initData() {
        // The first request uses page 1 with size 20, the same values refresh() sends.
        mHttpRequestViewModel.getZJ(1,20)
            .observe(this, Observer {
                // If the response or its data is null, the list is never set up and the listener
                // is never attached.
                it?.data?.let {
                        data ->
                    findViewById<RefreshListView<CommonListBean.DataBean.ListBean>>(R.id.refreshlistview).setOnRefreshListViewListener(R.layout.item_list_job,data.list,object :RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean>{
                        override fun more(pageInfo: PageInfo) {
                            // isLastPage is read from the data captured by this observer call, and
                            // when it is true no request is made.
                            if (data.isLastPage) return
                            // The page number and size come from the PageInfo that RefreshListView
                            // supplies.
                            mHttpRequestViewModel.getZJ(pageInfo.page, pageInfo.pageSize)
                        }

                        override fun refresh() {
                            mHttpRequestViewModel.getZJ(1, 20)
                        }

                        override fun convert(helper: BaseViewHolder, bean: CommonListBean.DataBean.ListBean?) {
                            bean?.apply {
                                //工作状态
                                helper!!.setText(R.id.tv_state,activeTypeStr)
                                //综合要求
                                if(educationStr==null){
                                    // With no education text only the age limit shows; otherwise
                                    // both are joined with " | ", for example age "18-35" and
                                    // education "X" give "18-35 | X".
                                    helper!!.setText(R.id.tv_age,ageLimit )
                                }else {
                                    //年龄+学历要求
                                    helper!!.setText(R.id.tv_age,"$ageLimit | ${educationStr}")
                                }
                                //公司名称
                                helper!!.setText(R.id.tv_company,enterpriseName)
                                //公司头像
                                ImageLoadUrlUtils.load(logoImg, helper.getView(R.id.iv_icon))
                                //所在区域
                                helper!!.setText(R.id.tv_location,positionArea)
                                //职位名称
                                helper!!.setText(R.id.tv_type,positionName)
                                //职位标签
                                if(positionTags==""){
                                    // An empty tag string clears the labels, so a reused row keeps
                                    // none of its previous tags.
                                    helper!!.getView<LabelListView>(R.id.ll_label_container).setLabels(emptyList())
                                }else {
                                    // A tag string such as "a,b" splits into ["a","b"] before
                                    // Datachoose.removeNull filters it, and a null positionTags
                                    // gives a null list here.
                                    var labelList = positionTags?.split(",")
                                    helper!!.getView<LabelListView>(R.id.ll_label_container)
                                        .setLabels(Datachoose.removeNull(labelList))
                                }
                                //职位图标
                                when(rewardLevel){
                                    // Level 2 and level 1 each show iv_ishot with a different
                                    // mipmap icon; any other level hides it, so a reused row does
                                    // not keep an old icon.
                                    2 -> {
                                        helper!!.setVisible(R.id.iv_ishot,true)
                                        ImageLoadUrlUtils.load(R.mipmap.iv_main_jizhao, helper!!.getView(R.id.iv_ishot))
                                    }
                                    1 -> {
                                        helper!!.setVisible(R.id.iv_ishot,true)
                                        ImageLoadUrlUtils.load(R.mipmap.iv_main_rezhao, helper!!.getView(R.id.iv_ishot))
                                    }
                                    else -> {
                                        helper!!.setVisible(R.id.iv_ishot,false)
                                    }
                                }

                                //时薪
                               helper!!.setText(R.id.tv_salary_hour,hourSalary)
                                //月薪
                                helper!!.setText(R.id.tv_salary_month,salary)
                            }
                        }

                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            // The tapped item is read from the adapter's data at that position,
                            // and its id is passed to the detail screen under
                            // Constants.BUNDLE.jobId.
                            var bean = adapter!!.data[position] as CommonListBean.DataBean.ListBean
                            val bundle = Bundle()
                            bundle.putSerializable(Constants.BUNDLE.jobId, bean.id)
                            startActivity(JobDetailActivity::class.java, bundle)
                        }

                    })
                }
            })
    }

}
