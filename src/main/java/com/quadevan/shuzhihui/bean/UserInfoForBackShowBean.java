/*
 * Fixed after construction: the constructor sets all six values and the class offers no setters.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 客服（美洽）后台显示的一项用户信息
 */
public class UserInfoForBackShowBean {

    private String key;
    private int index;
    private String label;
    private String value;
    private String href;
    private boolean hidden;

    /**
     * Arguments follow field order: key, index, label, value, href, hidden.
     */
    public UserInfoForBackShowBean(String key, int index, String label, String value, String href, boolean hidden) {
        this.key = key;
        this.index = index;
        this.label = label;
        this.value = value;
        this.href = href;
        this.hidden = hidden;
    }
}
