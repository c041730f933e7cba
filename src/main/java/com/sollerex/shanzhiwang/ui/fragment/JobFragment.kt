/*
 * Shows a paged, filterable job list that a user can search. initView asks for the first page of
 * jobs and for the job types. The first response sets up the list through initJobData. The job
 * types become the titles of the drop-down filter. Every query shares the one params map: the
 * filter clicks, refresh, paging and the search box each change it before calling getSearchJob, so
 * the filters stay in force through refresh and paging. A change of filter starts again at page 1,
 * resets the list's paging and replaces its rows. Tapping a row opens JobDetailActivity with the
 * job id.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseFragment
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.model.bean.CommonListBean.DataBean
import com.sollerex.shanzhiwang.model.bean.JobTypeBean
import com.sollerex.shanzhiwang.ui.activity.JobDetailActivity
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.drawdown.DrawDownBean
import com.sollerex.shanzhiwang.ui.view.drawdown.DrawDownListView
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.Datachoose
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.task.utils.text
import java.util.concurrent.ConcurrentHashMap

/**
 * The layoutId parameter defaults to fragment_job and is kept only to be returned from
 * getLayoutId.
 */
class JobFragment(layoutId: Int = R.layout.fragment_job) : BaseFragment() {
    /**
     * Holds the query for every getSearchJob call in this fragment, so a key set by one filter
     * stays until it is overwritten or removed.
     */
    val params = ConcurrentHashMap<String, String>()
    var province1 = ""
    var city1 = ""
    var are1 = ""
    /**
     * activeType1 is set to the last mapped activeType code when the time filter is clicked.
     */
    var activeType1 = ""

    private val layoutId: Int

