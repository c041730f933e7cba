/*
 * Models a user info response: an integer code, a msg string and a DataBean with username, gender,
 * age, nation, contactPhone and homeAddress. Gender is an int code here, while MineResumeBean
 * stores gender as text, so code that reads both must map between them. Every accessor only stores
 * or returns its field.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 用户信息
 */
public class UserInfoBean implements IBaseBean {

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
     * gender: 0 男, 1 女
     */
    public static class DataBean {

        private String username;
        /**
         * Defaults to 0 when unset, which the listed codes read as male, so a missing gender
         * cannot be told apart from a stored 0.
         */
        private int gender;
        /**
         * Also 0 when unset, and no range check keeps it non-negative.
         */
        private int age;
        private String nation;
        /**
         * Held as a string, so formatting such as leading zeros is kept.
         */
        private String contactPhone;
        private String homeAddress;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }
    }
}
