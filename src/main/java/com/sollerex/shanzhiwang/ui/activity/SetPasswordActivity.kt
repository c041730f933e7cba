/*
 * Lets the user set a new password. One button asks the server for a verification code for the
 * phone number stored in MMKV and starts a 60-second countdown on itself. The commit button checks
 * the three fields, hashes both password entries together with the phone number, and sends them
 * with the code in a PUT request that carries the stored token headers. The reply is parsed as
 * Getcodemodel: code 0 sends the user back to login through AppManager, and any other code shows
 * the server's message. Both handlers share the phone number read once in initEvent.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.AppManager
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.Getcodemodel
import com.sollerex.shanzhiwang.model.events.RequestCodeEventBus
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils
import com.sollerex.shanzhiwang.utils.time.CountDownTimerUtils
import com.task.utils.text
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/**
 * layoutId defaults to the set-password layout, and getLayoutId returns it to BaseActivity.
 */
class SetPasswordActivity(private val layoutId: Int = R.layout.activity_set_password) : BaseActivity() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener {
            this.onBackPressed()
        }
        findViewById<TextView>(R.id.tv_tab_center).text = "设置密码"
    }

    override fun initEvent() {
        // This is read once when the handlers are wired, so a number changed in MMKV later is not
        // seen by either button.
        val phonenumber = MMKVUtils.getString("phonenumber")

        findViewById<Button>(R.id.btn_apply_vc).setOnClickListener {
            // The countdown runs for 60000 * 1 ms with 1000 ms ticks, so the button counts down
            // for 60 seconds.
            CountDownTimerUtils(findViewById<Button>(R.id.btn_apply_vc), 60000 * 1, 1000).start()
            // Existing observers of the returned LiveData for this activity are removed before
            // observing again; each non-null reply then toasts its msg.
            mHttpRequestViewModel.postLogin2vc(phonenumber).apply { removeObservers(this@SetPasswordActivity) }.observe(this, Observer {
                it?.apply {
                    val message = it.msg
                    toast(message)
                }
            })
        }
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // isNullOrBlank also rejects input made only of spaces, so a blank field stops the
            // submit before anything is hashed or sent.
            if (findViewById<EditText>(R.id.et_vc).text.isNullOrBlank() || findViewById<EditText>(R.id.et_new_password).text.isNullOrBlank() || findViewById<EditText>(
                    R.id.et_sure_password
                ).text.isNullOrBlank()
            ) {
                toast("数据不能为空")
                return@setOnClickListener
            }
            val msgCode = findViewById<EditText>(R.id.et_vc).text()!!
            val password = findViewById<EditText>(R.id.et_new_password).text()!!
            val verifyPassword = findViewById<EditText>(R.id.et_sure_password).text()!!
            // This is exact string equality, so "abc" and "abc " count as different and stop the
            // submit.
            if (verifyPassword != password) {
                toast("密码不一致")
                return@setOnClickListener
            } else {
                // Passwords are sent as MD5 of phone number + password
                val verifyPassword2 = EncryptUtils.encryptMD5ToString(phonenumber + verifyPassword)
                // The phone number is prefixed to the password before hashing, so phone "123" with
                // password "ab" hashes "123ab". Because the two entries matched above, both hashes
                // are equal.
                val password2 = EncryptUtils.encryptMD5ToString(phonenumber + password)

                val client = OkHttpClient()
                val url = Constants.URL.main + "/app/user"
                val map = mutableMapOf<String, String>()
                map["msgCode"] = msgCode
                map["password"] = password2
                map["verifyPassword"] = verifyPassword2
                // The body is a JSON object with the keys msgCode, password and verifyPassword.
                val jsonvalue = GsonUtils.toJson(map)
                val body = RequestBody.create(MediaType.parse("application/json"), jsonvalue)

                val token = MMKVUtils.getString("token")
                val accessToken = MMKVUtils.getString("accessToken")
                val ee = EventBus.getDefault().getStickyEvent(RequestCodeEventBus::class.java)

                val request: Request = Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("token", token)
                    .addHeader("accessToken", accessToken)
                    .put(body)
                    .build()

                // enqueue sends the request asynchronously. onFailure only prints the exception,
                // so the user gets no message when the network fails.
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        println("————失败了$e")
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        val body1 = response.body()!!.string()
                        val gson = Gson()
                        // A body that does not parse ends the callback with no toast.
                        val getcodemodel = try { gson.fromJson(body1, Getcodemodel::class.java) } catch (e: JsonParseException) { return }
                        println("————成功 ${getcodemodel.code}")
                        // Code 0 means success: AppManager exits to the login screen and the toast
                        // asks the user to log in again. Any other code shows the message from the
                        // server.
                        if (getcodemodel.code == 0) {
                            AppManager.getAppManager().exit2Login()
                            toast("修改成功，请重新登录")

                        } else {
                            toast(getcodemodel.message)
                        }
                    }
                }
                )
            }
        }
    }
}
