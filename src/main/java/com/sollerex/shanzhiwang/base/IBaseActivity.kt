/*
 * Declares the toast, logging and activity-launch helpers an activity base implements.
 */
package com.sollerex.shanzhiwang.base

import android.os.Bundle

interface IBaseActivity {

    fun toast(s: Any)

    fun log(s: Any)

    fun startActivity(activity: Class<*>, bundle: Bundle)

    fun startActivity(activity: Class<*>)
}
