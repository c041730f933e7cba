/*
 * Shows a paged list of jobs for one category. initData reads a name and a type from the launching
 * intent's bundle, shows the name in the title bar, and observes the first page (page 1, size 20)
 * from mHttpRequestViewModel. When that response carries data, its list goes to refreshlistview
 * together with a listener. That listener binds each row, opens JobDetailActivity on a tap, and
 * requests later pages or a fresh first page. The left tab button set up in initView goes back.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants.BUNDLE
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.ui.view.PageInfo
import com.sollerex.shanzhiwang.ui.view.labellist.LabelListView
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView
import com.sollerex.shanzhiwang.utils.Datachoose
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import kotlinx.android.synthetic.main.activity_common_worker.*

class CommonWorkActivity(private val layoutId: Int = R.layout.activity_common_worker) :
    BaseActivity() {
    // Returns the layout passed to the constructor, which defaults to activity_common_worker.
    override fun getLayoutId() = layoutId
    override fun initView() {
        tv_tab_left.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        val bundle = intent.getBundleExtra(extraBundle)
        // toString on a nullable value gives the text "null" when the bundle or the entry is
        // missing, so the title never stays blank.
        tv_tab_center.text =
            (bundle?.getSerializable(BUNDLE.commonWorkName)).toString()
        // type gets the same toString treatment, so a missing entry is sent to the request as the
        // text "null".
        val type = (bundle?.getSerializable(BUNDLE.commonWorkType)).toString()
        mHttpRequestViewModel.getCommonWork(type, 1, 20).observe(this, Observer {
            // A null response or null data leaves the list without a listener, so it is not
            // filled.
            if (it!=null){
                val data = it.data
                if (data!=null){
                    refreshlistview.setOnRefreshListViewListener(R.layout.item_list_job, data.list, object :
                        RefreshListView.OnRefreshListViewListener<CommonListBean.DataBean.ListBean> {
                        override fun onItemClick(
                            helper: BaseQuickAdapter<*, *>,
                            views: View,
                            position: Int
                        ) {
                            val b = Bundle()
                            // Takes the tapped row's id from the adapter's own data at that
                            // position and passes it to the detail screen under BUNDLE.jobId.
                            b.putSerializable(BUNDLE.jobId, (helper.data[position] as CommonListBean.DataBean.ListBean).id)
                            startActivity(JobDetailActivity::class.java, b)
                        }

                        override fun convert(
                            helper: BaseViewHolder,
                            bean: CommonListBean.DataBean.ListBean?
                        ) {
                            if (bean!=null){
                                helper.setText(R.id.tv_state,bean.activeTypeStr)
                                // Builds the age line, for example ageLimit "18-35" with
                                // educationStr "High school" gives "18-35 | High school"; with no
                                // education only "18-35" is shown.
                                if (bean.educationStr==null){
                                    helper.setText(R.id.tv_age,bean.ageLimit)
                                }else{
                                    helper.setText(R.id.tv_age,bean.ageLimit+" | "+bean.educationStr)
                                }
                                helper.setText(R.id.tv_company,bean.enterpriseName)
                                ImageLoadUrlUtils.load(bean.logoImg,helper.getView(R.id.iv_icon))
                                helper.setText(R.id.tv_location,bean.positionArea)

                                helper.setText(R.id.tv_type,bean.positionName)
                                // An empty tag string clears the labels. A null one fails this
                                // equals check, so it goes to the split branch with a null result.
                                if (bean.positionTags.equals("")){
                                    helper.getView<LabelListView>(R.id.ll_label_container)
                                        .setLabels(emptyList());
                                }else{
                                    // Comma-separated tags become one label each, for example
                                    // "a,b" gives labels "a" and "b", after passing through
                                    // Datachoose.removeNull.
                                    val split = bean.positionTags?.split(",")
                                    helper.getView<LabelListView>(R.id.ll_label_container)
                                        .setLabels(Datachoose.removeNull(split));
                                }

                                // Levels 1 and 2 show the badge with different images, and 0 or
                                // any other value hides it. Every branch sets visibility because
                                // the list reuses row views, so a recycled row could otherwise
                                // keep an old badge.
                                when(bean.rewardLevel){
                                    1->{
                                        helper.setVisible(R.id.iv_ishot,true)
                                        ImageLoadUrlUtils.load(R.mipmap.iv_main_rezhao,helper.getView<ImageView>(R.id.iv_ishot))
                                    }
                                    2->{
                                        helper.setVisible(R.id.iv_ishot,true)
                                        ImageLoadUrlUtils.load(R.mipmap.iv_main_jizhao,helper.getView<ImageView>(R.id.iv_ishot))
                                    }
                                    0->{
                                        helper.setVisible(R.id.iv_ishot,false)
                                    }else->{
                                    helper.setVisible(R.id.iv_ishot,false)
                                }
                                }
                                helper.setText(R.id.tv_salary_hour,bean.hourSalary)
                                helper.setText(R.id.tv_salary_month,bean.salary)
                            }
                        }

                        // Asks for the page and page size that PageInfo carries.
                        override fun more(pageInfo: PageInfo) {
                            if (data.isLastPage){
                            }else{
                                mHttpRequestViewModel.getCommonWork(type,pageInfo.page, pageInfo.pageSize);
                            }
                        }

                        override fun refresh() {
                            // Reloads the first page with the same page size of 20 as the initial
                            // request.
                            mHttpRequestViewModel.getCommonWork(type,1, 20);
                        }

                    })

                }
            }
        })
    }


}
