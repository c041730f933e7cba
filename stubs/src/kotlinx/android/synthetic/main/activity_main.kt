// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_main (the compiler plugin no longer exists).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollerex.shanzhiwang.R

/**
 * Found on every read; the plugin cached views per activity.
 */
val Activity.bottomnavigation: BottomNavigationView get() = findViewById(R.id.bottomnavigation)
val Activity.viewpager: ViewPager2 get() = findViewById(R.id.viewpager)
