/*
 * Holds one job-detail response as plain mutable state: a numeric code, a message and a nested
 * DataBean with the fields of a single job posting (position, salary texts, enterprise, addresses,
 * reward values and counters). Nothing is computed here. Each getter returns its field as stored
 * and each setter overwrites it without checks, so null strings and zero ints pass straight
 * through. Readers reach the posting through getData(), which stays null until setData is called.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * Implements IBaseBean, the same interface that PermissionsBean implements, so both can be passed
 * wherever that type is expected.
 */
public class JobDetailBean implements IBaseBean {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from an explicit 0.
     */
    private int code;
    /**
     * Null until setData is called; callers must check it before reading any posting field.
     */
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
     * Static nested class, so it can be created on its own without a JobDetailBean instance; it
     * holds the fields of one posting.
     */
    public static class DataBean {

        private String educationStr;
        /**
         * The salary values are kept as text, not numbers; any comparison or arithmetic has to
         * parse them first, and they may be null.
         */
        private String hourSalary;
        private String activeTypeStr;
        /**
         * Kept as a raw string; no date parsing or format check happens in this class.
         */
        private String updateTime;
        /**
         * Like every int field here, it reads 0 when unset, which looks the same as a real value
         * of 0.
         */
        private int id;
        private String positionName;
        private String salary;
        /**
         * Stored as a bare int code; nothing in this class maps it to a label or limits its range.
         */
        private int positionType;
        private String ageLimit;
        private String salaryPackage;
        private int enterpriseId;
        private String jobDescription;
        private String inductionReward;
        private String requirements;
        private String logoImg;
        private String contactNumber;
        private String enterpriseName;
        private int rewardType;
        private String workAddress;
        /**
         * Held as one string; this class does not split it into separate tags.
         */
        private String positionTags;
        private String enterpriseAddress;
        /**
         * Another bare int code with no range check, defaulting to 0 like rewardType.
         */
        private int rewardLevel;
        /**
         * A plain counter copied in as given; nothing here increments it or keeps it from going
         * negative.
         */
        private int browseCount;
        private int deliveried;

        /**
         * The accessors below only read or overwrite their field: they do no trimming, defaulting
         * or validation, and getters return the stored reference itself.
         */
        public String getEducationStr() {
            return educationStr;
        }

        public void setEducationStr(String educationStr) {
            this.educationStr = educationStr;
        }

        public String getHourSalary() {
            return hourSalary;
        }

        public void setHourSalary(String hourSalary) {
            this.hourSalary = hourSalary;
        }

        public String getActiveTypeStr() {
            return activeTypeStr;
        }

        public void setActiveTypeStr(String activeTypeStr) {
            this.activeTypeStr = activeTypeStr;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public int getPositionType() {
            return positionType;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public String getAgeLimit() {
            return ageLimit;
        }

        public void setAgeLimit(String ageLimit) {
            this.ageLimit = ageLimit;
        }

        public String getSalaryPackage() {
            return salaryPackage;
        }

        public void setSalaryPackage(String salaryPackage) {
            this.salaryPackage = salaryPackage;
        }

        public int getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(int enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getJobDescription() {
            return jobDescription;
        }

        public void setJobDescription(String jobDescription) {
            this.jobDescription = jobDescription;
        }

        public String getInductionReward() {
            return inductionReward;
        }

        public void setInductionReward(String inductionReward) {
            this.inductionReward = inductionReward;
        }

        public String getRequirements() {
            return requirements;
        }

        public void setRequirements(String requirements) {
            this.requirements = requirements;
        }

        public String getLogoImg() {
            return logoImg;
        }

        public void setLogoImg(String logoImg) {
            this.logoImg = logoImg;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public void setWorkAddress(String workAddress) {
            this.workAddress = workAddress;
        }

        public String getPositionTags() {
            return positionTags;
        }

        public void setPositionTags(String positionTags) {
            this.positionTags = positionTags;
        }

        public String getEnterpriseAddress() {
            return enterpriseAddress;
        }

        public void setEnterpriseAddress(String enterpriseAddress) {
            this.enterpriseAddress = enterpriseAddress;
        }

        public int getRewardLevel() {
            return rewardLevel;
        }

        public void setRewardLevel(int rewardLevel) {
            this.rewardLevel = rewardLevel;
        }

        public int getBrowseCount() {
            return browseCount;
        }

        public void setBrowseCount(int browseCount) {
            this.browseCount = browseCount;
        }

        public int getDeliveried() {
            return deliveried;
        }

        public void setDeliveried(int deliveried) {
            this.deliveried = deliveried;
        }
    }
}
