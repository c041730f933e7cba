/*
 * Carries one job posting: the company's identity, logo, address and phone; the post name and type
 * with its display text; pay range, benefits, location, work description and requirements; reward
 * amounts, working days and remaining headcount; a flow state with its text; timestamps; and a
 * list of application-progress entries. The numeric codes are ints that read 0 when unset, while
 * their display strings are stored separately and never derived here. Setters exist for the
 * company, post name, type, pay, benefit, location, flow-state and update-time fields, so callers
 * can edit those locally; the rest are read-only from outside. The class and its nested
 * ApplyStatus are both Serializable, so a whole posting can be serialized together with its
 * progress entries.
 */
package com.quadevan.shuzhihui.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * 职位（招聘岗位）
 */
public class JobBean implements Serializable {

    private String id;
    private String companyId;
    private String companyName;
    private String logo;
    private String companyAddress;
    private String applyId;
    private String commonPhone;
    private String postName;
    /**
     * The postType code and postTypeStr are independent: calling setPostType does not update
     * postTypeStr, so the text can still describe the old code.
     */
    private int postType;
    private String postTypeStr;
    private String jobPostType;
    private String payScope;
    private String weal;
    private String provincialCity;
    private String address;
    private String work;
    private String postRequire;
    private String extra;
    private String viewCount;
    /**
     * The reward ints read 0 when unset, so an absent reward and a zero reward look the same.
     */
    private int rewardAmount;
    private int notReward;
    private String workDays;
    /**
     * Remaining headcount and working days are strings, so numeric checks need parsing.
     */
    private String remainingNeed;
    /**
     * As with postType, setFlowState and setFlowStateStr must both be called to keep the code and
     * its text consistent.
     */
    private int flowState;
    private String flowStateStr;
    private String createTime;
    private String updateTime;
    /**
     * Every element must be Serializable, as ApplyStatus is, and so must the list implementation;
     * otherwise serializing a JobBean throws NotSerializableException.
     */
    private List<ApplyStatus> applyStatus;

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getCommonPhone() {
        return commonPhone;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getPostTypeStr() {
        return postTypeStr;
    }

    public String getJobPostType() {
        return jobPostType;
    }

    public void setJobPostType(String jobPostType) {
        this.jobPostType = jobPostType;
    }

    public String getPayScope() {
        return payScope;
    }

    public void setPayScope(String payScope) {
        this.payScope = payScope;
    }

    public String getWeal() {
        return weal;
    }

    public void setWeal(String weal) {
        this.weal = weal;
    }

    public String getProvincialCity() {
        return provincialCity;
    }

    public void setProvincialCity(String provincialCity) {
        this.provincialCity = provincialCity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWork() {
        return work;
    }

    public String getPostRequire() {
        return postRequire;
    }

    public String getExtra() {
        return extra;
    }

    public String getViewCount() {
        return viewCount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getNotReward() {
        return notReward;
    }

    public String getWorkDays() {
        return workDays;
    }

    public String getRemainingNeed() {
        return remainingNeed;
    }

    public int getFlowState() {
        return flowState;
    }

    public void setFlowState(int flowState) {
        this.flowState = flowState;
    }

    public String getFlowStateStr() {
        return flowStateStr;
    }

    public void setFlowStateStr(String flowStateStr) {
        this.flowStateStr = flowStateStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The getter returns the stored list itself, not a copy, and null if it was never assigned.
     */
    public List<ApplyStatus> getApplyStatus() {
        return applyStatus;
    }

    /** 报名进度：状态与时间 */
    public static class ApplyStatus implements Serializable {

        /**
         * Status reads 0 when unset; the meanings of the codes are not defined in this class.
         */
        private int status;
        private String statusTime;

        public int getStatus() {
            return status;
        }

        public String getStatusTime() {
            return statusTime;
        }
    }
}
