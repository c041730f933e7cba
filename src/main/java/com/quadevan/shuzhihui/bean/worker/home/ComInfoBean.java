/*
 * Groups one CompanyBean, a list of JobBean objects and a text flag into a single Serializable
 * object with direct accessors and no logic.
 */
package com.quadevan.shuzhihui.bean.worker.home;

import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.quadevan.shuzhihui.bean.base.JobBean;

import java.io.Serializable;
import java.util.List;

public class ComInfoBean implements Serializable{
    private CompanyBean clientCompanyDetailVo;
    private List<JobBean> companyPositionVo;
    private String hasAttention;

    public String getHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(String hasAttention) {
        this.hasAttention = hasAttention;
    }

    public CompanyBean getClientCompanyDetailVo() {
        return clientCompanyDetailVo;
    }

    public void setClientCompanyDetailVo(CompanyBean clientCompanyDetailVo) {
        this.clientCompanyDetailVo = clientCompanyDetailVo;
    }

    public List<JobBean> getCompanyPositionVo() {
        return companyPositionVo;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list, or to the
     * one the getter returns, show through this object; it is null until set.
     */
    public void setCompanyPositionVo(List<JobBean> companyPositionVo) {
        this.companyPositionVo = companyPositionVo;
    }
}
