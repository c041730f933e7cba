// Stands in for the kotlin-android-extensions synthetic accessors of layout fragment_store_details (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.fragment_store_details.view

import android.view.View
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView

val View.refreshlistview: RefreshListView<CommonListBean.DataBean.ListBean> get() = findViewById(R.id.refreshlistview)
