// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_common_worker (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_common_worker

import android.app.Activity
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView

/**
 * Found on every read; the plugin cached views per activity.
 */
val Activity.refreshlistview: RefreshListView<CommonListBean.DataBean.ListBean> get() = findViewById(R.id.refreshlistview)
val Activity.tv_tab_center: TextView get() = findViewById(R.id.tv_tab_center)
val Activity.tv_tab_left: TextView get() = findViewById(R.id.tv_tab_left)
