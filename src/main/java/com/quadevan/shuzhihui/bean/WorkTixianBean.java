/*
 * Mutable record of one wage withdrawal: the target, a success code with its display text, the
 * amount and the creation time, each with a public getter and setter.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 工资提现记录
 */
public class WorkTixianBean {

    private String id;
    private String target;
    /**
     * An unset int reads 0, and the meanings of the codes are not defined in this class, so
     * successStr carries the readable form.
     */
    private int success;
    private String successStr;
    /**
     * The amount is text, so summing withdrawals needs parsing.
     */
    private String salary;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getSuccessStr() {
        return successStr;
    }

    public void setSuccessStr(String successStr) {
        this.successStr = successStr;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
