/*
 * Shows a web page whose URL and title come from the launch bundle, falling back to the app name
 * when the title is blank.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.view.View
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity(private val layoutId: Int= R.layout.activity_web): BaseActivity() {
    override fun getLayoutId(): Int =layoutId
    override fun initView() {
        // INVISIBLE, unlike GONE, keeps the right slot's space in the title bar.
        tv_tab_right.visibility=View.INVISIBLE
        tv_tab_left.setOnClickListener { onBackPressed() }

    }

    override fun initData() {
        super.initData()
       val bundle= intent.getBundleExtra(extraBundle)
       val webUrl=  bundle?.getSerializable(Constants.BUNDLE.web_url).toString()
       val title= bundle?.getSerializable(Constants.BUNDLE.title).toString()
        if(!title.isBlank()){
            tv_tab_center.text = title
        } else{
            tv_tab_center.text = resources.getString(R.string.app_name)
        }
        // Loads whatever string the web_url extra held; a missing extra becomes the text "null".
        webview2web.loadUrl(webUrl)
    }
}