    init {
        this.layoutId = layoutId
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(view: View) {
        val refreshlistview = view.findViewById<RefreshListView<DataBean.ListBean>>(com.quadevan.shuzhihui.R.id.refreshlistview)
        val searchParams = params

        // Starts at the first page with 20 rows, the same values that refresh uses.
        searchParams["pageNum"] = "1"
        searchParams["pageSize"] = "20"


        // Only a response whose data is not null sets up the list adapter.
        this.mHttpRequestViewModel.getSearchJob(searchParams).observe(this, object : androidx.lifecycle.Observer<CommonListBean> {
            override fun onChanged(bean: CommonListBean?) {
                val list = bean?.data
                if (list != null) {
                    initJobData(refreshlistview, list, searchParams)
                }
            }
        })

        this.mHttpRequestViewModel.getJobType().observe(this, object : androidx.lifecycle.Observer<JobTypeBean> {
            override fun onChanged(bean: JobTypeBean?) {
                val data = bean?.data
                // Without a list of position types, no drop-down filter is built.
                val positionTypeList = data?.list ?: return

                // The titles keep the server's order, and onItemClick reads
                // positionTypeList.get(i), which relies on the index i matching that order.
                val titles = ArrayList<String>().also {
                    it.clear()
                    positionTypeList.forEach {item ->
                        it.add(item.positionTypeName)
                    }
                }

                // The activity, not the fragment, is the lifecycle owner of this observer, and
                // requireView is called when the tab data arrives.
                mCommonViewModel.getTabListData(titles).observe(requireActivity(), object : androidx.lifecycle.Observer<ArrayList<DrawDownBean?>> {
                    override fun onChanged(list: ArrayList<DrawDownBean?>?) {
                        list?.let{ dataList ->
                            val drawDownListView: DrawDownListView = requireView().findViewById(R.id.draw_down_list_view)
                            drawDownListView.setOnDrawDownClickListener(dataList, object : DrawDownListView.OnDrawDownClickListener {
                                override fun mulClick(province: String?, city: String?, area: String?) {
                                    Log.d("//////////", "a333333333333aaaaaaaaaa" + province + "aaaaaaa" + city + "aaaaa" + area)
                                    // An empty province clears all three location keys. A null
                                    // province takes the else branch and sets only the parts that
                                    // are not null: province "X" with a null city puts "X" but
                                    // keeps any earlier city.
                                    if (province == "") {
                                        searchParams.remove("positionProvincial")
                                        searchParams.remove("positionCity")
                                        searchParams.remove("positionArea")
                                    } else {
                                        province?.let{searchParams["positionProvincial"] = it}
                                        city?.let{searchParams["positionCity"] = it}
                                        area?.let{searchParams["positionArea"] = it}
                                    }
                                    // A new location filter goes back to page 1 with the current
                                    // search text, and the list's paging is reset to match.
                                    searchParams["pageNum"] = "1"
                                    putSearchWord(searchParams)
                                    refreshlistview.resetPage()
                                    // A code of 0 replaces the rows with the returned list, and
                                    // any other code shows the server message as a toast.
                                    mHttpRequestViewModel.getSearchJob(searchParams).observe(this@JobFragment, object : androidx.lifecycle.Observer<CommonListBean> {
                                        override fun onChanged(bean: CommonListBean) {
                                            if (bean.code == 0) {
                                                bean.data?.let { dataBean ->
                                                    dataBean.list?.let {
                                                        refreshlistview.replaceData(it)
                                                    }
                                                }
                                            } else {
                                                toast(bean.msg)
                                            }
                                        }
                                    })
                                }
                                // Each filter click also resets pageSize to 20 and picks up the
                                // current search text before the key for its type is set.
                                override fun onItemClick(title: String, type: String, itemText: String, i: Int) {
                                    searchParams["pageNum"] = "1"
                                    searchParams["pageSize"] = "20"
                                    putSearchWord(searchParams)
                                    refreshlistview.resetPage()
                                    when (type) {
                                        "positionType" -> {
                                            // i must be a valid index into positionTypeList, or
                                            // get throws IndexOutOfBoundsException.
                                            val positionType = positionTypeList.get(i).positionType
                                            searchParams["positionType"] = positionType.toString()
                                        }
                                        "activeType" -> {
                                            // Maps the time-range label to the server's activeType code
                                            var activeType = ""
                                            // A label that matches none of the cases leaves
                                            // activeType as "", and that empty value is still put
                                            // into the query.
                                            when (itemText) {
                                                "刚刚发布" -> activeType = "1"
                                                "6小时内" -> activeType = "2"
                                                "一天以内" -> activeType = "3"
                                                "一周内" -> activeType = "4"
                                                "一个周前" -> activeType = "5"
                                            }
                                            activeType1 = activeType
                                            searchParams["activeType"] = activeType
                                        }
                                        "rewardType" -> {
                                            var rewardType = 1
                                            // Only the text "全职" sends 0, and any other text sends
                                            // 1.
                                            if (itemText == "全职") {
                                                rewardType = 0
                                            }
                                            searchParams["rewardType"] = rewardType.toString()
                                        }
                                    }
                                    // This uses the same result handling as the location filter:
                                    // replace the rows on code 0, otherwise show a toast.
                                    mHttpRequestViewModel.getSearchJob(searchParams).observe(this@JobFragment, object : androidx.lifecycle.Observer<CommonListBean> {
                                        override fun onChanged(bean: CommonListBean) {
                                            if (bean.code == 0) {
                                                bean.data?.let { dataBean ->
                                                    dataBean.list?.let {
                                                        refreshlistview.replaceData(it)
                                                    }
                                                }
                                            } else {
                                                toast(bean.msg)
                                            }
                                        }
                                    })
                                }
                            })
                        }
                    }
                })
            }
        })



        val mEtSearch = requireView().findViewById<EditText>(R.id.et_search)

        // The listener gets this fragment and the list. SearchResultObserver reaches both through
        // it to replace rows or show a message.
        mEtSearch.setOnEditorActionListener(
            SearchActionListener(
                this,
                refreshlistview
            )
        )
    }

    // 筛选和刷新按搜索框现在的内容查询，框空时不带搜索词
    private fun putSearchWord(searchParams: ConcurrentHashMap<String, String>) {
        val wk = requireView().findViewById<EditText>(R.id.et_search).text()
        if (wk.isEmpty()) searchParams.remove("wk") else searchParams["wk"] = wk
    }

    /**
     * Binds the item layout and the first page of rows, and supplies the paging, refresh,
     * row-binding and click callbacks.
     */
    private fun initJobData(
        refreshlistview: RefreshListView<DataBean.ListBean>,
        data: DataBean,
        searchParams: ConcurrentHashMap<String, String>
    ) {
        refreshlistview.setOnRefreshListViewListener(
            R.layout.item_list_job,
            data.list,
            object : RefreshListView.OnRefreshListViewListener<DataBean.ListBean> {
                override fun more(pageInfo: PageInfo) {
                    // isLastPage is read from the first-page data that was passed in when this
                    // listener was installed.
                    if (data.isLastPage) {
                        return
                    }
                    // The next page number and size come from pageInfo. Other keys, such as
                    // filters and the search word, are left as they are.
                    searchParams["pageNum"] = pageInfo.page.toString()
                    searchParams["pageSize"] = pageInfo.pageSize.toString()
                    mHttpRequestViewModel.getSearchJob(searchParams)
                }

                override fun refresh() {
                    Log.d(
                        "//////////",
                        "2222222222222222$province1.........$city1/////////////$are1"
                    )
                    // A refresh goes back to page 1 with 20 rows and the current search text, and
                    // keeps the active filters.
                    searchParams["pageNum"] = "1"
                    searchParams["pageSize"] = "20"
                    putSearchWord(searchParams)
                    mHttpRequestViewModel.getSearchJob(searchParams)
                }

                override fun convert(helper: BaseViewHolder, item: DataBean.ListBean?) {
                    item?.apply {
                        helper.setText(
                            R.id.tv_state,
                            item.activeTypeStr
                        )
                        // With no education, only the age shows. Otherwise both show: ageLimit 30
                        // and educationStr "E" give "30 | E".
                        if (item.educationStr == null) {
                            helper.setText(
                                com.quadevan.shuzhihui.R.id.tv_age,
                                item.ageLimit.toString() + ""
                            )
                        } else {
                            helper.setText(
                                com.quadevan.shuzhihui.R.id.tv_age,
                                item.ageLimit.toString() + " | " + item.educationStr
                            )
                        }
                        helper.setText(
                            com.quadevan.shuzhihui.R.id.tv_company,
                            item.enterpriseName
                        )
                        ImageLoadUrlUtils.load(
                            item.logoImg,
                            helper.getView(com.quadevan.shuzhihui.R.id.iv_icon)
                        )
                        helper.setText(
                            com.quadevan.shuzhihui.R.id.tv_location,
                            item.positionArea
                        )
                        helper.setText(
                            R.id.tv_type,
                            item.positionName
                        )
                        // An empty tag string hides the labels. A null positionTags is not equal
                        // to "", so it takes the else branch with a null split result.
                        if (item.positionTags == "") {
                            helper.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).visibility = View.GONE
                        } else {
                            helper.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).visibility = View.VISIBLE
                            val tagList = Datachoose.removeNull(item.positionTags?.split(","))
                            helper.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container).setLabels(tagList)
                        }
                        // Levels 2 and 1 show the badge with different images, and every other
                        // level hides it. Each branch sets visibility, so a recycled row does not
                        // keep an earlier row's badge.
                        when (item.rewardLevel) {
                            2 -> {
                                helper.setVisible(R.id.iv_ishot, true)
                                ImageLoadUrlUtils.load(
                                    R.mipmap.iv_main_jizhao,
                                    helper.getView(R.id.iv_ishot)
                                )

                            }
                            1 -> {
                                helper.setVisible(R.id.iv_ishot, true)
                                ImageLoadUrlUtils.load(
                                    R.mipmap.iv_main_rezhao,
                                    helper.getView(R.id.iv_ishot)
                                )
                            }
                            0 -> {
                                helper.setVisible(R.id.iv_ishot, false)
                            }
                            else -> {
                                helper.setVisible(R.id.iv_ishot, false)
                            }
                        }
                        helper.setText(
                            R.id.tv_salary_hour,
                            item.hourSalary
                        )
                        helper.setText(
                            R.id.tv_salary_month,
                            item.salary
                        )
                    }
                }

                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The clicked item's id is passed as a Serializable under
                    // Constants.BUNDLE.jobId.
                    val bean = adapter.data[position] as DataBean.ListBean
                    val bundle = Bundle()
                    bundle.putSerializable(
                        Constants.BUNDLE.jobId,
                        bean.id
                    )
                    startActivity(JobDetailActivity::class.java, bundle)
                }
            })
    }
}
