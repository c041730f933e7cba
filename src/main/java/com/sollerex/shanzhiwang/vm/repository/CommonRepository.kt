/*
 * Fetches app version and privacy data over HTTP through OkGoUtils and hands each result back
 * through a SingleLiveEvent. Each getter starts a request and returns its event at once. The value
 * arrives later, when the callback posts it. Repeated calls reuse the same event for each
 * repository instance.
 */
package com.sollerex.shanzhiwang.vm.repository

import com.lzy.okgo.model.Response
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.model.bean.AppVersionBean
import com.sollerex.shanzhiwang.model.bean.PrivacyBean
import com.sollerex.shanzhiwang.utils.network.JsonCallback
import com.sollerex.shanzhiwang.utils.network.OkGoUtils
import com.sollerex.shanzhiwang.vm.viewmodel.SingleLiveEvent

class CommonRepository {
    private val appVersionBeanLiveData = SingleLiveEvent<AppVersionBean>()
    private val privacyBeanLiveData = SingleLiveEvent<PrivacyBean>()
    fun getVersionInfo(): SingleLiveEvent<AppVersionBean> {
        OkGoUtils.get(Constants.URL.app_version, object : JsonCallback<AppVersionBean>() {
            override fun onSuccess(response: Response<AppVersionBean>?) {
                // A null response posts null. Only success is handled here, so a failed request
                // posts nothing.
                appVersionBeanLiveData.postValue(response?.body())
            }
        })
        return appVersionBeanLiveData
    }
    fun getPrivacy(): SingleLiveEvent<PrivacyBean> {
        OkGoUtils.get(Constants.URL.get_privacy, object : JsonCallback<PrivacyBean>() {
            override fun onSuccess(response: Response<PrivacyBean>?) {
                privacyBeanLiveData.postValue(response?.body())
            }
        })
        return privacyBeanLiveData
    }
}
