/*
 * Base activity that forces portrait mode, sets up the status bar, then inflates the subclass
 * layout and runs the subclass hooks in a fixed order. It follows a sticky "loading2request" event
 * to show or hide a progress indicator. It also gives subclasses helpers for toasts, logging with
 * caller details, starting activities with an optional bundle, and one reused dialog.
 */
package com.sollerex.shanzhiwang.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.ui.view.progress.Waiting
import com.sollerex.shanzhiwang.vm.viewmodel.CommonViewModel
import com.sollerex.shanzhiwang.vm.viewmodel.HttpRequestViewModel

abstract class BaseActivity : AppCompatActivity(),IBaseActivity {
    /**
     * 提示框
     */
    private var dialog: MaterialDialog? = null
    private var toast: Toast? = null
    private var textView: TextView? = null
    /**
     * Built lazily on the first startLoading or stopLoading call, so hooks that run before
     * initProgress can still use it.
     */
    private val mWaiting: Waiting by lazy {
        Waiting()
    }
    private var isShowToast = false
    /**
     * Both view models are scoped to this activity and fetched only on first access.
     */
    val mCommonViewModel:CommonViewModel by lazy { ViewModelProviders.of(this).get(CommonViewModel::class.java) }
    val mHttpRequestViewModel:HttpRequestViewModel by lazy { ViewModelProviders.of(this).get(HttpRequestViewModel::class.java) }

    /**
     * Extra key under which startActivity(activity, bundle) stores the bundle, so the started
     * activity must read it with this same key.
     */
    val extraBundle: String by lazy { "EXTRABUNDLE" }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar and orientation setup runs before setContentView, then the hooks run: the
        // layout id comes first, initView runs once the views exist, then initData and initEvent.
        initSetting()
        setContentView(getLayoutId())
        initView()
        initData()
        initEvent()
        initToast()
        initProgress()

    }


    /**
     * 初始化Progress
     */
    private fun initProgress() {

        // Sticky observation also delivers the last value posted before this activity subscribed.
        // A value of 1 shows the indicator, while null, 0 or any other value hides it. The
        // observer is tied to this activity's lifecycle.
        LiveEventBus.get("loading2request", Int::class.java).observeSticky(this, Observer {
            if(it==null){
                stopLoading()
                return@Observer
            }

            if(it==1){
                startLoading()
            }else{
                stopLoading()
            }
        })
    }

    /**
     * 初始化吐司
     */
    fun initToast() {
        toast = Toast(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.toast_common, null)
        // The custom toast view is kept, but toast(s) below shows text through ToastUtils rather
        // than this Toast.
        textView = layout.findViewById(R.id.toast_tv) as TextView
        toast?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 4)
        toast?.duration = Toast.LENGTH_SHORT
        toast?.view = layout
    }

    open fun startLoading(){
        mWaiting.startProgressDialog(this)
    }

    open fun stopLoading(){
        mWaiting.stopProgressDialog()
    }

    /**
     * Touching mWaiting here creates the Waiting instance if it was never used, then clears its
     * dialog reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWaiting.run {
            mProgressDialog = null
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    open fun initEvent() {
    }

    open fun initData() {
    }


    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        // Portrait is requested again each time a view is inflated through this factory.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return super.onCreateView(name, context, attrs)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A switch to landscape is undone at once; the portrait branch does nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    private fun initSetting() {
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true)
            .init()
        // Corrects an activity that starts in landscape before any layout is set.
        if (ScreenUtils.isLandscape()) {
            ScreenUtils.setPortrait(this)
        }
    }


    override fun toast(s: Any) {
        ToastUtils.showShort(s.toString())
    }


    override fun onPause() {
        super.onPause()
        if (isShowToast) {
            toast?.cancel()
        }
    }


    override fun log(s: Any) {
        // Frame 0 is log itself, so frame 1 is the caller. Its method name and line number go into
        // the error-level log tag, together with the class name and whether the call ran on the
        // main thread.
        val trace = Throwable().stackTrace[1] // always start from 1
        val callerMethod = trace.methodName // 调用者
        val nLine = trace.lineNumber
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        LogUtils.e(
            "jim:${javaClass.simpleName}****$nLine******$callerMethod*********isMainThread:${isMainThread}",
            "\n                        $s                    \n"
        )
    }

    override fun startActivity(activity: Class<*>, bundle: Bundle) {
        val intent = Intent(this,activity)
        intent.putExtra(extraBundle,bundle)
        ActivityUtils.startActivity(intent)
    }

    override fun startActivity(activity: Class<*>) {
        ActivityUtils.startActivity(Intent(this,activity))
    }

    /**
     * 显示一个提示框
     */
    fun showDialog(title: String, message: String) {
        // Only one dialog exists per activity. If it already exists, its title and message are
        // replaced and it is shown again; otherwise it is created first.
        dialog?.run {
            this.title(text = title)
            this.message(text = message)
            show()
        }?:run {
            dialog = MaterialDialog(this@BaseActivity).apply {
                title(text = title)
                message(text =message)
            }
            dialog!!.show()
        }

    }


    /**
     * 显示一个提示框
     */
    fun showDialog(message: String) {
        // When the dialog already exists, only the message changes, so a title set by an earlier
        // showDialog(title, message) call stays visible.
        dialog?.run {
            this.message(text = message)
            show()
        }?:run {
            dialog = MaterialDialog(this@BaseActivity).apply {
                message(text =message)
            }
            dialog!!.show()
        }
    }

    /**
     * 关闭提示框
     */
    fun dismissDialog() {
        // Dismisses only a dialog that is showing, and does nothing when no dialog has been
        // created.
        dialog?.let {
            if(it.isShowing){
                dialog?.dismiss()
            }
        }
    }

}
