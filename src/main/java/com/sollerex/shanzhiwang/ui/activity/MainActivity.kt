/*
 * Hosts four pages in a ViewPager2 that only the bottom navigation can change, because swiping is
 * turned off; a page-change callback checks the matching menu item, so the page index and the menu
 * position must stay in the same order. When the MMKV flag IS_SHOW_DIALOG_MAIN allows it, the user
 * info is fetched and a dialog pointing to PersonalInformationActivity is shown if that user info
 * has no data. Pressing back twice within two seconds sends the user to the home screen.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.model.bean.UserInfoBean
import com.sollerex.shanzhiwang.ui.fragment.HomeFragment
import com.sollerex.shanzhiwang.ui.fragment.JobFragment
import com.sollerex.shanzhiwang.ui.fragment.MineFragment
import com.sollerex.shanzhiwang.ui.fragment.MsgFragment
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity(private val layoutId: Int = R.layout.activity_main) : BaseActivity() {
    override fun getLayoutId() = layoutId

    // Time of the last back press that showed the toast; it starts at 0, so the first back press
    // always shows the toast.
    private var firstPressTime : Long = 0

    override fun initView() {
        mCommonViewModel.initPermission(this)
        viewpager.isUserInputEnabled = false
        // If the key has never been stored, it reads as true, so the check runs by default.
        if (MMKVUtils.getBoolean("IS_SHOW_DIALOG_MAIN", true)) {
            mHttpRequestViewModel.getUserInfo().observe(this, Observer<UserInfoBean> {
                // The dialog appears only when a response arrives with a null data field; a null
                // response shows nothing.
                if (null != it && null == it.data) {
                    showDialog2Personal()
                }
            })
        }
        bottomnavigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Menu ids map to pages 0 to 3 in the adapter's order, and false skips the page
                // animation; any other id returns false, so the selection stays as it was.
                when (item.itemId) {
                    R.id.homeFragment -> viewpager.setCurrentItem(0, false)
                    R.id.jobFragment -> viewpager.setCurrentItem(1, false)
                    R.id.msgFragment -> viewpager.setCurrentItem(2, false)
                    R.id.mineFragment -> viewpager.setCurrentItem(3, false)
                    else -> return false
                }
                return true
            }
        })

        val pagerAdapter = MainPagerAdapter(this)
        viewpager.adapter = pagerAdapter
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Uses position as a menu index, so menu item i must belong to page i.
                val menuItem = bottomnavigation.menu.getItem(position)
                menuItem.isChecked = true
            }
        })
    }



    override fun onBackPressed() {
        // Example: a first press at 10000 ms stores 10000; a press at 11500 gives 1500, which is
        // under 2000, so home opens; a press at 12500 gives 2500, so the toast shows again and the
        // timer restarts.
        if (System.currentTimeMillis() - firstPressTime < 2000) {
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            // Opens the launcher instead of finishing, so this activity stays in its task.
            startActivity(homeIntent)
        } else {
            toast(resources.getString(R.string.再按一次退出))
            firstPressTime = System.currentTimeMillis()
        }
    }


    // Builds pages on demand; getItemCount limits positions to 0 to 3, so the else branch is only
    // a fallback.
    private inner class MainPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment()
                1 -> JobFragment()
                2 -> MsgFragment()
                3 -> MineFragment()
                else -> HomeFragment()
            }
        }

    }

     fun showDialog2Personal() {
        val dialog = BaseDialog.createDialog(this, R.layout.dialog_personal_information, Gravity.CENTER, false)
        dialog.show()
        // The identity button opens PersonalInformationActivity and then dismisses; the close
        // button only dismisses.
        dialog.findViewById<ImageView>(R.id.iv_gerenxinxirenzheng).setOnClickListener {
            startActivity(PersonalInformationActivity::class.java)
            dialog.dismiss()
        }
         dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
             dialog.dismiss()
         }
    }

}
