/*
 * Models a login response: an integer code, a msg string and a DataBean holding two separate
 * strings, token and accessToken.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 登录结果
 */
public class LoginBean implements IBaseBean {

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

    public static class DataBean {

        /**
         * The two token fields are independent: setting one leaves the other untouched, and either
         * stays null if never set.
         */
        private String token;
        private String accessToken;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
