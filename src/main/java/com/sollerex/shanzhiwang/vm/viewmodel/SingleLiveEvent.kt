package com.sollerex.shanzhiwang.vm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 请求结果的 LiveData
 */
class SingleLiveEvent<T> : MutableLiveData<T>()
