/*
 * Lists hourly-worker job postings with pull-to-refresh and paging, and opens the detail screen of
 * a tapped job. initData asks getXSG for page 1 of 20 and observes the LiveData. Every non-null
 * response sets a fresh listener on refreshlistview that carries that page's list. From then on
 * the list view calls back into the listener: more and refresh fire new getXSG requests, convert
 * binds one CommonListBean item to a row, and onItemClick passes the item's id to
 * JobDetailActivity.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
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
import kotlinx.android.synthetic.main.activity_hourly_workers.*

/**
 * 小时工
 */
class HourlyWorkersActivity @JvmOverloads constructor(private val layoutId: Int = R.layout.activity_hourly_workers) : BaseActivity() {
  override fun getLayoutId() = layoutId


  override fun initView() {
    tv_tab_left.setOnClickListener { onBackPressed() }
    tv_tab_center.text = "小时工"
  }

  override fun initData() {
    mHttpRequestViewModel.getXSG(pageNum =  1,pageSize = 20).observe(this, Observer<CommonListBean> { bean->
      bean?.data?.let { data ->
        refreshlistview.setOnRefreshListViewListener(R.layout.item_list_job,data.list, object :
          RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
          override fun more(pageInfo: PageInfo) {
            // The check reads isLastPage from the response captured when this listener was
            // installed, so after a last-page response, scrolling to the end sends nothing.
            if (data.isLastPage) return
            mHttpRequestViewModel.getXSG(pageInfo.page,pageInfo.pageSize)
          }

          override fun refresh() {
            // Refresh always restarts at page 1 with 20 items, matching the first request.
            mHttpRequestViewModel.getXSG(1,20)
          }

          override fun convert(helper: BaseViewHolder, itemBean: CommonListBean.DataBean.ListBean?) {
            itemBean?.let { bean ->
              helper.let {
                it.setText(R.id.tv_state, bean.activeTypeStr)
                // A null education value leaves only the age limit, e.g. "18-45"; a value such as
                // "初中" gives "18-45 | 初中".
                if (bean.educationStr == null)
                  it.setText(com.quadevan.shuzhihui.R.id.tv_age, bean.ageLimit)
                else
                  it.setText(com.quadevan.shuzhihui.R.id.tv_age, "${bean.ageLimit} | ${bean.educationStr}")

                it.setText(com.quadevan.shuzhihui.R.id.tv_company, bean.enterpriseName)
                ImageLoadUrlUtils.load(bean.logoImg, it.getView(com.quadevan.shuzhihui.R.id.iv_icon))
                it.setText(com.quadevan.shuzhihui.R.id.tv_location, bean.positionArea)
                it.setText(R.id.tv_type, bean.positionName)

                // An empty tags string skips the split, which would return one empty entry; a
                // value like "日结,包住" splits on commas into two labels, filtered by
                // Datachoose.removeNull.
                if (bean.positionTags == "")
                  it.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).setLabels(emptyList())
                else {
                  val data1 = bean.positionTags?.split(",")
                  it.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).setLabels(Datachoose.removeNull(data1))
                }
                // The badge view is recycled between rows, so it is hidden for level 0 and any
                // unlisted level; levels 1 and 2 show it with separate images.
                when (bean.rewardLevel) {
                  0 -> {
                    it.setVisible(R.id.iv_ishot, false)
                  }
                  1 -> {
                    it.setVisible(R.id.iv_ishot, true)
                    ImageLoadUrlUtils.load(R.mipmap.iv_main_rezhao,it.getView(R.id.iv_ishot))
                  }
                  2 -> {
                    it.setVisible(R.id.iv_ishot, true)
                    ImageLoadUrlUtils.load(R.mipmap.iv_main_jizhao,it.getView(R.id.iv_ishot))
                  }
                  else -> {
                    it.setVisible(R.id.iv_ishot, false)
                  }
                }
                it.setText(R.id.tv_salary_hour, bean.hourSalary)
                it.setText(R.id.tv_salary_month, bean.salary)
              }
            }
          }

          override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            // Assumes the adapter holds only ListBean items; the job id goes into the bundle under
            // Constants.BUNDLE.jobId for JobDetailActivity.
            val bean = adapter.data[i] as CommonListBean.DataBean.ListBean
            val bundle = Bundle()
            bundle.putSerializable(Constants.BUNDLE.jobId, bean.id)
            startActivity(JobDetailActivity::class.java, bundle)
          }
        })
      }
    })
  }
}
