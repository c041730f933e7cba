/*
 * Job detail screen that sets up the title bar, reads the job id from the launching bundle and
 * hands the loaded detail to a JobDetailObserver for binding. The apply, call and company
 * listeners reach back into this activity through that observer, and showDialog2Personal is what
 * the apply flow opens when delivery fails.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView

/**
 * @function: 职位详情页
 */
class JobDetailActivity(private val layoutId: Int = R.layout.activity_job_detail) : BaseActivity() {

    /**
     * The only constructor parameter has a default, so Kotlin also generates the no-argument
     * constructor the system uses to create the activity.
     */
    override fun getLayoutId() = layoutId


    override fun initView() {

    }


    override fun initEvent() {

        //左上侧返回按键
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener { onBackPressed() }

        //顶部名称
        findViewById<TextView>(R.id.tv_tab_center).text = "职位详情"

        //右上侧打电话按键
        findViewById<TextView>(R.id.tv_tab_right).setCompoundDrawablesWithIntrinsicBounds(null, null, null, resources.getDrawable(R.drawable.ic_detail_phone))
        findViewById<TextView>(R.id.tv_tab_right).setOnClickListener { toast("分享") }
    }


    @SuppressLint("MissingPermission")
    override fun initData() {
        //获取数据
        val bundle = intent.getBundleExtra(extraBundle)
        // With no bundle or no id, toString on the nullable value gives the text "null", and that
        // text is sent on as the job id.
        val jobId = bundle?.getSerializable(Constants.BUNDLE.jobId).toString()


        val refreshListView = findViewById<RefreshListView<CommonListBean.DataBean.ListBean>>(com.quadevan.shuzhihui.R.id.refreshlistview)

        // The observer gets this activity and the list view, so its callbacks can fill the page
        // and the related jobs list.
        mHttpRequestViewModel.getJobDetail(jobId).observe(this, JobDetailObserver(this, refreshListView))


    }

    /**
     * 弹出个人信息认证弹框
     */
    fun showDialog2Personal() {

        //创建弹框布局
        val dialog = BaseDialog.createDialog(this, R.layout.dialog_personal_information, Gravity.CENTER, false)
        dialog.show()

        dialog.findViewById<ImageView>(R.id.iv_gerenxinxirenzheng).setOnClickListener {
            startActivity(PersonalInformationActivity::class.java)
            // Dismissing after launching the next screen means the prompt is already closed when
            // the user comes back.
            dialog.dismiss()
        }

        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener(DismissDialogListener(dialog))

    }
}
