/*
 * Builds the mine page: six menu rows sharing one item layout, links to settings and personal
 * information, and a header with the user's avatar and name. Each resume sends a GET for the
 * simple user info. UserInfoCallback, running on an OkHttp thread, writes nmae and imgurl and then
 * messages handle, which reads those fields and fills the header on the handler's thread. Those
 * two fields are the only state shared across threads, and they must be set before the message
 * goes out.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.app.AlertDialog
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseFragment
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.events.RequestCodeEventBus
import com.sollerex.shanzhiwang.ui.activity.AboutSZActivity
import com.sollerex.shanzhiwang.ui.activity.ContactUsActivity
import com.sollerex.shanzhiwang.ui.activity.FeedbackActivity
import com.sollerex.shanzhiwang.ui.activity.FocusCompanyActivity
import com.sollerex.shanzhiwang.ui.activity.MineResumeActivity
import com.sollerex.shanzhiwang.ui.activity.PersonalInformationActivity
import com.sollerex.shanzhiwang.ui.activity.SettingActivity
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils

import java.util.LinkedHashMap

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * 我的页面
 */
class MineFragment(private val layoutId: Int = R.layout.fragment_mine) : BaseFragment() {
    override fun getLayoutId(): Int {
        return this.layoutId
    }

    /**
     * Each row includes the same item layout, so the icon and title are looked up inside the row
     * view; the ids repeat across rows and only the parent differs.
     */
    override fun initView(view: View) {
        this.view!!.findViewById<View>(R.id.ll_mine_resume).apply {
            this.findViewById<ImageView>(R.id.iv_mine_list_icon).setImageResource(R.drawable.ic_mine_wodejianli)
            this.findViewById<TextView>(R.id.tv_mine_list_title).text = "我的简历"
            this.setOnClickListener {
                startActivity(MineResumeActivity::class.java)
            }
        }

        this.view!!.findViewById<View>(R.id.ll_focus_company).apply {
            this.findViewById<ImageView>(R.id.iv_mine_list_icon).setImageResource(R.drawable.ic_mine_guanzhuqiye)
            this.findViewById<TextView>(R.id.tv_mine_list_title).text = "关注企业"
            this.setOnClickListener {
                startActivity(FocusCompanyActivity::class.java)
            }
        }

        this.view!!.findViewById<View>(R.id.ll_staff_service).apply {
            this.findViewById<ImageView>(R.id.iv_mine_list_icon).setImageResource(R.drawable.ic_mine_yuangongfuwu)
            this.findViewById<TextView>(R.id.tv_mine_list_title).text = "员工服务"
            // Staff service opens a tips dialog instead of an activity.
            this.setOnClickListener {
                showDialogTips2JumpSXX()
            }
        }

        this.view!!.findViewById<View>(R.id.ll_contact_us).apply {
            this.findViewById<ImageView>(R.id.iv_mine_list_icon).setImageResource(R.drawable.ic_mine_lianxiwomen)
            this.findViewById<TextView>(R.id.tv_mine_list_title).text = "联系我们"
            this.setOnClickListener {
                startActivity(ContactUsActivity::class.java)
            }
        }

        this.view!!.findViewById<View>(R.id.ll_feedback).apply {
            this.findViewById<ImageView>(R.id.iv_mine_list_icon).setImageResource(R.drawable.ic_mine_yijianfankui)
            this.findViewById<TextView>(R.id.tv_mine_list_title).text = "意见反馈"
            this.setOnClickListener {
                startActivity(FeedbackActivity::class.java)
            }
        }

        this.view!!.findViewById<View>(R.id.ll_about_us).apply {
            this.findViewById<ImageView>(R.id.iv_mine_list_icon).setImageResource(R.mipmap.iv_main_guanyushanzhi)
            this.findViewById<TextView>(R.id.tv_mine_list_title).text = "关于闪职"
            this.setOnClickListener {
                startActivity(AboutSZActivity::class.java)
            }
        }
    }

    private fun showDialogTips2JumpSXX() {
        // The tv_jumpsxx button is looked up only after show(), once the dialog's content is in
        // place; its click only shows a toast and dismisses.
        var dialog: AlertDialog = BaseDialog.createDialog(activity, R.layout.dialog_tips_jump_sxx)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_jumpsxx).setOnClickListener {
            toast("闪薪薪")
            dialog.dismiss()
        }
    }

    override fun initEvent() {
        view!!.findViewById<TextView>(R.id.tv_setting_icon).setOnClickListener {
            startActivity(SettingActivity::class.java)
        }
        view!!.findViewById<TextView>(R.id.tv_gerenxinxirenzheng).setOnClickListener {
            startActivity(PersonalInformationActivity::class.java)
        }

    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps the header current after returning from screens such as
        // personal information.
        initData()
    }

    override fun initData() {
        val JSON: MediaType = MediaType.parse("application/json")
        val client: OkHttpClient = OkHttpClient()
        val HTTP_URL: String = Constants.URL.main + "/app/user/simple-info"
        val param: MutableMap<String, Any> = LinkedHashMap()
        val requestBody: RequestBody = RequestBody.create(JSON, GsonUtils.toJson(param))
        val token = MMKVUtils.getString("token")
        val accessToken = MMKVUtils.getString("accessToken")
        var event: RequestCodeEventBus? =
            EventBus.getDefault().getStickyEvent(RequestCodeEventBus::class.java)

        // The request is a GET carrying only headers; the token and accessToken stored in MMKV
        // identify the user to the server.
        val request: Request = Request.Builder()
            .url(HTTP_URL)
            .addHeader("Content-Type", "application/json")
            .addHeader("token", token)
            .addHeader("accessToken", accessToken)
            .get()
            .build()

        // enqueue returns at once, and the callback runs off the main thread, which is why it
        // hands the result over through handle.
        client.newCall(request).enqueue( UserInfoCallback(this))
    }


    /**
     * Written by UserInfoCallback and read by handle; an empty string means no value yet, and the
     * header then shows placeholders.
     */
    var nmae: String = ""
    var imgurl: String = ""

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs it, here the one
     * creating the fragment, so handleMessage can update views; the message content is ignored.
     */
    val handle: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // An empty URL keeps the bundled default icon as background; otherwise the URL is
            // loaded as a circular image.
            if (imgurl == "") {
                val icon = view!!.findViewById<ImageView>(R.id.iv_icon)
                icon.setBackgroundResource(R.mipmap.iv_title_icon)
            } else {
                ImageLoadUrlUtils.load2Circle(
                    imgurl,
                    view!!.findViewById(R.id.iv_icon) as ImageView
                )
            }

            // The name falls back to the placeholder only while still empty; the callback itself
            // already stores the placeholder when the server sends no username.
            if (nmae == "") {
                val name = view!!.findViewById<TextView>(R.id.tv_name)
                name.text = "未完善"
            } else {
                val name = view!!.findViewById<TextView>(R.id.tv_name)
                name.text = nmae
            }
        }
    }


}
