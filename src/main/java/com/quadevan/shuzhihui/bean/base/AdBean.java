/*
 * Read-only data for one advertisement: where it shows, what it displays, how it navigates, and
 * its content.
 */
package com.quadevan.shuzhihui.bean.base;

/**
 * 首页广告：address "0" 为首页轮播，skipWay 为 enterprise/position/imgTxt/outside
 */
public class AdBean {

    private String address;
    private String showContent;
    /**
     * The navigation mode is compared as a string; values outside the documented set are not
     * rejected here.
     */
    private String skipWay;
    private String content;

    public String getAddress() {
        return address;
    }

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
