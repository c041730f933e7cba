/*
 * Builds the home screen from one layout: a banner carousel and a hot-job list that both come from
 * mHttpRequestViewModel, a row of category tiles, and a few image and text shortcuts that open
 * other activities. initView does all the wiring and looks every view up through requireView() or
 * the view it is given, so it must run only after the layout has been inflated. Banner data and
 * first-page job data each arrive through their own LiveData observer. Each observer builds its
 * adapter or list listener only when the response and its nested data are non-null. Every click is
 * turned into a Bundle of extras for the target activity.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseFragment
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.BannerBean
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.ui.activity.CommonWorkActivity
import com.sollerex.shanzhiwang.ui.activity.CompanyDetailActivity
import com.sollerex.shanzhiwang.ui.activity.InviteFriendsActivity
import com.sollerex.shanzhiwang.ui.activity.JobDetailActivity
import com.sollerex.shanzhiwang.ui.activity.MoreJobActivity
import com.sollerex.shanzhiwang.ui.activity.ReferralRewardActivity
import com.sollerex.shanzhiwang.ui.activity.StoreServiceActivity
import com.sollerex.shanzhiwang.ui.activity.WebActivity
import com.sollerex.shanzhiwang.ui.activity.WebNativeActivity
import com.sollerex.shanzhiwang.ui.adapter.BannerImageAdapter
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.Datachoose
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

/**
 * The layout id can be set through the constructor; with no argument the fragment uses
 * fragment_home.
 */
class HomeFragment(private val layoutId: Int = R.layout.fragment_home) : BaseFragment() {

    /**
     * Returns the layout chosen at construction, so a caller that passes another layout must still
     * supply every view id that initView looks up.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Sets up every part of the screen in a single pass. The banner and hot-job sections fill in
     * later, when their LiveData emits, while the tiles and shortcuts are bound at once.
     */
    override fun initView(view: View) {

        mHttpRequestViewModel.getBanner().observe(this, Observer { banner ->
            if (banner != null) {
                // If the response, its data or its list is null, the banner is never given an
                // adapter and stays empty.
                if (banner.data != null) {
                    if (banner.data.list != null) {
                        // A new adapter and click listener are built on each emission, so a later
                        // emission replaces the earlier banner content instead of adding to it.
                        val bannerImageAdapter = BannerImageAdapter(banner.data.list)
                        requireView().findViewById<Banner<BannerBean.DataBean.ListBean, BannerImageAdapter>>(R.id.banner)
                                .setAdapter(bannerImageAdapter)
                                .addBannerLifecycleObserver(activity)//添加生命周期观察者
                                .setIndicator(CircleIndicator(activity))
                                .setBannerRound(0f)
                                .setOnBannerListener(object : OnBannerListener<Any?> {
                                    // Each banner item's content field is read differently
                                    // depending on jumpType: as a URL for 1 and 2, a job id for 3
                                    // and a company id for 4. The `as` cast throws if the banner
                                    // hands back an item of any other type.
                                    override fun OnBannerClick(data: Any?, position: Int) {
                                        val listBean = data as BannerBean.DataBean.ListBean
                                        // Type 1 opens the URL in WebNativeActivity, and type 2
                                        // opens it in WebActivity. Types 3 and 4 pass content
                                        // under the job or enterprise key to their detail pages.
                                        when (listBean.jumpType) {
                                            "1" -> {
                                                //内部原生跳转,H5类型
                                                val bundleWeb = Bundle()
                                                bundleWeb.putSerializable(Constants.BUNDLE.web_url, listBean.content)
                                                startActivity(WebNativeActivity::class.java, bundleWeb)
                                            }
                                            "2" -> {
                                                //外链url跳转
                                                val bundleWeb = Bundle()
                                                bundleWeb.putSerializable(Constants.BUNDLE.web_url, listBean.content)
                                                startActivity(WebActivity::class.java, bundleWeb)
                                            }
                                            "3" -> {
                                                //内部原生跳转,职位详情
                                                val jobBundle = Bundle()
                                                jobBundle.putSerializable(Constants.BUNDLE.jobId, listBean.content) //职位id
                                                startActivity(JobDetailActivity::class.java, jobBundle)
                                            }
                                            "4" -> {
                                                //公司详情
                                                val companyBundle = Bundle()
                                                companyBundle.putSerializable(Constants.BUNDLE.enterpriseId, listBean.content) // 公司id
                                                startActivity(CompanyDetailActivity::class.java, companyBundle)
                                            }
                                            else -> {
                                                // Any jumpType other than 1 to 4, including null, is
                                                // treated like type 2: content is opened as a URL in
                                                // WebActivity.
                                                val webBundle = Bundle()
                                                webBundle.putSerializable(Constants.BUNDLE.web_url, listBean.content)
                                                startActivity(WebActivity::class.java, webBundle)
                                            }
                                        }
                                    }
                                })
                        // The banner adapter does not load images itself. This callback loads each
                        // item's cover URL into the holder's image view, and it does nothing if
                        // the holder is null.
                        bannerImageAdapter.setOnLoadImageCallBack(object : BannerImageAdapter.OnLoadImageCallBack {
                            override fun convert(holder: BannerImageAdapter.ImageHolder?, listBean: BannerBean.DataBean.ListBean, position: Int) {
                                ImageLoadUrlUtils.load(listBean.cover, holder?.imageView)
                            }
                        })
                    }
                }
            }
        })
//      ----------------------小时工----------------------------------------
        val ll_xsg = requireView().findViewById<View>(R.id.ll_xiaoshigong)
        // Each category tile shares the same child ids (iv_icon, tv_name), so the tile's root view
        // is found first and its children are looked up inside it. This way the shared ids do not
        // resolve to another tile.
        ll_xsg.findViewById<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon).setImageResource(R.mipmap.iv_mian_xiaoshigong)
        ll_xsg.findViewById<TextView>(com.quadevan.shuzhihui.R.id.tv_name).text = "小时工"
        ll_xsg.setOnClickListener {
            val bundle = Bundle().apply {
                // CommonWorkActivity gets a short type code plus the same display name shown on
                // the tile. The hourly, daily, weekly, logistics and high-salary tiles differ only
                // in these two values and their icon.
                putSerializable(Constants.BUNDLE.commonWorkType, "xsg")
                putSerializable(Constants.BUNDLE.commonWorkName, "小时工")
            }
            startActivity(CommonWorkActivity::class.java, bundle)
        }
//      ----------------------日结-----------------------------------------------
        val ll_rijie = requireView().findViewById<View>(R.id.ll_rijie)
        ll_rijie.findViewById<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon).setImageResource(R.mipmap.iv_mian_rijie)
        ll_rijie.findViewById<TextView>(com.quadevan.shuzhihui.R.id.tv_name).text = "日结"
        ll_rijie.setOnClickListener {
            val bundle = Bundle().apply {
                putSerializable(Constants.BUNDLE.commonWorkType, "rj")
                putSerializable(Constants.BUNDLE.commonWorkName, "日结")
            }
            startActivity(CommonWorkActivity::class.java, bundle)
        }
