/*
 * Tags the stages of a request with codes 0 to 3: start, finish, error and success.
 */
package com.sollerex.shanzhiwang.utils.network.bean

/**
 * 请求状态
 */
enum class RequestStateCode(val code: Int) {
    START(0),
    FINISH(1),
    ERROR(2),
    SUCCESS(3)
}
