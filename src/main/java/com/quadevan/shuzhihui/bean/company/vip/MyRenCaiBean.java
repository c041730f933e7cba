/*
 * Holds one entry in a company's talent list: the entry id, talent id, creation time, post name,
 * avatar, name, sex and age as ints, job type, city, update time, a tag, a state string and a
 * reward flag. Only the tag and state have setters, so those two are the fields callers can change
 * locally after population.
 */
package com.quadevan.shuzhihui.bean.company.vip;

/**
 * 我的人才：投递或下载的简历
 */
public class MyRenCaiBean {

    /**
     * The id and talentId are separate fields and neither is derived from the other.
     */
    private String id;
    private String talentId;
    private String createTime;
    private String postName;
    private String headImage;
    private String userName;
    /**
     * Sex and age are ints here, unlike the string versions in FirstPageResumeEntity, so both read
     * 0 when unset.
     */
    private int sex;
    private String jobPostType;
    private int age;
    private String nowAddressCity;
    private String updateTime;
    private String tag;
    private String state;
    /**
     * A primitive boolean reads false both when unset and when explicitly false; the getter
     * follows the is-prefix convention for booleans.
     */
    private boolean hasReward;

    public String getId() {
        return id;
    }

    public String getTalentId() {
        return talentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPostName() {
        return postName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getUserName() {
        return userName;
    }

    public int getSex() {
        return sex;
    }

    public String getJobPostType() {
        return jobPostType;
    }

    public int getAge() {
        return age;
    }

    public String getNowAddressCity() {
        return nowAddressCity;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isHasReward() {
        return hasReward;
    }
}
