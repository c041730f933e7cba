/*
 * Lists stores in a paged, refreshable list and opens StoreDetailsActivity for the tapped store.
 * The first page (page 1, 20 items) is requested in initView. Once it arrives, the RefreshListView
 * gets the row layout, the items and a listener that binds rows, asks for more pages and handles
 * taps. The tapped store's id travels in a bundle under the same key that the details screen
 * reads.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.StoreListBean
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import kotlinx.android.synthetic.main.activity_store_service.*

/**
 * 门店服务界面
 */
class StoreServiceActivity(private val layoutId: Int = R.layout.activity_store_service) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId
    override fun initView() {
        tv_tab_left.setOnClickListener { onBackPressed() }
        tv_tab_center.text = "门店服务"
        val drawableRight: Drawable = resources.getDrawable(R.drawable.ic_msg_toudijilu)
        tv_tab_right.setCompoundDrawables(null, drawableRight, null, null)
        val refreshlistview = findViewById<RefreshListView<StoreListBean.DataBean.ListBean>>(R.id.refreshlistview)
        // Page and size are passed as strings, and the list is wired up only after a response with
        // non-null data arrives.
        mHttpRequestViewModel.getStoreList("1", "20").observe(this, { it ->
            it?.let { bean ->
                bean.data?.let { data ->
                    refreshlistview.setOnRefreshListViewListener(R.layout.item_store_service, data.list, object : RefreshListView.OnRefreshListViewListener<StoreListBean.DataBean.ListBean> {
                        // Fills one row with the address, enterprise name, phone and logo image; a
                        // null item leaves the row untouched.
                        override fun convert(helper: BaseViewHolder, bean: StoreListBean.DataBean.ListBean?) {
                            bean?.let {
                                helper.setText(R.id.tv_location, it.address)
                                helper.setText(R.id.tv_title, it.enterpriseName)
                                helper.setText(R.id.tv_phone, it.contactNumber)
                                ImageLoadUrlUtils.load(it.logoImg, helper.getView<ImageView>(R.id.iv_icon))
                            }
                        }

                        override fun more(info: PageInfo?) {
                            // The check uses isLastPage from the first response captured here, so
                            // it reflects that page.
                            if (data.isLastPage) return
                            mHttpRequestViewModel.getStoreList(info?.page.toString(), info?.pageSize.toString())
                        }

                        override fun refresh() {
                        }

                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            // The row's item is read back from the adapter by position and cast to
                            // the store type.
                            val listBean = adapter?.data?.get(position) as StoreListBean.DataBean.ListBean
                            val storeId = listBean.id
                            val bundle = Bundle()
                            // Constants.BUNDLE.storeId is the key that
                            // StoreDetailsActivity.initData reads from its extra bundle.
                            bundle.putSerializable(Constants.BUNDLE.storeId, storeId)
                            startActivity(StoreDetailsActivity::class.java, bundle)
                        }


                    })
                }
            }

        })


    }


}
