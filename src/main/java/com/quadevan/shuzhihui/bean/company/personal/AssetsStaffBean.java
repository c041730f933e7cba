/*
 * Read-only identity of one staff member for asset handling (id, name and phone), Serializable so
 * it can be passed on whole.
 */
package com.quadevan.shuzhihui.bean.company.personal;

import java.io.Serializable;

/**
 * 资产管理中的员工
 */
public class AssetsStaffBean implements Serializable {

    private String id;
    private String staffName;
    private String phone;

    public String getId() {
        return id;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getPhone() {
        return phone;
    }
}
