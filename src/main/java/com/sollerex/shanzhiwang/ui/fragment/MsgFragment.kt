/*
 * Shows either delivery records or system messages in one refreshlistview, and its third tab
 * starts the activity that MQIntentBuilder builds from the host activity. Each tab click asks
 * mHttpRequestViewModel for data and observes the returned LiveData with the fragment as owner.
 * Every response with data calls setOnRefreshListViewListener again, passing a row layout, the
 * response list and a new listener. That listener binds rows in convert, routes taps in
 * onItemClick and sends refresh or paging requests. Both tabs share the same list view, so
 * whichever response arrives last decides what it shows.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseFragment
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.model.bean.SystemMsgBean
import com.sollerex.shanzhiwang.ui.activity.CompanyDetailActivity
import com.sollerex.shanzhiwang.ui.activity.JobDetailActivity
import com.sollerex.shanzhiwang.ui.activity.MineResumeActivity
import com.sollerex.shanzhiwang.ui.activity.WebActivity
import com.sollerex.shanzhiwang.ui.activity.WebNativeActivity
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.Datachoose
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import kotlinx.android.synthetic.main.fragment_msg.view.*

class MsgFragment(private val layoutId: Int = R.layout.fragment_msg) : BaseFragment() {
    // Hands the constructor's layoutId, fragment_msg by default, to BaseFragment; any other layout
    // passed in must still hold refreshlistview and the three tab TextViews looked up in initView.
    override fun getLayoutId(): Int {
        return layoutId
    }

    // Loads delivery records at once, so the list starts on that tab, then wires the three tabs.
    // The tab views are found through getView()!!, which throws if the fragment view is missing,
    // while the list is reached through the view argument.
    override fun initView(view: View) {
        initData2toudijilu(view)
        getView()!!.findViewById<TextView>(R.id.tv_toudijilu).setOnClickListener {
            initData2toudijilu(view)
        }

        // Switches the same list to system messages; the listener installed by the next response
        // replaces the delivery-record one.
        getView()!!.findViewById<TextView>(R.id.tv_xitongxiaoxi).setOnClickListener {
            initData2xitongxiaoxi(view)
        }
        getView()!!.findViewById<TextView>(R.id.tv_zhuanshukefu).setOnClickListener {
            startActivity(
                activity.let { it1 ->
                    MQIntentBuilder(
                        it1
                    ).build()
                }
            )
        }
    }

    // Each call adds another observer owned by this fragment. A response with non-null data
    // installs its list and a fresh listener on refreshlistview, replacing whatever tab was shown;
    // a null bean or null data leaves the list unchanged.
    private fun initData2toudijilu(view: View) {
        mHttpRequestViewModel.getDeliveryRecord().observe(this, Observer { bean ->
            bean?.run {
                data?.let { data ->
                    view.refreshlistview.setOnRefreshListViewListener(
                        R.layout.item_list_job,
                        data.list,
                        object :
                            RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
                            override fun more(pageInfo: PageInfo) {

                            }

                            override fun refresh() {
                                mHttpRequestViewModel.getDeliveryRecord()
                            }

                            override fun onItemClick(
                                adapter: BaseQuickAdapter<*, *>,
                                view: View,
                                i: Int
                            ) {
                                // The cast assumes the adapter holds the delivery-record list
                                // installed above. The job is opened by the row's id, stored under
                                // the same jobId key that system messages fill from content.
                                val bean =
                                    adapter.data[i] as CommonListBean.DataBean.ListBean
                                startActivity(
                                    JobDetailActivity::class.java,
                                    Bundle().apply {
                                        putSerializable(Constants.BUNDLE.jobId, bean.id)
                                    })
                            }

                            @SuppressLint("SetTextI18n")
                            override fun convert(
                                helper: BaseViewHolder,
                                bean: CommonListBean.DataBean.ListBean?
                            ) {
                                // Every view is set on each bind, including the empty-label and
                                // hidden-badge cases, because rows are reused and would otherwise
                                // keep another job's values; a null bean sets nothing.
                                bean?.run {
                                    helper.setText(R.id.tv_state, activeTypeStr)
                                    // With ageLimit "18-35" and educationStr "Bachelor" the row
                                    // reads "18-35 | Bachelor"; with no education it shows only
                                    // "18-35".
                                    if (educationStr == null) {
                                        helper.setText(R.id.tv_age, ageLimit)
                                    } else {
                                        helper.setText(R.id.tv_age, "$ageLimit | $educationStr")
                                    }
                                    helper.setText(R.id.tv_company, enterpriseName)
                                    ImageLoadUrlUtils.load(
                                        logoImg,
                                        helper.getView<ImageView>(R.id.iv_icon)
                                    )
                                    helper.setText(R.id.tv_location, positionArea)
                                    helper.setText(R.id.tv_type, positionName)
                                    //标签
                                    if (positionTags.equals("")) {
                                        // An empty tag string clears labels left on a reused row.
                                        helper.getView<LabelListView>(R.id.ll_label_container).setLabels(emptyList())
                                    } else {
                                        // Tags are comma-separated, so "a,b" becomes ["a", "b"]. A
                                        // null positionTags is not equal to "" and so reaches this
                                        // branch, giving a null list that goes to
                                        // Datachoose.removeNull as is.
                                        val strs = positionTags?.split(",")
                                        val labelListView =
                                            helper.getView<LabelListView>(R.id.ll_label_container)
                                        labelListView.setLabels(Datachoose.removeNull(strs))
                                    }

                                    //rewardLevel:0:正常 1:热招 2：急招
                                    when (rewardLevel) {
                                        // Level 0 and every value other than 1 or 2 hide the
                                        // badge; only levels 1 and 2 show it, each with its own
                                        // mipmap.
                                        0 -> {
                                            helper.setVisible(R.id.iv_ishot, false)
                                        }
                                        1 -> {
                                            helper.setVisible(R.id.iv_ishot, true)
                                            ImageLoadUrlUtils.load(
                                                R.mipmap.iv_main_rezhao,
                                                helper.getView<ImageView>(R.id.iv_ishot)
                                            )
                                        }
                                        2 -> {
                                            helper.setVisible(R.id.iv_ishot, true)
                                            ImageLoadUrlUtils.load(
                                                R.mipmap.iv_main_jizhao,
                                                helper.getView<ImageView>(R.id.iv_ishot)
                                            )
                                        }
                                        else -> {
                                            helper.setVisible(R.id.iv_ishot, false)
                                        }
                                    }

                                    // Hourly and monthly salary are both shown exactly as
                                    // received, with no formatting.
                                    helper.setText(R.id.tv_salary_hour, hourSalary)
                                    helper.setText(R.id.tv_salary_month, salary)
                                }

                            }
                        })
                }
            }
        })
    }

    // Fills the list with system messages. The first page is requested as page 1 with 20 items,
    // both here and in refresh().
    private fun initData2xitongxiaoxi(view: View) {
        mHttpRequestViewModel.getSystemMsg(1, 20).observe(this, Observer { bean ->
            bean?.run {
                // data.list is cast to a mutable list of nullable items to match the listener's
                // element type. The captured data is also what more() checks for the last page.
                data?.let { data ->
                    view.refreshlistview.setOnRefreshListViewListener(R.layout.item_list_msg,
                        data.list as MutableList<SystemMsgBean.DataBean.ListBean?>?,
                        object :
                            RefreshListView.OnRefreshListViewListener<SystemMsgBean.DataBean.ListBean> {
                            override fun more(pageInfo: PageInfo) {
                                // isLastPage is read from the response captured when this listener
                                // was installed; once it is true, no further page is requested.
                                if (data.isLastPage) {
                                    return
                                }
                                // Page number and size come from the list view's PageInfo rather
                                // than the fixed 1 and 20 used for the first page.
                                mHttpRequestViewModel.getSystemMsg(
                                    pageInfo.page,
                                    pageInfo.pageSize
                                )
                            }

                            override fun refresh() {
                                mHttpRequestViewModel.getSystemMsg(1, 20)
                            }

                            @SuppressLint("NewApi")
                            override fun convert(
                                helper: BaseViewHolder,
                                bean: SystemMsgBean.DataBean.ListBean?
                            ) {
                                bean?.run {
                                    helper.setText(R.id.tv_list_title, title)
                                    helper.setText(R.id.tv_info, content)
                                    helper.setText(R.id.tv_time, createTime)
                                    // Type 0 selects ic_msg_unread, and every other value selects
                                    // ic_msg_readed.
                                    ImageLoadUrlUtils.load(if (type == 0) R.drawable.ic_msg_unread else R.drawable.ic_msg_readed,
                                        helper.getView(R.id.iv_is_read) as ImageView
                                    )
                                }
                            }

                            override fun onItemClick(
                                adapter: BaseQuickAdapter<*, *>,
                                view: View,
                                i: Int
                            ) {
                                val bean =
                                    adapter.data[i] as SystemMsgBean.DataBean.ListBean
                                // jumpType decides how content is read. It is a web URL for 1, 4
                                // and any other value, an enterprise id for 2 and a job id for 3;
                                // it is ignored for 5.
                                when (bean.jumpType) {
                                    1 -> {//跳转到外链
                                        // Types 1 and 4 both pass the URL and title but open
                                        // different screens: WebNativeActivity here and
                                        // WebActivity for 4.
                                        startActivity(
                                            WebNativeActivity::class.java, Bundle().apply {
                                                putSerializable(Constants.BUNDLE.web_url, bean.content)
                                                putSerializable(
                                                    Constants.BUNDLE.title,
                                                    bean.title
                                                )
                                            })

                                    }
                                    2 -> {//跳转到公司详情
                                        startActivity(
                                            CompanyDetailActivity::class.java,
                                            Bundle().apply {
                                                putSerializable(
                                                    Constants.BUNDLE.enterpriseId,
                                                    bean.content
                                                )
                                            })
                                    }
                                    3 -> {//跳转到职位详情
                                        startActivity(JobDetailActivity::class.java, Bundle().apply {
                                            putSerializable(
                                                Constants.BUNDLE.jobId,
                                                bean.content
                                            )
                                        })
                                    }
                                    4 -> {//跳转到外链
                                        startActivity(WebActivity::class.java, Bundle().apply {
                                            putSerializable(
                                                Constants.BUNDLE.web_url,
                                                bean.content
                                            )
                                            putSerializable(Constants.BUNDLE.title, bean.title)
                                        })
                                    }
                                    5 -> {//跳转到简历管理
                                        // No extras are passed, so the message content plays no
                                        // part.
                                        startActivity(MineResumeActivity::class.java)
                                    }
                                    else -> {//原路跳转
                                        // Any unlisted jumpType, such as 0, opens WebActivity with
                                        // the content as URL but without a title.
                                        startActivity(WebActivity::class.java, Bundle().apply {
                                            putSerializable(
                                                Constants.BUNDLE.web_url,
                                                bean.content
                                            )
                                        })
                                    }
                                }
                            }

                        })
                }
            }
        })
    }
}
