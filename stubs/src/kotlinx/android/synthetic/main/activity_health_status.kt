// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_health_status (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_health_status

import android.app.Activity
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.ui.view.choosemultview.ChooseMultView

/**
 * Found on every read; the plugin cached views per activity.
 */
val Activity.btn_commit: Button get() = findViewById(R.id.btn_commit)
val Activity.chooseview: ChooseMultView get() = findViewById(R.id.chooseview)
val Activity.ct_wubing: CheckedTextView get() = findViewById(R.id.ct_wubing)
val Activity.tv_tab_center: TextView get() = findViewById(R.id.tv_tab_center)
val Activity.tv_tab_left: TextView get() = findViewById(R.id.tv_tab_left)
