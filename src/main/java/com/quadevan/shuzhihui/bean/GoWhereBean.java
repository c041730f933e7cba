/*
 * Read-only destination entry of id, name and phone strings, with no check on the phone text.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 信息去向（企业设置，员工上传身份证信息时选择）
 */
public class GoWhereBean {

    private String id;
    private String purposeName;
    private String purposePhone;

    public String getId() {
        return id;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public String getPurposePhone() {
        return purposePhone;
    }
}
