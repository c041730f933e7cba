/*
 * Twenty-one read-only resume strings with getters only, all null until filled; CenterJianLiBean
 * returns one of these as its userResume.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 求职者简历信息
 */
public class UserInfoObj {

    /** 头像 */
    private String headImg;
    /** 姓名 */
    private String userName;
    /** 性别 */
    private String sex;
    /** 年龄 */
    private String age;
    /** 工作状态 */
    private String state;
    /** 身份证号 */
    private String idCardNo;
    /** 身份证地址：省市区 */
    private String idAddressCity;
    /** 身份证地址：详细 */
    private String idAddressDetails;
    /** 现住址：省市区 */
    private String nowAddressCity;
    /** 现住址：详细 */
    private String nowAddressDetails;
    /** 求职方向 */
    private String jobDirection;
    /** 工作年限 */
    private String ageLimit;
    /** 期望薪资 */
    private String pay;
    /** 健康状况 */
    private String healths;
    /** 证书图片，逗号分隔 */
    private String certificates;
    /** 联系电话 */
    private String linkPhone;
    /** 工作类型 */
    private String jobType;
    /** 期望岗位 */
    private String jobPostType;
    /** 自我评价 */
    private String selfEvaluation;
    /** 学历 */
    private String education;
    /** 民族 */
    private String nationality;

    public String getHeadImg() {
        return headImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * age is returned as text; compared as strings, "10" sorts before "9", so parse before
     * ordering.
     */
    public String getAge() {
        return age;
    }

    /**
     * state has no counterpart in PersonalDetails, so code copying between the two types loses it.
     */
    public String getState() {
        return state;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * Identity-card and current addresses are each split into a city part and a detail part; join
     * the two for a full address.
     */
    public String getIdAddressCity() {
        return idAddressCity;
    }

    public String getIdAddressDetails() {
        return idAddressDetails;
    }

    public String getNowAddressCity() {
        return nowAddressCity;
    }

    public String getNowAddressDetails() {
        return nowAddressDetails;
    }

    public String getJobDirection() {
        return jobDirection;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    /**
     * pay is free text, so salary bounds cannot be compared without parsing.
     */
    public String getPay() {
        return pay;
    }

    public String getHealths() {
        return healths;
    }

    /**
     * Returned as one string; split on commas, "a.jpg,b.jpg" gives two certificate images.
     */
    public String getCertificates() {
        return certificates;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getJobType() {
        return jobType;
    }

    public String getJobPostType() {
        return jobPostType;
    }

    public String getSelfEvaluation() {
        return selfEvaluation;
    }

    public String getEducation() {
        return education;
    }

    /**
     * Same field name as UploadWorkerInfoBean's nationality, but the two classes are independent.
     */
    public String getNationality() {
        return nationality;
    }
}
