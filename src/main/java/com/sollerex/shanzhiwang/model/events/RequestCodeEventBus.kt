package com.sollerex.shanzhiwang.model.events

/**
 * 请求状态事件
 */
class RequestCodeEventBus
