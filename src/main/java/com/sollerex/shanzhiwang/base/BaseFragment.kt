/*
 * Supplies a base fragment that inflates the subclass layout, styles the status bar and then runs
 * the subclass hooks in a fixed order once the view exists. Data loading follows the ViewPager
 * visibility hint, with a flag so initData runs once each time the page becomes visible. A shared
 * HttpRequestViewModel drives a loading indicator through request-state codes. Helpers cover
 * toasts, logging, dp conversion, one reusable MaterialDialog and starting or finishing
 * activities.
 */
package com.sollerex.shanzhiwang.base

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.ui.view.progress.Waiting
import com.sollerex.shanzhiwang.utils.network.bean.RequestStateCode
import com.sollerex.shanzhiwang.vm.viewmodel.CommonViewModel
import com.sollerex.shanzhiwang.vm.viewmodel.HttpRequestViewModel

@Suppress("unused")
abstract class BaseFragment : Fragment(),IBaseFragment {

    /**
     * True once initData has run for the current visible period; onViewCreated and
     * setUserVisibleHint set or clear it, so hiding a page and showing it again reloads it.
     */
    private var mIsDataInited = false


    /*------------------------------------------------初始化布局---------------------------------------------------------*/
    abstract fun getLayoutId(): Int

    /*------------------------------------------------初始化ViewModel---------------------------------------------------------*/
    protected fun initViewModel(){}

    /*------------------------------------------------初始化View---------------------------------------------------------*/
    /**
     * @param view
     * 返回布局的view
     */
    protected abstract fun initView(view:View)

    /*------------------------------------------------初始化事件---------------------------------------------------------*/
    protected open fun initEvent(){}


    /*------------------------------------------------首次加载和ViewPage重复利用---------------------------------------------------------*/
    /**
     *
     * 首次加载和ViewPage重复利用的时候执行
     */
    protected open fun initData(){}


    /*------------------------------------------------Toast---------------------------------------------------------*/
    private lateinit var toast: Toast

    private var textView: TextView? = null

    private var isShowToast = false


    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        // Status bar is set to dark font with automatic dark mode each time the view is created.
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true,0.2f)
            .autoDarkModeEnable(true)
            .statusBarDarkFont(true)
            .autoStatusBarDarkModeEnable(true).init()
        return inflater.inflate(getLayoutId(),container,false)
    }


    @RequiresApi(23)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views and listeners are set up before initData may run, and the progress
        // observer is attached last.
        initViewModel()
        initView(view)
        initEvent()
        initToast()

        /*------------------------------------------------可见 执行---------------------------------------------------------*/
        if (userVisibleHint) {
            initData()
            mIsDataInited = true
        } else {
            mIsDataInited = false
        }

        initProgress()
    }

    /*------------------------------------------------初始化Toast---------------------------------------------------------*/
    private fun initToast(){
        // Builds a toast with the toast_common layout, placed at the bottom and centred
        // horizontally.
        toast = Toast(activity)
        val view =
            LayoutInflater.from(context).inflate(  R.layout.toast_common, null);
        textView  = view.findViewById<View>(R.id.toast_tv) as TextView
        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 4);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }


    /*------------------------------------------------Progress---------------------------------------------------------*/
    private val mWaiting:Waiting by lazy {
        Waiting()
    }

    fun startLoading(){
        mWaiting.startProgressDialog(activity)
    }

    fun stopLoading(){
        mWaiting.stopProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the Waiting's dialog reference when the fragment is destroyed; reading mWaiting
        // here creates it if loading was never started.
        mWaiting.mProgressDialog = null
    }

    private fun initProgress(){
        // Observing with viewLifecycleOwner ties the observer to the view, so it is removed when
        // the view is destroyed and not added twice on recreation.
        mHttpRequestViewModel.codeState().observe(viewLifecycleOwner, Observer {
            when(it.code) {
                // START shows the progress dialog; FINISH, ERROR and SUCCESS all hide it, and any
                // other code is ignored.
                RequestStateCode.START.code -> {
                    startLoading()

                }
                RequestStateCode.FINISH.code -> {
                    stopLoading()

                }
                RequestStateCode.ERROR.code -> {
                    stopLoading()

                }
                RequestStateCode.SUCCESS.code -> {
                    stopLoading()
                }
                else ->{

                }
            }
        })
    }


    /*------------------------------------------------dp2px---------------------------------------------------------*/
    fun dp2px(dp: Int): Float {
        // Scales by the screen density, e.g. 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
    }

    /**
     * 显示短时 Toast
     */
    override fun toast(s: Any) {
        ToastUtils.showShort(s.toString())
    }

    override fun onPause() {
        super.onPause()
        if(isShowToast){
            toast.cancel()
        }

    }

    override fun log(str: Any) {
        // Frame 0 is log itself, so frame 1 is the caller; the line number and method name logged
        // are those of the call site.
        val ste = Throwable().stackTrace[1]
        val methodName = ste.methodName
        val lineNumber = ste.lineNumber

        LogUtils.e("jim:" + this.javaClass.simpleName + "****" + lineNumber + "******" + methodName + "*********isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()),
            "\n                        $str                    \n")
    }


    /*------------------------------------------------Common VM---------------------------------------------------------*/
     val mCommonViewModel: CommonViewModel by lazy {
        // Scoped to this fragment through ViewModelProviders and created on first access.
        ViewModelProviders.of(this).get(CommonViewModel::class.java)
    }

    /*------------------------------------------------Http Request /Error VM---------------------------------------------------------*/
    val mHttpRequestViewModel: HttpRequestViewModel by lazy {
        ViewModelProviders.of(this).get(HttpRequestViewModel::class.java)
    }

    /**
     * Key under which startActivity(activity, bundle) stores the Bundle; the started activity must
     * read its extra with this same key.
     */
    private val extraBundle by lazy {
        "EXTRABUNDLE"
    }

    override fun startActivity(activity: Class<*>, bundle: Bundle) {
        val intent = Intent(getActivity(), activity)
        intent.putExtra(extraBundle,bundle)
        ActivityUtils.startActivity(intent)
    }

    override fun startActivity(activity: Class<*>) {
        ActivityUtils.startActivity(Intent(getActivity(),activity))
    }

    override fun finishActivity() {
        getActivity()?.finish()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only when the page becomes visible, its view is shown and data was not loaded yet;
        // any other call clears the flag, so the next visible call loads again.
        if (isVisibleToUser && isVisible && !mIsDataInited) {

            if (isAdded) {
                initData()
            }
            mIsDataInited = true

        } else {
            mIsDataInited = false
        }
    }

    /**
     * Reloads on demand without touching mIsDataInited.
     */
    fun refresh(){
        initData()
    }


    private var dialog:MaterialDialog? = null

    fun showDialog(title:String,message:String){
        // One dialog is reused: later calls change its text and show it again, and a null activity
        // leaves it unset so nothing is shown.
        dialog?.let {
            it.title(text = title).message(text = message)
            dialog!!.show()
        }?:let {
            dialog = activity?.let { MaterialDialog(it).apply {
                title(text = title)
                message(text = message)
                show()
            } }
        }
    }

    fun showDialog(message: String){
        // Changes only the message, so a title from an earlier showDialog(title, message) stays on
        // the reused dialog.
        dialog?.let {
            it.message(text = message)
            dialog!!.show()
        }?:let {
            dialog = activity?.let {
                MaterialDialog(it).apply {
                message(text = message)
                show()
            } }
        }
    }


    fun dismissDialog(){
        dialog?.let {
            // The dialog is kept after dismissal for reuse by showDialog.
            if(it.isShowing) it.dismiss()
        }
    }

}
