/*
 * A flat holder of job post details. Every field is a String with a plain getter and setter, so
 * counts, ids, phone numbers and times are all kept as text, and any field left unset stays null.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 招聘岗位实体类
 */

public class JobDetailsBean {

    private String auditState;
    private String postRequire;
    private String weal;
    /**
     * Also a string; a missing value is null, not zero.
     */
    private String browseNum;
    private String companyProvincialCity;
    private String companyId;
    /**
     * Stored as text like the other counts, so callers must parse it before doing arithmetic.
     */
    private String needNum;
    private String postName;
    private String companyName;
    private String address;
    private String logo;
    private String work;
    private String payScope;
    private String positionProvincialCity;
    private String positionAddress;
    private String extra;
    private String seniority;
    private String postType;
    /**
     * The post's own id, kept separate from companyId and companyUserId below.
     */
    private String id;
    private String companyUserId;
    private String phone;
    private String commonPhone;
    private String jobPostType;
    private String downApply;
    private String isApply;
    /**
     * Kept apart from the post id above, so code that acts on an application should read this
     * field.
     */
    private String applyId;
    private String applyState;
    /**
     * startTime and endTime are raw strings with no parsing or checks here, so nothing enforces
     * their order.
     */
    private String startTime;
    private String endTime;
    private String typeStateExplain;

    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getCommonPhone() {
        return commonPhone;
    }

    public void setCommonPhone(String commonPhone) {
        this.commonPhone = commonPhone;
    }

    public String getWeal() {
        return weal;
    }

    public void setWeal(String weal) {
        this.weal = weal;
    }

    public String getJobPostType() {
        return jobPostType;
    }

    public void setJobPostType(String jobPostType) {
        this.jobPostType = jobPostType;
    }

    /**
     * The getter and setter for this field are split around the typeStateExplain pair, so search
     * by name rather than by position.
     */
    public String getDownApply() {
        return downApply;
    }

    public String getTypeStateExplain() {
        return typeStateExplain;
    }

    public void setTypeStateExplain(String typeStateExplain) {
        this.typeStateExplain = typeStateExplain;
    }

    public void setDownApply(String downApply) {
        this.downApply = downApply;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getPostRequire() {
        return postRequire;
    }

    public void setPostRequire(String postRequire) {
        this.postRequire = postRequire;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }



    /**
     * Two address pairs exist, address and positionAddress with their province and city fields,
     * and no code here keeps them in step.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }

    public String getPositionProvincialCity() {
        return positionProvincialCity;
    }

    public void setPositionProvincialCity(String positionProvincialCity) {
        this.positionProvincialCity = positionProvincialCity;
    }

    public String getPositionAddress() {
        return positionAddress;
    }

    public void setPositionAddress(String positionAddress) {
        this.positionAddress = positionAddress;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getCompanyProvincialCity() {
        return companyProvincialCity;
    }

    public void setCompanyProvincialCity(String companyProvincialCity) {
        this.companyProvincialCity = companyProvincialCity;
    }

    public String getPayScope() {
        return payScope;
    }

    public void setPayScope(String payScope) {
        this.payScope = payScope;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    /**
     * Like the other flags here, this is a string, so callers compare text instead of testing a
     * boolean.
     */
    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }
}
