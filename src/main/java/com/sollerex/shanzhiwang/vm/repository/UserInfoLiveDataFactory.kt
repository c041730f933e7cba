/*
 * Each invocation returns a brand-new SingleLiveEvent of nullable UserInfoBean, so it can serve as
 * a lazy initializer.
 */
package com.sollerex.shanzhiwang.vm.repository

import com.sollerex.shanzhiwang.model.bean.UserInfoBean
import com.sollerex.shanzhiwang.vm.viewmodel.SingleLiveEvent

/**
 * 创建新的SingleLiveEvent，供懒加载使用
 */
internal object UserInfoLiveDataFactory : () -> SingleLiveEvent<UserInfoBean?> {
    override fun invoke(): SingleLiveEvent<UserInfoBean?> = SingleLiveEvent()
}
