/*
 * Fills the job detail screen each time the observed LiveData delivers a JobDetailBean, looking up
 * every view on the activity by id and writing the bean's fields into it. Which widgets show
 * depends on the bean: an empty reward string swaps the reward layout for a job type label, and
 * the deliveried flag picks the apply button's text, background and click handler. Click handlers
 * for apply, call and company are built from ids in the bean, and each receives this observer.
 * Every emission also starts a same-position request, observed by SameJobsObserver under the
 * activity's lifecycle. A null bean or null data leaves the screen unchanged.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.model.bean.JobDetailBean
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils

/**
 * 岗位详情内容
 * */
internal class JobDetailObserver(activity: JobDetailActivity, refreshListView: RefreshListView<CommonListBean.DataBean.ListBean>) :
    Observer<JobDetailBean> {
    val activity: JobDetailActivity = activity
    val refreshListView = refreshListView
    override fun onChanged(t: JobDetailBean?) {
        if (t == null) {
            return
        }
        t.let {
            val dataBean = t.data
            dataBean?.let {
                activity.findViewById<TextView>(R.id.tv_active).text = dataBean.activeTypeStr
                // With no education the age line is just ageLimit; otherwise the two are joined
                // with a bar, e.g. ageLimit "18-40" and educationStr "X" give "18-40 | X".
                if (dataBean.educationStr == null) {
                    activity.findViewById<TextView>(R.id.tv_age).text = dataBean.ageLimit
                } else {
                    activity.findViewById<TextView>(R.id.tv_age).text =
                            "${dataBean.ageLimit} | ${dataBean.educationStr}"
                }

                // The browse count is shown after a fixed label, so a count of 35 reads "浏览人数：35".
                activity.findViewById<TextView>(R.id.tv_flow).text =
                        "浏览人数：${dataBean.browseCount}"
                activity.findViewById<TextView>(R.id.tv_location).text =
                        dataBean.enterpriseAddress
                val enterpriseId = dataBean.enterpriseId
                activity.findViewById<TextView>(R.id.tv_company).text = dataBean.enterpriseName
                // Only the exact empty string takes this branch, so a value of " " or null shows
                // the reward layout. With no reward, the reward text is cleared, the reward layout
                // is hidden and the job type label is shown in its place: rewardType 0 gives "全职"
                // and any other value gives "兼职".
                if (dataBean.inductionReward.equals("")) {
                    activity.findViewById<TextView>(R.id.tv_award).text = ""
                    activity.findViewById<LinearLayout>(R.id.showlinner).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_job_types).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_job_types).text =
                            if (dataBean.rewardType == 0) "全职" else "兼职"

                } else {
                    // A reward of "500" reads "入职奖励500元"; the job type label is hidden while the
                    // reward layout is visible.
                    activity.findViewById<TextView>(R.id.tv_award).text =
                            "入职奖励${dataBean.inductionReward}元"
                    activity.findViewById<LinearLayout>(R.id.showlinner).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_job_types).visibility = View.GONE
                }
                // This label is written in both reward cases, with the same rule: rewardType 0
                // maps to the first text and every other value to the second.
                activity.findViewById<TextView>(R.id.tv_job_type).text =
                        if (dataBean.rewardType == 0) "全职" else "兼职"
                activity.findViewById<TextView>(R.id.tv_gongzuoshuoming_detail).text =
                        dataBean.jobDescription
                // 企业logo
                if (dataBean.logoImg == null) {
                    // The placeholder is set as the view's background and not as its image source.
                    activity.findViewById<ImageView>(R.id.iv_icon)
                            .setBackgroundResource(R.mipmap.iv_placeholder)
                } else {
                    ImageLoadUrlUtils.load(
                            dataBean.logoImg,
                            activity.findViewById(R.id.iv_icon)
                    )
                }

                activity.findViewById<TextView>(R.id.tv_title).text = dataBean.positionName
                // 岗位标签
                val tags = dataBean.positionTags
                // Tags are split on commas, so "a,b,c" gives three labels and "a,,b" also gives
                // three, the middle one empty. Blank tags skip this step, and the container keeps
                // whatever labels it already had.
                if (tags.isNotBlank()) {
                    val labels = tags.split(",")
                    activity.findViewById<LabelListView>(R.id.ll_label_container)
                            .setLabels(labels)
                }

                val jobId = dataBean.id
                val positionType = dataBean.positionType

                // A deliveried value of 0 means the job can still be applied for, and only this
                // branch attaches the apply click listener. Any other value shows "已报名" on a
                // different background and attaches no listener here.
                if (dataBean.deliveried == 0) {
                    activity.findViewById<Button>(R.id.btn_apply).text = "在线报名"
                    activity.findViewById<Button>(R.id.btn_apply).background =
                            activity.resources.getDrawable(
                                    R.drawable.shape_corners_7fbcff
                            )
                    activity.findViewById<Button>(R.id.btn_apply).setOnClickListener(
                            ApplyClickListener(
                                    jobId,
                                    this
                            )
                    )
                } else {
                    activity.findViewById<Button>(R.id.btn_apply).text = "已报名"
                    activity.findViewById<Button>(R.id.btn_apply).background =
                            activity.resources.getDrawable(
                                    R.drawable.shape_corners_acacac
                            )

                }
                // The contact number is handed to the call listener as read, with no check for an
                // empty value.
                val contactNumber = dataBean.contactNumber
                activity.findViewById<Button>(R.id.btn_phone).setOnClickListener(
                        CallClickListener(
                                contactNumber,
                                this
                        )
                )

                // 同职位推荐
                activity.mHttpRequestViewModel.getSameJob(
                        positionType.toString(),
                        jobId.toString()
                ).observe(
                        activity,
                        SameJobsObserver<Any>(this)
                )

                activity.findViewById<TextView>(R.id.tv_zhaopinyaoqiu_detail).text =
                        dataBean.requirements
                activity.findViewById<TextView>(R.id.tv_detail_salary_hour).text =
                        dataBean.hourSalary
                activity.findViewById<TextView>(R.id.tv_detail_salary_month).text =
                        dataBean.salary
                activity.findViewById<TextView>(R.id.tv_xinzidaiyu_detail).text =
                        dataBean.salaryPackage
                activity.findViewById<TextView>(R.id.tv_work_location_detail).text =
                        dataBean.workAddress
                // 公司信息
                activity.findViewById<RelativeLayout>(R.id.rl_company_detail)
                        .setOnClickListener(
                                CompanyClickListener(
                                        enterpriseId,
                                        this
                                )
                        )
            }
        }
    }
}
