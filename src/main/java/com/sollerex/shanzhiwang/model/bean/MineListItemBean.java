package com.sollerex.shanzhiwang.model.bean;

/**
 * 我的页面列表条目
 */
public class MineListItemBean {
}
