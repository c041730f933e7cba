/*
 * Carries one response: an integer code, a msg string and a DataBean holding contactName,
 * contactPhone and contactWx strings. An instance starts with code 0 and null data and msg until
 * its setters fill them, and every accessor only stores or returns its field.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 联系我们（客服信息）
 */
public class ContactBean implements IBaseBean {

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
     * The nested record has no logic of its own, and any of its three strings stays null when it
     * is not set.
     */
    public static class DataBean {

        private String contactName;
        private String contactPhone;
        private String contactWx;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getContactWx() {
            return contactWx;
        }

        public void setContactWx(String contactWx) {
            this.contactWx = contactWx;
        }
    }
}
