/*
 * Shows one company's detail screen. It reads the enterprise id from the launching intent's bundle
 * and builds two fragments with that id inside a ViewPager2 linked to tab titles. It then fetches
 * the company detail through mHttpRequestViewModel. The response fills the header texts and logo,
 * sets the follow button's label and click action from the followed flag, and feeds the
 * comma-separated enterpriseAtlas into the image banner. Follow and unfollow requests reuse the id
 * read at start.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.ui.adapter.BannerImage2UrlAdapter
import com.sollerex.shanzhiwang.ui.fragment.CompanyDetailsFragment1
import com.sollerex.shanzhiwang.ui.fragment.CompanyDetailsFragment2
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

/*
    公司详情
 */
class CompanyDetailActivity(private val layoutId: Int = R.layout.activity_company_detail) : BaseActivity() {
    /**
     * Because every constructor parameter has a default, Kotlin also emits the no-argument
     * constructor the system uses to create the activity.
     */
    override fun getLayoutId() = layoutId

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_tab_center).text = "公司详情"
        val mBundle = intent.getBundleExtra(extraBundle)
        // The id is read as a Serializable and turned into text; if the bundle or key is missing,
        // toString on null yields the string "null", and that is what reaches the fragments and
        // requests.
        val id = mBundle?.getSerializable(Constants.BUNDLE.enterpriseId).toString()
        val titles = arrayListOf("招聘职位", "公司详情")
        // Fragments are built once up front and indexed by page position, so this list must stay
        // the same length and order as titles.
        val fragmentList1 = arrayListOf<Fragment>(
            CompanyDetailsFragment1().getInstance(id),
            CompanyDetailsFragment2().getInstance(id)
        )
        val pager2 = findViewById<ViewPager2>(R.id.viewPager2)
        // Page count comes from titles while pages come from fragmentList1, so position 0 is the
        // 招聘职位 tab and position 1 the 公司详情 tab.
        pager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return titles.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragmentList1[position]
            }
        }

        // attach links the tab strip to pager2, so each tab's label is the titles entry at the
        // same position and selecting a tab switches the page.
        TabLayoutMediator(
            findViewById(R.id.tablayout), pager2,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = titles[position]
                }
            }
        ).attach()

        mHttpRequestViewModel.getCompanyDetail(id).observe(this, androidx.lifecycle.Observer {
            it?.data?.let {
                findViewById<TextView>(R.id.tv_company).setText(it.enterpriseName)
                findViewById<TextView>(R.id.tv_location).setText(it.enterpriseArea.toString())
                ImageLoadUrlUtils.load(it.logoImg, findViewById<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon))
                //0是未关注，1是关注
                when (it.followed) {
                    0 -> {
                        findViewById<Button>(R.id.btn_flow).setText("关注")
                        findViewById<Button>(R.id.btn_flow).setOnClickListener {
                            // Observers this activity holds on the returned LiveData are removed
                            // before it is observed, so the success handler is registered afresh
                            // on each tap.
                            mHttpRequestViewModel.putFocusCompany(id).apply { removeObservers(this@CompanyDetailActivity) }
                                .observe(this, androidx.lifecycle.Observer {
                                    findViewById<Button>(R.id.btn_flow).setText("取消关注")
                                    mHttpRequestViewModel.getCompanyDetail(id)
                                })
                        }
                    }
                    1 -> {
                        findViewById<Button>(R.id.btn_flow).setText("取消关注")
                        findViewById<Button>(R.id.btn_flow).setOnClickListener {
                            mHttpRequestViewModel.deleteFocusCompanyList(id).apply { removeObservers(this@CompanyDetailActivity) }
                                .observe(this, androidx.lifecycle.Observer {
                                    findViewById<Button>(R.id.btn_flow).setText("关注")
                                    mHttpRequestViewModel.getCompanyDetail(id)
                                })
                        }
                    }
                    else -> {
                        // Any followed value other than 0 or 1 shows 关注 and attaches no click
                        // action.
                        findViewById<Button>(R.id.btn_flow).setText("关注")
                    }
                }
                // enterpriseAtlas is a comma-separated list of image URLs; for example
                // "a.jpg,b.jpg" splits into two banner pages, while null or blank text leaves the
                // banner untouched.
                if (it.enterpriseAtlas?.isNotBlank() == true) {
                    val split: List<String> = it.enterpriseAtlas.split(",")
                    if (split.isNotEmpty()) {
                        val adapter = BannerImage2UrlAdapter(split)
                        findViewById<Banner<String, BannerImage2UrlAdapter>>(R.id.banner_poster).setAdapter(adapter)
                        findViewById<Banner<String, BannerImage2UrlAdapter>>(R.id.banner_poster).addBannerLifecycleObserver(this)
                            .setIndicator(CircleIndicator(this))
                            .setBannerRound(0f)
                            .setOnBannerListener(object : OnBannerListener<Any> {
                                override fun OnBannerClick(data: Any?, position: Int) {
                                }
                            })
                        // The adapter calls this to fill each page, loading that page's URL into
                        // its ImageView; a null holder passes a null view.
                        adapter.setOnLoadImageCallBack(object :
                            BannerImage2UrlAdapter.OnLoadImageCallBack {
                            override fun convert(holder: BannerImage2UrlAdapter.ImageHolder?, data: String, position: Int) {
                                ImageLoadUrlUtils.load(data, holder?.imageView)
                            }
                        })

                    }
                }
            }
        })
    }
}
