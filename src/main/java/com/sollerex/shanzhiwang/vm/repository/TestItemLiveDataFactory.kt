/*
 * Works as a no-argument function that returns a new SingleLiveEvent of nullable TestItemBean each
 * time it is invoked.
 */
package com.sollerex.shanzhiwang.vm.repository

import com.sollerex.shanzhiwang.model.bean.TestListItemBean
import com.sollerex.shanzhiwang.vm.viewmodel.SingleLiveEvent

/**
 * 创建新的SingleLiveEvent，供懒加载使用
 */
internal object TestItemLiveDataFactory : () -> SingleLiveEvent<TestListItemBean.TestItemBean?> {
    override fun invoke(): SingleLiveEvent<TestListItemBean.TestItemBean?> = SingleLiveEvent()
}
