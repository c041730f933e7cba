/*
 * Read-only summary of one resume shown to companies: id, name, avatar, sex as a raw value and as
 * display text, age, city, job type, update time, a talent flag, phone, view count, nationality,
 * pay and health info.
 */
package com.quadevan.shuzhihui.bean.base;

/**
 * 首页的简历（企业找人）
 */
public class FirstPageResumeEntity {

    private String id;
    private String userName;
    private String headImage;
    /**
     * The raw sex value and sexStr are stored separately; neither is derived from the other.
     */
    private String sex;
    private String sexStr;
    /**
     * Age is a string here, unlike the int age in MyRenCaiBean, so sorting by age needs parsing.
     */
    private String age;
    private String nowAddressCity;
    private String jobPostType;
    private String updateTime;
    /**
     * This int reads 0 when unset; its other values are not defined in this class.
     */
    private int inTalent;
    private String linkPhone;
    /**
     * The view count is also text, so comparing counts means parsing first.
     */
    private String viewCount;
    private String nationality;
    private String pay;
    private String healths;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getSex() {
        return sex;
    }

    public String getSexStr() {
        return sexStr;
    }

    public String getAge() {
        return age;
    }

    public String getNowAddressCity() {
        return nowAddressCity;
    }

    public String getJobPostType() {
        return jobPostType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getInTalent() {
        return inTalent;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPay() {
        return pay;
    }

    public String getHealths() {
        return healths;
    }
}
