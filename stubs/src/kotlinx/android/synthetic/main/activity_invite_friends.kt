// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_invite_friends (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_invite_friends

import android.app.Activity
import android.widget.TextView
import com.sollerex.shanzhiwang.R

/**
 * Found on every read; the plugin cached views per activity.
 */
val Activity.tv_lijiyaoqing: TextView get() = findViewById(R.id.tv_lijiyaoqing)
val Activity.tv_tab_center: TextView get() = findViewById(R.id.tv_tab_center)
val Activity.tv_tab_left: TextView get() = findViewById(R.id.tv_tab_left)
