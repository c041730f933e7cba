/*
 * MutableLiveData that delivers only values set after an observer subscribes. A counter counts
 * setValue calls, and each observer is wrapped to ignore anything not newer than the count when it
 * subscribed.
 */
package com.sollerex.shanzhiwang.vm.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 请求结果的 LiveData：结果只交给设置时已在观察的观察者，后来的观察者收不到旧结果
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private var version = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val since = version
        // Example: subscribing when version is 2 stores since = 2, so the replayed old value is
        // dropped and the next setValue, making it 3, is delivered.
        super.observe(owner, Observer<T> { if (version > since) observer.onChanged(it) })
    }

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }
}
