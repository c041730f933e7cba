/*
 * Maps the company detail reply: a status, a message and a data object describing one enterprise.
 * That object holds its name, area, address, logo, follow state, image gallery string and
 * synopsis. There are only fields and accessors.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 公司详情
 */
public class CompanyDetailBean implements IBaseBean {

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
     * followed: 0 未关注, 1 已关注; enterpriseAtlas: 轮播图地址，逗号分隔
     */
    public static class DataBean {

        private String enterpriseName;
        private String enterpriseArea;
        private String address;
        private String logoImg;
        /**
         * An int flag that stays 0 when the reply leaves it out, which reads as not followed under
         * the codes above.
         */
        private int followed;
        /**
         * Kept as one joined String. No splitting on commas happens in this class.
         */
        private String enterpriseAtlas;
        /**
         * Free text, stored exactly as received.
         */
        private String synopsis;

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getEnterpriseArea() {
            return enterpriseArea;
        }

        public void setEnterpriseArea(String enterpriseArea) {
            this.enterpriseArea = enterpriseArea;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLogoImg() {
            return logoImg;
        }

        public void setLogoImg(String logoImg) {
            this.logoImg = logoImg;
        }

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public String getEnterpriseAtlas() {
            return enterpriseAtlas;
        }

        public void setEnterpriseAtlas(String enterpriseAtlas) {
            this.enterpriseAtlas = enterpriseAtlas;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }
    }
}
