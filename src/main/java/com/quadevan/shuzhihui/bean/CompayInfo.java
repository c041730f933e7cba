/*
 * Result state, message and data envelope, whose data is the nested company profile from
 * CompanyInfoBean.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 企业用户信息返回
 */
public class CompayInfo {

    private String resultState;
    private String msg;
    private CompanyInfoBean.CompanyInfoEntity data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public CompanyInfoBean.CompanyInfoEntity getData() {
        return data;
    }
}
