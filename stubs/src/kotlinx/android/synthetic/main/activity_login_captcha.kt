// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_login_captcha (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_login_captcha

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sollerex.shanzhiwang.R

/**
 * These getters look the view up again on each access; the plugin's synthetic Activity properties
 * keep found views in a per-Activity cache instead.
 */
val Activity.btn_auth_code: Button get() = findViewById(R.id.btn_auth_code)
val Activity.btn_login: Button get() = findViewById(R.id.btn_login)
val Activity.checkbox_meat: CheckBox get() = findViewById(R.id.checkbox_meat)
val Activity.et_auth_code: EditText get() = findViewById(R.id.et_auth_code)
val Activity.et_password: EditText get() = findViewById(R.id.et_password)
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.linnecode: LinearLayout get() = findViewById(R.id.linnecode)
val Activity.linnerpwd: LinearLayout get() = findViewById(R.id.linnerpwd)
val Activity.tv_captcha_login: TextView get() = findViewById(R.id.tv_captcha_login)
val Activity.tv_password_login: TextView get() = findViewById(R.id.tv_password_login)
val Activity.tv_privacy: TextView get() = findViewById(R.id.tv_privacy)
