/*
 * Tracks live activities by adding each one when it is created and removing it when it is
 * destroyed. It is registered as a lifecycle callback on the Application, and a single lazily
 * built instance serves the app. The stack lets it close every screen and clear stored login
 * values. It can then either open the login screen or end the process.
 */
package com.sollerex.shanzhiwang.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.sollerex.shanzhiwang.ui.activity.CaptchaLoginActivity
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils
import java.util.Stack

/**
 * Activity 栈管理，由 Application 注册
 */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activityStack = Stack<Activity>()

    companion object {
        // lazy uses synchronized initialisation by default, so only one instance is built even
        // across threads.
        private val instance by lazy { AppManager() }

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }

    fun finishAllActivity() {
        // Walks a copy, so removals made by onActivityDestroyed cannot disturb the loop.
        for (activity in activityStack.toList()) {
            activity.finish()
        }
        activityStack.clear()
    }

    /**
     * 清除登录信息
     */
    fun cleanAllCache() {
        // Empty strings overwrite the saved values rather than deleting the keys.
        MMKVUtils.putString("token", "")
        MMKVUtils.putString("accessToken", "")
        MMKVUtils.putString("phonenumber", "")
    }

    /**
     * 登录失效，重新登录
     */
    fun exit2Login() {
        // The most recently created activity still alive launches the login screen. If none is
        // open, nothing happens.
        val context = activityStack.lastOrNull() ?: return
        MMKVUtils.putBoolean("isLoginAgain", true)
        cleanAllCache()
        // The login screen is started before the others are finished, so there is a screen to show
        // once they close.
        context.startActivity(Intent(context, CaptchaLoginActivity::class.java))
        finishAllActivity()
    }

    /**
     * 退出应用
     */
    fun killApp() {
        finishAllActivity()
        // Finishing first lets the activities begin closing before the process is killed.
        Process.killProcess(Process.myPid())
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