//      ----------------------周结-----------------------------------------------
        val ll_zhoujie = requireView().findViewById<View>(R.id.ll_zhoujie)
        ll_zhoujie.findViewById<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon).setImageResource(R.mipmap.iv_main_zhoujie)
        ll_zhoujie.findViewById<TextView>(com.quadevan.shuzhihui.R.id.tv_name).text = "周结"
        ll_zhoujie.setOnClickListener {
            val bundle = Bundle().apply {
                putSerializable(Constants.BUNDLE.commonWorkType, "zj")
                putSerializable(Constants.BUNDLE.commonWorkName, "周结")
            }
            startActivity(CommonWorkActivity::class.java, bundle)
        }
//      ----------------------物流-----------------------------------------------
        val ll_wuliu = requireView().findViewById<View>(R.id.ll_wuliu)
        ll_wuliu.findViewById<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon).setImageResource(R.mipmap.iv_main_wuliu)
        ll_wuliu.findViewById<TextView>(com.quadevan.shuzhihui.R.id.tv_name).text = "物流"
        ll_wuliu.setOnClickListener {
            val bundle = Bundle().apply {
                putSerializable(Constants.BUNDLE.commonWorkType, "wl")
                putSerializable(Constants.BUNDLE.commonWorkName, "物流")
            }
            startActivity(CommonWorkActivity::class.java, bundle)
        }
//      ----------------------高薪职位-------------------------------------------
        val ll_gaoxinzhiwei = requireView().findViewById<View>(R.id.ll_gaoxingzhiwei)
        ll_gaoxinzhiwei.findViewById<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon).setImageResource(R.mipmap.iv_main_gaoxinzhiwei)
        ll_gaoxinzhiwei.findViewById<TextView>(com.quadevan.shuzhihui.R.id.tv_name).text = "高薪职位"
        ll_gaoxinzhiwei.setOnClickListener {
            val bundle = Bundle().apply {
                putSerializable(Constants.BUNDLE.commonWorkType, "gxzw")
                putSerializable(Constants.BUNDLE.commonWorkName, "高薪职位")
            }
            startActivity(CommonWorkActivity::class.java, bundle)
        }
//      ----------------------门店服务-------------------------------------------
        val ll_mendianfuwu = requireView().findViewById<View>(R.id.ll_mendianfuwu)
        ll_mendianfuwu.findViewById<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon).setImageResource(R.mipmap.iv_main_mendianfuwu)
        ll_mendianfuwu.findViewById<TextView>(com.quadevan.shuzhihui.R.id.tv_name).text = "门店服务"
        ll_mendianfuwu.setOnClickListener {
            // Unlike the tiles above, the store-service tile opens its own activity and passes no
            // extras.
            startActivity(StoreServiceActivity::class.java)
        }
