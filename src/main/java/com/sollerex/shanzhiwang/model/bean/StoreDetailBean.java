/*
 * Models a store detail response: an integer code, a msg string and a DataBean with
 * enterpriseName, address, contactNumber and enterpriseAtlas strings. Nothing here splits
 * enterpriseAtlas; it is held as one string, so a value like "a.jpg,b.jpg" must be split by its
 * reader into two entries.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 门店详情
 */
public class StoreDetailBean implements IBaseBean {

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
     * enterpriseAtlas: 轮播图地址，逗号分隔
     */
    public static class DataBean {

        private String enterpriseName;
        private String address;
        /**
         * Held as a string rather than a number, so leading zeros and separators stay exactly as
         * stored.
         */
        private String contactNumber;
        /**
         * An empty value split on commas with String.split gives one empty element rather than
         * none.
         */
        private String enterpriseAtlas;

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getEnterpriseAtlas() {
            return enterpriseAtlas;
        }

        public void setEnterpriseAtlas(String enterpriseAtlas) {
            this.enterpriseAtlas = enterpriseAtlas;
        }
    }
}
