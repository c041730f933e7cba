/*
 * Wraps a response whose DataBean holds a single configLabel and configValue pair next to the
 * integer code and msg. The data is one object, not a list, so each response carries at most one
 * pair.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 隐私协议
 */
public class PrivacyBean implements IBaseBean {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * configLabel 标题, configValue 协议页面地址
     */
    public static class DataBean {

        /**
         * Both strings start as null and are stored exactly as given, with no trimming or format
         * check.
         */
        private String configLabel;
        private String configValue;

        public String getConfigLabel() {
            return configLabel;
        }

        public void setConfigLabel(String configLabel) {
            this.configLabel = configLabel;
        }

        public String getConfigValue() {
            return configValue;
        }

        public void setConfigValue(String configValue) {
            this.configValue = configValue;
        }
    }
}
