/*
 * Holds two text properties in a Serializable object whose fields carry an m prefix that the
 * accessors drop, so mIdName is read and written as idName.
 */
package com.quadevan.shuzhihui.bean.worker.personal;

import java.io.Serializable;

public class ContractIdInfoBean implements Serializable{
    private String mIdName;
    private String mIdNameInfo;

    public String getIdName() {
        return mIdName;
    }

    public void setIdName(String idName) {
        mIdName = idName;
    }

    public String getIdNameInfo() {
        return mIdNameInfo;
    }

    public void setIdNameInfo(String idNameInfo) {
        mIdNameInfo = idNameInfo;
    }
}
