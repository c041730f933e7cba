package com.sollerex.shanzhiwang.model.bean;

/**
 * 设置页面列表
 */
public class SettingListBean {
}
