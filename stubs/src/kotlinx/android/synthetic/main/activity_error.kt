// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_error (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_error

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.sollerex.shanzhiwang.R

/**
 * Found on every read; the plugin cached views per activity.
 */
val Activity.btn_error_info: Button get() = findViewById(R.id.btn_error_info)
val Activity.btn_exit_app: Button get() = findViewById(R.id.btn_exit_app)
val Activity.tv_tab_center: TextView get() = findViewById(R.id.tv_tab_center)
val Activity.tv_tab_left: TextView get() = findViewById(R.id.tv_tab_left)
val Activity.tv_tab_right: TextView get() = findViewById(R.id.tv_tab_right)
