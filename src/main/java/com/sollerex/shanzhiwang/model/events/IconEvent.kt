package com.sollerex.shanzhiwang.model.events

/**
 * 图片上传后的地址
 */
class IconEvent(val icon: String?)
