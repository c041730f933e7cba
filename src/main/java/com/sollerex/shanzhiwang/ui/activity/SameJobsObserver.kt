/*
 * Fills the related jobs list on the job detail screen from a CommonListBean result. When the data
 * arrives, it switches between the list and the empty layout depending on whether there are any
 * entries. It then hands the entries to the observer's RefreshListView, together with a listener
 * that binds each row and opens another job detail on tap. A null result or null data leaves the
 * views unchanged. The listener is set again for every result delivered.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.Datachoose
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils

internal class SameJobsObserver<T>(val outer: JobDetailObserver) : Observer<CommonListBean> {

    override fun onChanged(it: CommonListBean?) {
        it?.let {
            it.data?.let {
                //判断是否为空显示空布局
                if (it.list.size == 0) {
                    // An empty list hides the list and liner1 and shows LinearLayout1 as the empty
                    // state, and the else branch reverses all three.
                    outer.activity.findViewById<RefreshListView<CommonListBean.DataBean.ListBean>>(R.id.refreshlistview).visibility = View.GONE
                    outer.activity.findViewById<View>(R.id.liner1).visibility = View.GONE
                    outer.activity.findViewById<LinearLayout>(R.id.LinearLayout1).visibility = View.VISIBLE
                } else {
                    outer.activity.findViewById<View>(R.id.liner1).visibility = View.VISIBLE
                    outer.activity.findViewById<RefreshListView<CommonListBean.DataBean.ListBean>>(R.id.refreshlistview).visibility = View.VISIBLE
                    outer.activity.findViewById<LinearLayout>(R.id.LinearLayout1).visibility = View.GONE
                }
                // Rows use item_list_jobss and are filled by convert below, and the list is handed
                // over even when it is empty.
                outer.refreshListView.setOnRefreshListViewListener(R.layout.item_list_jobss, it.list, object : RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {

                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The adapter's data is untyped, so the item at the tapped position is
                        // cast back to the list bean.
                        val dataBean = adapter.data[position] as CommonListBean.DataBean.ListBean

                        val bundle = Bundle()
                        // The id goes under the same jobId key that initData reads, so the tap
                        // opens a new detail screen for that job.
                        bundle.putSerializable(Constants.BUNDLE.jobId, dataBean.id)
                        outer.activity.startActivity(JobDetailActivity::class.java, bundle)
                    }

                    // Refresh and load-more requests are ignored, so nothing is fetched beyond the
                    // list given here.
                    override fun refresh() {
                    }

                    override fun more(pageInfo: PageInfo) {
                    }

                    override fun convert(helper: BaseViewHolder, item: CommonListBean.DataBean.ListBean?) {
                        // A null item leaves the row unbound, and inside helper.let the name it
                        // means the view holder, not the item.
                        item?.let { it ->
                            //用布局文件转化为视图显示
                            helper.let {

                                //投递状态
                                it.setText(R.id.tv_state, item.activeTypeStr)

                                //年龄,学历
                                if (item.educationStr == null) {
                                    // With no education only the age limit is shown, while for
                                    // example "18-45" with "大专" becomes "18-45 | 大专".
                                    it.setText(com.quadevan.shuzhihui.R.id.tv_age, item.ageLimit)
                                } else {
                                    it.setText(com.quadevan.shuzhihui.R.id.tv_age, item.ageLimit + " | " + item.educationStr)
                                }


                                //公司名称
                                it.setText(com.quadevan.shuzhihui.R.id.tv_company, item.enterpriseName)
                                //图标
                                ImageLoadUrlUtils.load(item.logoImg, it.getView(com.quadevan.shuzhihui.R.id.iv_icon))
                                //地区
                                it.setText(com.quadevan.shuzhihui.R.id.tv_location, item.positionArea)
                                //职位名
                                it.setText(R.id.tv_type, item.positionName)

                                //标签
                                if (item.positionTags.isNullOrEmpty()) {
                                    // Empty or missing tags clear the label view, so a reused row
                                    // does not keep an earlier job's labels.
                                    it.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).setLabels(emptyList())
                                } else {
                                    // Tags are comma separated, so "a,,b" splits into a, an empty
                                    // string and b, and the result goes through
                                    // Datachoose.removeNull before display.
                                    val mData = item.positionTags?.split(",")
                                    it.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).setLabels(Datachoose.removeNull(mData))
                                }

                                //是否热招或急招
                                when (item.rewardLevel) {
                                    // Level 0 and any unknown level hide the icon, while 1 and 2
                                    // load different icons. Each branch sets visibility, so a
                                    // reused row never keeps an old icon.
                                    0 -> {
                                        it.setVisible(R.id.iv_ishot, false)
                                    }
                                    1 -> {
                                        it.setVisible(R.id.iv_ishot, true)
                                        ImageLoadUrlUtils.load(R.mipmap.iv_main_rezhao, it.getView(R.id.iv_ishot))
                                    }
                                    2 -> {
                                        it.setVisible(R.id.iv_ishot, true)
                                        ImageLoadUrlUtils.load(R.mipmap.iv_main_jizhao, it.getView(R.id.iv_ishot))
                                    }
                                    else -> {
                                        it.setVisible(R.id.iv_ishot, false)
                                    }
                                }


                                //薪资
                                it.setText(R.id.tv_salary_hour, item.hourSalary)
                                it.setText(R.id.tv_salary_month, item.salary)
                            }
                        }
                    }


                })

            }
        }
    }

}
