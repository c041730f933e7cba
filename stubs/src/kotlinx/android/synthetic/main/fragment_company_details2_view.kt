// Stands in for the kotlin-android-extensions synthetic accessors of layout fragment_company_details2 (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.fragment_company_details2.view

import android.view.View
import android.widget.TextView
import com.sollerex.shanzhiwang.R

val View.tv_location: TextView get() = findViewById(R.id.tv_location)
val View.tv_synopsis: TextView get() = findViewById(R.id.tv_synopsis)