//      ----------------------邀请好友/推荐奖励------------------------------------
        //邀请好友
        val iv_yaoqinghaoyou = requireView().findViewById<ImageView>(R.id.iv_yaoqinghaoyou)
        // The invite and referral shortcuts are single images with no extras; the click alone
        // picks the destination.
        iv_yaoqinghaoyou.setOnClickListener {
            startActivity(InviteFriendsActivity::class.java)
        }
        //推荐奖励
        val iv_tuijianjiangli = requireView().findViewById<ImageView>(R.id.iv_tuijianjiangli)
        iv_tuijianjiangli.setOnClickListener {
            startActivity(ReferralRewardActivity::class.java)
        }
//      ----------------------热门招聘更多-----------------------------------------
        val tv_more = requireView().findViewById<TextView>(R.id.tv_more)
        // Opens the full job list. The inline list below only shows pages loaded through
        // mHttpRequestViewModel.getHotJob.
        tv_more.setOnClickListener {
            startActivity(MoreJobActivity::class.java)
        }
//      ----------------------热门职位-------------------------------------------
        mHttpRequestViewModel.getHotJob(1, 20).observe(this, Observer { data ->
            if (data != null) {
                if (data.data != null) {
                    // Runs for each emission of the first-page request, which asks for page 1 with
                    // 20 items. It is skipped entirely when the response or its data is null.
                    val refreshlistview = view.findViewById<RefreshListView<CommonListBean.DataBean.ListBean>>(com.quadevan.shuzhihui.R.id.refreshlistview)
                    // The listener is installed again with the newly emitted list each time the
                    // LiveData emits. The list view therefore always holds the callbacks tied to
                    // the latest response.
                    refreshlistview.setOnRefreshListViewListener(R.layout.item_list_job, data.data.list, object : RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
                        override fun more(pageInfo: PageInfo) {
                            // isLastPage comes from the response that installed this listener.
                            // Once that response says it is the last page, load-more requests stop
                            // until a new emission replaces the listener.
                            if (data.data.isLastPage) {
                                return
                            }
                            // Page and page size are joined with an empty string between them, so
                            // page 2 with size 20 logs as "220".
                            log(pageInfo.page.toString() + "" + pageInfo.pageSize)
                            // The LiveData returned here is not observed in this method; only the
                            // first getHotJob(1, 20) call above has an observer.
                            mHttpRequestViewModel.getHotJob(pageInfo.page, pageInfo.pageSize)
                        }

                        override fun refresh() {
                            // Refresh asks again for the same first page of 20 that the initial
                            // load used.
                            mHttpRequestViewModel.getHotJob(1, 20)
                        }

                        // Fills one item_list_job row. A null bean leaves the row exactly as the
                        // recycled holder already had it.
                        override fun convert(helper: BaseViewHolder, bean: CommonListBean.DataBean.ListBean?) {
                            if (bean != null) {
                                helper.setText(R.id.tv_state, bean.activeTypeStr)
                                // With no education text the age line shows ageLimit alone.
                                // Otherwise both are joined with " | ", so "18-40" and "X" give
                                // "18-40 | X".
                                if (bean.educationStr == null) {
                                    helper.setText(com.quadevan.shuzhihui.R.id.tv_age, bean.ageLimit)
                                } else {
                                    helper.setText(com.quadevan.shuzhihui.R.id.tv_age, bean.ageLimit + " | " + bean.educationStr)
                                }
                                helper.setText(com.quadevan.shuzhihui.R.id.tv_company, bean.enterpriseName)
                                ImageLoadUrlUtils.load(bean.logoImg, helper.getView<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon))
                                helper.setText(com.quadevan.shuzhihui.R.id.tv_location, bean.positionArea)
                                helper.setText(R.id.tv_type, bean.positionName)
                                // Only an empty string clears the labels. A null positionTags
                                // falls into the else branch, where str?.split yields null and
                                // that null is passed to Datachoose.removeNull.
                                if (bean.positionTags == "") {
                                    val ll_label_container = helper.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container)
                                    ll_label_container.setLabels(emptyList())
                                } else {
                                    val str = bean.positionTags
                                    // The tags are a comma-separated string, so "a,b" becomes the
                                    // two labels "a" and "b".
                                    val array = str?.split(",")
                                    val ll_label_container = helper.getView<LabelListView>(com.quadevan.shuzhihui.R.id.ll_label_container)
                                    //1去除空值
                                    ll_label_container.setLabels(Datachoose.removeNull(array))
                                }
                                // Only reward levels 1 and 2 show the hot marker, each with its
                                // own image. Level 0 and every other value hide it, which also
                                // clears a marker left over from a recycled row.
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
                                // Hourly and monthly salary are shown as the bean gives them, with
                                // no formatting.
                                helper.setText(R.id.tv_salary_hour, bean.hourSalary)
                                helper.setText(R.id.tv_salary_month, bean.salary)
                            }
                        }

                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                            // The clicked row is read back from the adapter's data by position,
                            // and its id is sent to JobDetailActivity under the same jobId key
                            // that banner type 3 uses.
                            val listBean = adapter.data[i] as CommonListBean.DataBean.ListBean
                            val jobBundle = Bundle()
                            jobBundle.putSerializable(Constants.BUNDLE.jobId, listBean.id) //职位id
                            startActivity(JobDetailActivity::class.java, jobBundle)
                        }
                    })
                }
            }
        })
    }
}
