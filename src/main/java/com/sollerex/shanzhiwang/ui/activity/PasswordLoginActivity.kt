/*
 * Runs a phone-and-password sign-in screen. A tap on the password field's right-hand icon switches
 * between masked and plain text. A red clickable agreement link opens the privacy page in
 * WebActivity. The login button does nothing until the agreement checkbox is ticked. That consent
 * is kept under ALLOW_PRIVACY, which is written true on an accepted attempt and read back into the
 * checkbox here. A valid login posts the phone number with an MD5 digest of phone plus password,
 * stores the returned tokens, then replaces this screen with MainActivity.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.RegexUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.LoginBean
import com.sollerex.shanzhiwang.model.bean.PrivacyBean
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils
import com.task.utils.text
import kotlinx.android.synthetic.main.activity_login_password.*
import java.io.Serializable

/**
 * 描述：
 * 密码登录页面
 */
class PasswordLoginActivity(private val layoutId: Int = R.layout.activity_login_password) :
    BaseActivity() {
    override fun getLayoutId() = layoutId
    override fun initView() {
    }
    /**
     * True while the password is masked; each qualifying tap flips it, so the first tap reveals
     * the text.
     */
    var status=true
    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_captcha_login).setOnClickListener {
            //切换验证码登录页面
            startActivity(CaptchaLoginActivity::class.java)
            this.finish()
        }


        et_password.setOnTouchListener(object :View.OnTouchListener{
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Index 2 of compoundDrawables is the right-hand drawable; without one there is
                // nothing to hit, so the touch is passed on untouched.
                var drawableRight = et_password.compoundDrawables[2]

                if (drawableRight == null) {
                    return false
                }

                // Only the finger-up event toggles; otherwise down and move events would flip the
                // state several times per tap.
                if (event!!.action != MotionEvent.ACTION_UP) {
                    return false
                }
                // Hit test on the icon strip: with width 600, paddingRight 20 and a 48-pixel icon,
                // only x above 532 counts.
                if (event.x > et_password.width - et_password.paddingRight - drawableRight.intrinsicWidth) {
                    if (status){
                        status =false

                        //切换成显示状态（可见）
                    // 显示密码
                    val drawable: Drawable = resources.getDrawable(R.mipmap.iv_login_eye)
                    // Icon and transformation are swapped together so the eye drawable matches
                    // whether the text is masked.
                    et_password.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                    )
                    et_password.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    //切换成隐藏状态（不可见）
                    status = true
                    val drawable: Drawable = resources.getDrawable(R.mipmap.iv_login_uneye)
                    et_password.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                    )
                    et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                }
                // Returning false in every case lets the EditText still handle the touch for focus
                // and cursor placement.
                return false               }
            })

        // Restores the checkbox from the flag that an earlier accepted login attempt saved.
        val allowPrivacy = MMKVUtils.getBoolean("ALLOW_PRIVACY", false)
        checkbox_meat.isChecked = allowPrivacy
            val spannable = SpannableStringBuilder().apply {
            append("我已阅读理解并同意《用户协议》")
            // Offsets 9 to 15 cover the bracketed agreement title, the last six characters of the
            // 15-character text, so the colour and the click apply only to it.
            setSpan(
                ForegroundColorSpan(resources.getColor(android.R.color.holo_red_dark)),
                9,
                15,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Earlier observers are removed first, so repeated taps leave one observer
                    // rather than stacking one per tap, each of which would open its own
                    // WebActivity.
                    mCommonViewModel.privacy.apply { removeObservers(this@PasswordLoginActivity) }.observe(this@PasswordLoginActivity, object :
                        Observer<PrivacyBean> {
                        override fun onChanged(t: PrivacyBean?) {
                            t?.let {
                                it.data?.let {
                                    val bundle = Bundle()
                                    // URL and title come from configValue and configLabel; nothing
                                    // opens when the bean or its data is null.
                                    bundle.putSerializable(Constants.BUNDLE.web_url, it.configValue as Serializable?)
                                    bundle.putSerializable(Constants.BUNDLE.title, it.configLabel as Serializable?)
                                    startActivity(
                                        WebActivity::class.java,
                                        bundle
                                    )

                                }
                            }
                        }

                    })


                }

                // Skipping the superclass call drops the underline and the default link colour, so
                // the red ForegroundColorSpan is the visible style.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        tv_privacy.setText(spannable)


        // A transparent highlight hides the tint a pressed link would otherwise show.
        tv_privacy.setHighlightColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )

        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        tv_privacy.movementMethod = LinkMovementMethod.getInstance()



        //密码登录按钮
        btn_login.setOnClickListener {
            // Login is refused until the box is ticked; once it is, the flag is saved so later
            // launches start with it ticked.
            val cBox = findViewById<CheckBox>(R.id.checkbox_meat);
            if(cBox.isChecked!=true){
                toast("请允许隐私政策")
                return@setOnClickListener
            }

            MMKVUtils.putBoolean("ALLOW_PRIVACY", true)

            //判断手机号和密码的输入
            if (et_phone.text.isNotBlank() && RegexUtils.isMobileExact(et_phone.text.trim().toString())) {
                val mobile = et_phone.text()
                // Passwords shorter than six characters are rejected locally before any request.
                if (et_password.text().length < 6) {
                    toast("密码小于6位数")
                    return@setOnClickListener
                }
                // The typed password is not sent: the phone number is prefixed and the whole
                // string is hashed to an MD5 hex digest.
                val password = EncryptUtils.encryptMD5ToString(mobile + et_password.text())

                mHttpRequestViewModel.postLogin2Password(mobile, password)
                    .observe(this@PasswordLoginActivity, object : Observer<LoginBean> {
                        override fun onChanged(t: LoginBean?) {
                            // Code 0 marks success; tokens are stored only when present, and
                            // finishing keeps back navigation from returning here.
                            if (t?.code == 0) {
                                val mmkvUtils: MMKVUtils = MMKVUtils
                                t.data?.token?.let { mmkvUtils.putString("token", it) }
                                t.data?.accessToken?.let { mmkvUtils.putString("accessToken", it) }
                                mmkvUtils.putBoolean("isLoginAgain", false)

                                mmkvUtils.putString("phonenumber", mobile)

                                startActivity(MainActivity::class.java)
                                this@PasswordLoginActivity.finish()
                            } else {
                                // Any other code, or a null response, shows the server message as
                                // a toast.
                                toast("${t?.msg}")
                            }
                        }
                    })
            } else {
                toast(resources.getString(R.string.手机号不正确或为空))
            }
        }
    }
}
