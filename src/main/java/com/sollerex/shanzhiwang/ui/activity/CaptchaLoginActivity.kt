/*
 * Lets a user sign in with a phone number plus either an SMS code or a password, switching between
 * two input groups (linnecode and linnerpwd) on one screen. initEvent wires every listener. The
 * code button asks mHttpRequestViewModel to send a code. The login button checks the privacy
 * checkbox, validates the inputs and observes the LiveData returned by the matching login request.
 * A clickable span in tv_privacy opens the agreement through PrivacyWebObserver. On a zero result
 * code, the tokens and phone are stored in MMKV and MainActivity replaces this screen.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.RegexUtils
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils
import com.sollerex.shanzhiwang.utils.time.CountDownTimerUtils
import com.task.utils.text
import kotlinx.android.synthetic.main.activity_login_captcha.*

class CaptchaLoginActivity(private val layoutId: Int = R.layout.activity_login_captcha) : BaseActivity() {

    // Tracks the password field's masking: true while the text is hidden, flipped on each tap of
    // the trailing eye icon.
    var status = true
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {

    }
    override fun initEvent() {
        super.initEvent()
        btn_auth_code.setOnClickListener {
            // Requires a non-blank number whose trimmed text passes RegexUtils.isMobileExact;
            // otherwise no code is requested and only the error toast shows.
            if (!et_phone.text.isNullOrBlank() && RegexUtils.isMobileExact(et_phone.text.trim().toString())) {
                val phone = et_phone.text.trim().toString()


                // The button's countdown is started with a 60000 ms total and a 1000 ms step,
                // before the request is posted.
                CountDownTimerUtils(btn_auth_code, 60000, 1000).start()
                mHttpRequestViewModel.postLogin2vc(phone)
                toast(resources.getString(R.string.验证码已发送))
            } else {
                toast(resources.getString(R.string.手机号不正确或为空))
            }
        }

        // Handles taps on the trailing compound drawable (index 2 is the right slot); if no
        // drawable is set there, the touch is left alone.
        et_password.setOnTouchListener { _, event ->
            val drawableRight = et_password.compoundDrawables[2]
            if (drawableRight != null) {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // A lift counts as a tap on the icon when its x lies past width minus
                        // right padding minus icon width. For a 600 px field with 20 px padding
                        // and a 48 px icon the boundary is 532, so x 540 toggles and x 500 does
                        // not.
                        if (event.x > et_password.width - et_password.paddingRight - drawableRight.intrinsicWidth) {
                            if (status) {
                                status = false

                                val drawable = resources.getDrawable(R.mipmap.iv_login_eye)
                                et_password.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                                // HideReturnsTransformationMethod shows the text plainly, and the
                                // open-eye icon marks that state.
                                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                            } else {
                                status = true
                                val drawable = resources.getDrawable(R.mipmap.iv_login_uneye)
                                et_password.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                            }
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still places the cursor
            // and takes focus.
            false
        }



        tv_password_login.setOnClickListener {
            // The two groups are kept mutually exclusive; GONE also removes the hidden group from
            // the layout.
            if (linnecode.visibility == View.VISIBLE) {
                linnerpwd.visibility = View.VISIBLE
                linnecode.visibility = View.GONE

            } else {
                linnerpwd.visibility = View.GONE
                linnecode.visibility = View.VISIBLE
            }


            tv_captcha_login.setOnClickListener {
                if (linnecode.visibility == View.VISIBLE) {
                    linnerpwd.visibility = View.VISIBLE
                    linnecode.visibility = View.GONE

                } else {
                    linnerpwd.visibility = View.GONE
                    linnecode.visibility = View.VISIBLE
                }
            }
        }


        // A consent stored by an earlier login pre-checks the box; with nothing stored it starts
        // unchecked.
        var allowPri = MMKVUtils.getBoolean("ALLOW_PRIVACY", false)
        checkbox_meat.isChecked = allowPri

        val privacySsb = SpannableStringBuilder()
        // Opens the user agreement page once its link has been loaded
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Each click drops this activity's earlier observers on the privacy LiveData
                // before attaching a fresh PrivacyWebObserver, so repeated clicks do not stack
                // observers.
                mCommonViewModel.getPrivacy().apply { removeObservers(this@CaptchaLoginActivity) }
                    .observe(this@CaptchaLoginActivity, PrivacyWebObserver(this@CaptchaLoginActivity))
            }
        }
        privacySsb.append("我已阅读理解并同意《用户协议》")


        // Indices 9 to 15 cover the bracketed agreement title through the end of the 15-character
        // text, so only the title turns red and becomes clickable.
        privacySsb.setSpan(ForegroundColorSpan(resources.getColor(android.R.color.holo_red_dark)), 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        privacySsb.setSpan(clickableSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        with(tv_privacy) {
            text = privacySsb
            // A transparent highlight keeps the span from flashing a background colour when
            // pressed.
            highlightColor = ContextCompat.getColor(this@CaptchaLoginActivity, android.R.color.transparent)
            // LinkMovementMethod routes taps to the ClickableSpan; without it onClick is not
            // called.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // 登录
        btn_login.setOnClickListener {
            // The visible group decides the mode: code login while linnecode is shown, password
            // login otherwise.
            if (linnecode.visibility == View.VISIBLE) {

                if (!checkbox_meat.isChecked) {
                    toast("请允许隐私政策")
                    return@setOnClickListener
                }
                // Consent is stored only once the checkbox check has passed, and before the inputs
                // are validated.
                MMKVUtils.putBoolean("ALLOW_PRIVACY", true)
                if (!et_phone.text.isNullOrBlank() && !et_auth_code.text.isNullOrBlank()) {
                    val phone = et_phone?.text?.trim().toString()
                    val authCode = et_auth_code?.text?.trim().toString()
                    // Old observers from this activity are removed before observing. A non-zero
                    // code shows the server message, and a null result is ignored.
                    mHttpRequestViewModel.postLogin2Msg(phone, authCode).apply { removeObservers(this@CaptchaLoginActivity) }.observe(this, Observer {
                        if (it != null) {
                            if (it.code != 0) {
                                toast(it.msg.toString())
                            } else {
                                // Each token is written only when present, so a missing one leaves
                                // the stored value unchanged.
                                it.data?.token?.let { it1 -> MMKVUtils.putString("token", it1) }
                                it.data?.accessToken?.let { it1 -> MMKVUtils.putString("accessToken", it1) }
                                MMKVUtils.putBoolean("isLoginAgain", false)

                                MMKVUtils.putString("phonenumber", phone)

                                startActivity(MainActivity::class.java)
                                // finish removes the login screen, so Back from MainActivity does
                                // not return here.
                                finish()
                            }
                        }

                    })
                } else {
                    toast("验证码或密码不能为空")
                }
            } else {



                if (!checkbox_meat.isChecked) {
                    toast("请允许隐私政策")
                    return@setOnClickListener
                }
                MMKVUtils.putBoolean("ALLOW_PRIVACY", true)
                if (!et_phone.text.isNullOrBlank() && RegexUtils.isMobileExact(et_phone.text.trim().toString())) {
                    val phone = et_phone.text()
                    // Passwords shorter than six characters are rejected before any request is
                    // made.
                    if (et_password.text().length < 6) {
                        toast("密码小于6位数")
                        return@setOnClickListener
                    }
                    // The request carries the MD5 hex digest of the phone followed by the
                    // password, not the typed password itself.
                    val pwd =



                        EncryptUtils.encryptMD5ToString(phone + et_password.text())
                    mHttpRequestViewModel.postLogin2Password(phone, pwd).apply { removeObservers(this@CaptchaLoginActivity) }.observe(this, Observer {
                        if (it?.code != 0) {
                            toast(it?.msg.toString())
                        } else {
                            it?.data?.token?.let { it1 -> MMKVUtils.putString("token", it1) }
                            it?.data?.accessToken?.let { it1 -> MMKVUtils.putString("accessToken", it1) }

                            MMKVUtils.putBoolean("isLoginAgain", false)
                            MMKVUtils.putString("phonenumber", phone)

                            startActivity(MainActivity::class.java)
                            finish()
                        }
                    })

                } else {
                    toast(resources.getString(R.string.手机号不正确或为空))


                }


            }
        }
    }
}
