// Stands in for the kotlin-android-extensions synthetic accessors of layout fragment_msg (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.fragment_msg.view

import android.view.View
import com.sollerex.shanzhiwang.R
import kotlinx.android.synthetic.main.RawViews

// raw RefreshListView: the list gets both delivery records and system messages
val View.refreshlistview get() = RawViews.refreshListView(this, R.id.refreshlistview)
