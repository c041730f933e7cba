/*
 * Shows one store's details. It reads the store id passed in the launch bundle, builds three
 * tabbed StoreDetailsFragment pages that each get that id, and requests the store detail to fill
 * in the address, phone, company name and image banner. The tab titles and the fragment list are
 * parallel lists whose positions must match, and TabLayoutMediator ties the tab strip to the
 * ViewPager2. The banner is set up only when the detail response carries a non-blank image list.
 */
package com.sollerex.shanzhiwang.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.ui.adapter.BannerImage2UrlAdapter
import com.sollerex.shanzhiwang.ui.fragment.StoreDetailsFragment
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_store_details.*

/**
 * 门店详情界面
 */
class StoreDetailsActivity(private val layoutId: Int = R.layout.activity_store_details) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId
    override fun initView() {
        tv_tab_left.setOnClickListener { onBackPressed() }
        tv_tab_center.text="门店详情"
    }

    override fun initData() {
        // Calling toString() on a missing extra gives the text "null", so the id is always a
        // non-null String that is passed on to the fragments and to the request.
        val storeId = intent.getBundleExtra(extraBundle)?.getSerializable(Constants.BUNDLE.storeId).toString()
        val tabLists = arrayListOf("全部工种", "短期工", "入职奖励")
        // Indexes 0, 1 and 2 line up with the three tab titles above, and all pages share the same
        // store id.
        val fragments = arrayListOf(
            StoreDetailsFragment().newInstance(0, storeId),
            StoreDetailsFragment().newInstance(1, storeId),
            StoreDetailsFragment().newInstance(2, storeId)
        )
        // The item count comes from the titles, while createFragment indexes the prebuilt list, so
        // adding a title without a matching fragment would throw IndexOutOfBoundsException.
        viewPager2.adapter = object : FragmentStateAdapter(this@StoreDetailsActivity) {
            override fun getItemCount(): Int = tabLists.size
            override fun createFragment(position: Int): Fragment = fragments[position]

        }
        TabLayoutMediator(tablayout, viewPager2) { tab, position ->
            tab.text = tabLists[position]
        }.attach()

        mHttpRequestViewModel.getStoreDetail(storeId).observe(this@StoreDetailsActivity, { bean ->
            bean?.let {
                it.data?.let { data ->
                    //地址
                    tv_location.text = "门店地址" + data.address
                    //联系电话
                    tv_phone.text = "联系电话：" + data.contactNumber
                    //公司名称
                    tv_company.text = data.enterpriseName
                    //轮播
                    data.enterpriseAtlas?.let { bannerHux ->
                        if (bannerHux.isNotBlank()) {
                            // The image field holds comma-separated URLs; for example,
                            // "a.jpg,b.jpg" gives two slides.
                            val bannerItems = bannerHux.split(",")
                            val adapter = BannerImage2UrlAdapter(bannerItems)
                            banner.setAdapter(adapter)
                            banner
                                .addBannerLifecycleObserver(this@StoreDetailsActivity)//添加生命周期观察者
                                .setIndicator(CircleIndicator(this@StoreDetailsActivity))
                                .setBannerRound(0f)
                                .setOnBannerListener { data, position ->
                                    toast("点击" + position)
                                }
                            adapter.setOnLoadImageCallBack(object : BannerImage2UrlAdapter.OnLoadImageCallBack {
                                // Each slide's image is loaded from its URL string through
                                // ImageLoadUrlUtils.
                                override fun convert(holder: BannerImage2UrlAdapter.ImageHolder?, data: String, position: Int) {
                                    ImageLoadUrlUtils.load(data, holder?.imageView)
                                }
                            })
                        }
                    }
                }
            }

        })
    }


}
