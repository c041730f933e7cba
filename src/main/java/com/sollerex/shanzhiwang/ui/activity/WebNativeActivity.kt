/*
 * Shows an HTML string passed in the intent's bundle inside a WebView. The bundle's title goes in
 * the header, and the left header button goes back.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants

/**
 * 内部原生跳转：web_url 里是 H5 内容本身
 */
class WebNativeActivity(private val layoutId: Int = R.layout.activity_web) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_right).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener { onBackPressed() }
    }

    override fun initData() {
        super.initData()
        val bundle = intent.getBundleExtra(extraBundle)
        // A missing bundle or entry becomes an empty string, so the WebView loads a blank page
        // instead of failing.
        val content = bundle?.getSerializable(Constants.BUNDLE.web_url)?.toString() ?: ""
        val title = bundle?.getSerializable(Constants.BUNDLE.title)?.toString()
        findViewById<TextView>(R.id.tv_tab_center).text = if (title.isNullOrBlank()) resources.getString(R.string.app_name) else title
        // With a null base URL the content loads as about:blank, so relative links inside it have
        // nothing to resolve against.
        findViewById<WebView>(R.id.webview2web).loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
    }
}
