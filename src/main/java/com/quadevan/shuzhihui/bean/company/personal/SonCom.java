/*
 * Read-only subsidiary entry: an id, a name, and an int audit state that reads 0 when unset.
 */
package com.quadevan.shuzhihui.bean.company.personal;

/**
 * 子公司（审核状态 3 为已通过）
 */
public class SonCom {

    private String id;
    private String companyName;
    private int auditState;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getAuditState() {
        return auditState;
    }
}
