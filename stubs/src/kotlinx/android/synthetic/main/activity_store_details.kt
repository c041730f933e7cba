// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_store_details (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_store_details

import android.app.Activity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.ui.adapter.BannerImage2UrlAdapter
import com.youth.banner.Banner

/**
 * Every read repeats findViewById here, unlike the plugin, which stores each view it finds in a
 * cache held by the Activity.
 */
val Activity.banner: Banner<String, BannerImage2UrlAdapter> get() = findViewById(R.id.banner)
val Activity.tablayout: TabLayout get() = findViewById(R.id.tablayout)
val Activity.tv_company: TextView get() = findViewById(R.id.tv_company)
val Activity.tv_location: TextView get() = findViewById(R.id.tv_location)
val Activity.tv_phone: TextView get() = findViewById(R.id.tv_phone)
val Activity.tv_tab_center: TextView get() = findViewById(R.id.tv_tab_center)
val Activity.tv_tab_left: TextView get() = findViewById(R.id.tv_tab_left)
val Activity.viewPager2: ViewPager2 get() = findViewById(R.id.viewPager2)
