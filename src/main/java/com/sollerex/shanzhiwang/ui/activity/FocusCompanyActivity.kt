/*
 * Shows the user's followed companies in a paged RefreshListView. initData asks the view model for
 * page 1 with 20 rows. Each time that response has data, initData hands the list and a listener to
 * the view. The listener requests more pages, reloads page 1 on refresh, binds each row, deletes a
 * follow, and opens the company detail screen.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.FocusCompanyListBean
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import kotlinx.android.synthetic.main.activity_focus_company.*

class FocusCompanyActivity(private val layoutId: Int = R.layout.activity_focus_company) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        tv_tab_left.setOnClickListener { onBackPressed() }
        tv_tab_center.text = "关注企业"
    }

    override fun initData() {
        // The first load uses page 1 with 20 rows, the same values as refresh and post-delete
        // reloads.
        val value = mHttpRequestViewModel.getFocusCompanyList(1, 20)
        value.observe(this, Observer { bean ->
            bean?.data?.run {
                // Setup runs inside the observer, so the list and listener are set again on every
                // emission of value.
                refreshlistview.setOnRefreshListViewListener(R.layout.item_focus_company, this.list, object : RefreshListView.OnRefreshListViewListener<FocusCompanyListBean.DataBean.ListBean> {
                    override fun more(pageInfo: PageInfo) {
                        // isLastPage comes from the response captured when this listener was
                        // built; if that first response says it is the last page, scrolling to the
                        // end requests nothing.
                        if (this@run.isLastPage) {
                            return
                        }
                        mHttpRequestViewModel.getFocusCompanyList(pageInfo.page, pageInfo.pageSize)
                    }

                    override fun refresh() {
                        mHttpRequestViewModel.getFocusCompanyList(1, 20)
                    }

                    override fun convert(helper: BaseViewHolder, bean: FocusCompanyListBean.DataBean.ListBean?) {
                        bean?.run {
                            helper.setText(com.quadevan.shuzhihui.R.id.tv_title, enterpriseName)
                            // Joins the three fields with bars, so area X, scale Y and industry Z
                            // give "X|Y|Z"; a null field appears as "null".
                            helper.setText(com.quadevan.shuzhihui.R.id.tv_location, enterpriseArea + "|" + enterpriseScale + "|" + industry)
                            val iv_icon = helper.getView<ImageView>(com.quadevan.shuzhihui.R.id.iv_icon)
                            ImageLoadUrlUtils.load(bean.logoImg, iv_icon)
                            // The listener is set on every bind, which replaces the previous one
                            // on a recycled row.
                            helper.getView<Button>(R.id.btn_delete).setOnClickListener {
                                // The id is sent as a string; after the response, the msg is
                                // toasted and page 1 is requested again.
                                mHttpRequestViewModel.deleteFocusCompanyList(bean.id.toString()).observe(this@FocusCompanyActivity, Observer {
                                    toast(it.msg)
                                    mHttpRequestViewModel.getFocusCompanyList(1, 20)
                                })
                            }
                            helper.getView<View>(R.id.rl_container).setOnClickListener { v ->
                                val bundle = Bundle()
                                // The company id travels under Constants.BUNDLE.enterpriseId as a
                                // Serializable extra.
                                bundle.putSerializable(Constants.BUNDLE.enterpriseId, bean.id)
                                startActivity(CompanyDetailActivity::class.java, bundle)
                            }

                        }


                    }

                    // Row taps are handled by the rl_container listener in convert, so this
                    // callback is empty.
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                    }
                })
            }


        })
    }
}
