// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_feedback (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.ui.view.drawdown.DrawDownSingleListView

/**
 * Each accessor calls findViewById on every read, whereas the plugin's Activity accessors cache
 * each view after the first lookup.
 */
val Activity.btn_commit: Button get() = findViewById(R.id.btn_commit)
val Activity.draw_down_list_view: DrawDownSingleListView get() = findViewById(R.id.draw_down_list_view)
val Activity.et_info: EditText get() = findViewById(R.id.et_info)
val Activity.iv_pic_1: ImageView get() = findViewById(R.id.iv_pic_1)
val Activity.tv_tab_center: TextView get() = findViewById(R.id.tv_tab_center)
val Activity.tv_tab_left: TextView get() = findViewById(R.id.tv_tab_left)
