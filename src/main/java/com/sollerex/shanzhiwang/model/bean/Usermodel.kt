/*
 * Every property has a default, so an instance can be built with no arguments: code is 0, and msg
 * and data are null.
 */
package com.sollerex.shanzhiwang.model.bean

/**
 * 我的页面头部：用户简要信息（/app/user/simple-info）
 */
data class Usermodel(
    var code: Int = 0,
    var msg: String? = null,
    var data: Data? = null
) {
    data class Data(
        var username: String? = null,
        var headImg: String? = null
    )
}
