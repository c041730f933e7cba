/*
 * Three read-only strings; nothing here checks skipWay or content, so callers must handle nulls
 * and unknown values.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 首页广告：图片、跳转方式与跳转内容
 */
public class AdvaImgEntity {

    private String showContent;
    private String skipWay;
    private String content;

    public String getShowContent() {
        return showContent;
    }

    public String getSkipWay() {
        return skipWay;
    }

    public String getContent() {
        return content;
    }
}
