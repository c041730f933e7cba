/*
 * Declares the helpers BaseFragment implements: toasts, logging, starting activities and finishing
 * its host.
 */
package com.sollerex.shanzhiwang.base

import android.os.Bundle

interface IBaseFragment {

    fun toast(s: Any)

    fun log(s: Any)

    fun finishActivity()

    fun startActivity(activity: Class<*>, bundle: Bundle)

    fun startActivity(activity: Class<*>)
}
