/*
 * Decides where the app goes after launch, first gating entry on a stored privacy-consent flag. If
 * consent is missing, a non-cancelable-looking bottom dialog shows the agreement text, in which a
 * colored clickable range fetches the privacy config and opens it in WebActivity. Accepting stores
 * the flag and routes after a short delay, and declining exits the app. Routing in isNeedLogin
 * picks captcha login or the main screen from a stored flag or a contact request's result code,
 * and it finishes the splash in every branch.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.AppUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity(private val layoutId: Int = R.layout.activity_splash) : BaseActivity() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        isPrivacy()
    }

    private fun isPrivacy(){
        // The default of false means a first run, or a user who never accepted, sees the dialog;
        // the flag is only set to true by the accept button.
        if (!MMKVUtils.getBoolean("KEY_PRIVACY_STATUS", false)){
            //显示隐私协议
            val view = BaseDialog.createDialog(this, R.layout.dialog_privacy, Gravity.BOTTOM, false)
            val rightBtn = view.findViewById<TextView>(R.id.tv_right_btn)
            val leftBtn = view.findViewById<TextView>(R.id.tv_left_btn)
            val content = view.findViewById<TextView>(R.id.content)
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("感谢您下载并使用闪职网 ，我们非常重视您的个人信息和隐私保护。\n为了更好的保障您的权益，请您认真阅读《用户服务协议》《用户隐私政策》的全部内容，同意并接受全部条款后开始我们的产品和服务。")
            // 50..66 covers 《用户服务协议》《用户隐私政策》
            spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(android.R.color.holo_red_dark)),50, 66,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // This span covers the same range as the color span, so a tap anywhere on either title
            // runs one handler and opens one page.
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                    // Observers this activity holds on the returned LiveData are removed first, so
                    // if later taps get the same LiveData, earlier observers don't each open
                    // another page.
                    mCommonViewModel.getPrivacy().apply { removeObservers(this@SplashActivity) }.observe(this@SplashActivity, Observer {
                        // A null response or null data does nothing, and the dialog stays open.
                        it?.let { it1 ->
                            it1.data?.let { data ->
                                val bundle = Bundle()
                                bundle.putSerializable(Constants.BUNDLE.web_url, data.configValue)
                                bundle.putSerializable(Constants.BUNDLE.title, data.configLabel)
                                startActivity(
                                    WebActivity::class.java,
                                    bundle
                                )
                            }
                        }
                    })
                }
                // Underline is turned off, and the text keeps the red from the color span.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText =false
                }
            },50, 66, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            content.text = spannableStringBuilder
            // A transparent highlight hides the press background that LinkMovementMethod draws on
            // a tapped span.
            content.highlightColor = ContextCompat.getColor(this,android.R.color.transparent)
            // Without a link movement method the ClickableSpan receives no taps.
            content.movementMethod = LinkMovementMethod.getInstance()
            rightBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The flag is saved before routing, so the next launch skips the dialog even
                    // if the app closes during the delay.
                    MMKVUtils.putBoolean("KEY_PRIVACY_STATUS",true)
                    // A fresh scope with its own Job runs the delayed routing on the main thread,
                    // letting the dialog dismiss first.
                    CoroutineScope(Job() + Dispatchers.Main).launch {
                        delay(500L)
                        isNeedLogin()
                    }
                    if (view.isShowing){
                        view.dismiss()
                    }
                }
            })
            leftBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Declining never stores consent, so the dialog returns on the next launch.
                    AppUtils.exitApp()
                    if (view.isShowing){
                        view.dismiss()
                    }
                }
            })
            view.show()
        }else{
            isNeedLogin()
        }
    }

    fun isNeedLogin(){
        // A stored isLoginAgain flag sends the user straight to captcha login with no network
        // call.
        if(MMKVUtils.getBoolean("isLoginAgain")){
            startActivity(CaptchaLoginActivity::class.java)
            finish()
        }else {
            mHttpRequestViewModel.getContact().observe(this, {
                when(it.code){
                    // Result code 10003 leads to captcha login, and any other code opens the main
                    // screen.
                    10003 ->{
                        startActivity(CaptchaLoginActivity::class.java)
                        finish()
                    }
                    else ->{
                        startActivity(MainActivity::class.java)
                        finish()
                    }
                }
            })
        }
    }
}
