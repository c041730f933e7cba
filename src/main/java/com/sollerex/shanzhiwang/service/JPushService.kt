package com.sollerex.shanzhiwang.service

import cn.jpush.android.service.JCommonService

/***
 * 备注：极光推送自定义服务
 */
class JPushService : JCommonService()
