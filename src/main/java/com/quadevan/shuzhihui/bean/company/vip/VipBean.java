/*
 * Holds eleven text properties, each read and written directly through its own getter and setter,
 * with null as the only default and no checks.
 */
package com.quadevan.shuzhihui.bean.company.vip;

/**
 * Every field, including those that read like amounts or counts, is a String, so any sum,
 * comparison or decrement needs parsing first and must cope with null or non-numeric text.
 */
public class VipBean {
    private String account;
    private String balance;
    private String freeBalance;
    private String freePosition;
    private String freeRefresh;
    private String freeResume;
    /**
     * isVip is text rather than boolean, so callers must compare it with equals against whatever
     * value the filling code uses; null means it was never set.
     */
    private String isVip;
    private String positionCount;
    private String refreshCount;
    private String resumeCount;
    private String userId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Stores the text unchanged; nothing keeps balance and freeBalance consistent with each other.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFreeBalance() {
        return freeBalance;
    }

    public void setFreeBalance(String freeBalance) {
        this.freeBalance = freeBalance;
    }

    public String getFreePosition() {
        return freePosition;
    }

    public void setFreePosition(String freePosition) {
        this.freePosition = freePosition;
    }

    public String getFreeRefresh() {
        return freeRefresh;
    }

    public void setFreeRefresh(String freeRefresh) {
        this.freeRefresh = freeRefresh;
    }

    public String getFreeResume() {
        return freeResume;
    }

    public void setFreeResume(String freeResume) {
        this.freeResume = freeResume;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(String positionCount) {
        this.positionCount = positionCount;
    }

    public String getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(String refreshCount) {
        this.refreshCount = refreshCount;
    }

    public String getResumeCount() {
        return resumeCount;
    }

    public void setResumeCount(String resumeCount) {
        this.resumeCount = resumeCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
