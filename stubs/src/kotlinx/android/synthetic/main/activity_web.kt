// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_web (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.sollerex.shanzhiwang.R

/**
 * Found on every read; the plugin cached views per activity.
 */
val Activity.tv_tab_center: TextView get() = findViewById(R.id.tv_tab_center)
val Activity.tv_tab_left: TextView get() = findViewById(R.id.tv_tab_left)
val Activity.tv_tab_right: TextView get() = findViewById(R.id.tv_tab_right)
val Activity.webview2web: WebView get() = findViewById(R.id.webview2web)
