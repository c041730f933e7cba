/*
 * Lets the user choose a feedback type from a drop-down list, optionally attach one picked image,
 * and submit text feedback. Tapping iv_pic_1 opens the Matisse picker, and onActivityResult
 * compresses the pick with LuBanUtils and uploads it. The uploaded URL is shown in iv_pic_1 and
 * posted as a sticky IconEvent. On commit, that sticky event is removed and its icon is sent as
 * headImg, along with the stored type and the entered text. A non-null response shows its msg and
 * closes the screen.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.events.IconEvent
import com.sollerex.shanzhiwang.ui.view.drawdown.DrawDownSingleListView
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.sollerex.shanzhiwang.utils.luban.LuBanUtils
import com.task.utils.checkBlank
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import kotlinx.android.synthetic.main.activity_feedback.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The constructor's default layoutId is the value getLayoutId hands to BaseActivity.
 */
class FeedbackActivity(private val layoutId: Int = R.layout.activity_feedback) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        tv_tab_left.setOnClickListener { onBackPressed() }
        tv_tab_center.text = "意见反馈"
    }


    override fun initEvent() {
        // The listener is set again on each emission of tabList2Feedback, and every selection
        // overwrites type with listItem; the title is ignored.
        mCommonViewModel.tabList2Feedback.observe(this, Observer {
            draw_down_list_view.setDrawDownSingleClickListener(it, object : DrawDownSingleListView.DrawDownSingleClickListener {
                override fun onItemClick(title: String?, listItem: String?) {
                    type = listItem
                }
            })
        })
        initMatisse(iv_pic_1)
        var content: String?
        btn_commit.setOnClickListener {
            // A type must be chosen first; a null or blank type stops the submission with a toast.
            if (type.isNullOrBlank()) {
                toast("请选择类型")
                return@setOnClickListener
            }
            content = et_info.checkBlank("请输入内容")
            // When checkBlank yields null, nothing is sent.
            if (content != null){
                // Removing the sticky event both reads and clears the last upload, so a second
                // submit without a new pick sends "" as headImg.
                val headImg = EventBus.getDefault().removeStickyEvent(IconEvent::class.java)?.icon ?: ""
                val value = mHttpRequestViewModel.postUserFeedback(content!!, type!!,headImg)
                // Dropping this activity's observers before observing keeps repeated taps from
                // stacking callbacks, as long as postUserFeedback returns the same LiveData.
                value.apply { removeObservers(this@FeedbackActivity) }.observe(this@FeedbackActivity, Observer { bean ->
                    bean?.run {
                        toast(bean.msg)
                        finish()
                    }
                })
            }
        }
    }

    /**
     * Holds the last drop-down selection, which the commit handler reads.
     */
    var  type: String? = null
    var context: String? = null

    @SuppressLint("CheckResult")
    private fun initMatisse(iv_pic_1: View) {
        iv_pic_1.setOnClickListener {
            Matisse.from(this)
                    .choose(MimeType.ofAll())//图片类型
                    .countable(true)//true:选中后显示数字;false:选中后显示对号
                    .maxSelectable(1)//可选择的图片数量
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .showPreview(true)
                    .forResult(Constants.EVENT.REQUEST_MATISSE_CODE_CHOOSE)//请求码

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a different request code does nothing.
        if (requestCode == Constants.EVENT.REQUEST_MATISSE_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            //匹配图片选择
            val list: List<Uri>? = Matisse.obtainResult(data)
            LuBanUtils.compress(ImageLoadUrlUtils.getFile(list?.get(0)), object : LuBanUtils.onCompressListener {
                override fun onSuccess(file: File) {
                    mHttpRequestViewModel
                            .uploadImageIcon(file.absoluteFile)
                            .observe(this@FeedbackActivity, Observer {
                                log(it.data.headImgFile)
                                ImageLoadUrlUtils.load(it.data.headImgFile, iv_pic_1)
                                val iconEvent = IconEvent(it.data.headImgFile)
                                // Sticky posting keeps only the latest IconEvent, so the commit
                                // handler can take it later even though no subscriber exists now.
                                EventBus.getDefault().postSticky(iconEvent)
                            })
                }
            })


        }
    }
}
