/*
 * Read-only record of one person the user recommended: name, phone, post, company, working days,
 * an amount, and a list of application-progress entries, each with a status code and a time
 * string.
 */
package com.quadevan.shuzhihui.bean.worker.home;

import java.util.List;

/**
 * 我推荐的人
 */
public class MyTuiJianBean {

    private String userName;
    private String linkPhone;
    private String postName;
    private String companyName;
    private String workDays;
    /**
     * The working days and the amount are strings, so totals across records need parsing.
     */
    private String amount;
    private List<ApplyStatusVosBean> applyStatusVos;

    public String getUserName() {
        return userName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getPostName() {
        return postName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWorkDays() {
        return workDays;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Returns the stored list, not a copy, and null if it was never assigned.
     */
    public List<ApplyStatusVosBean> getApplyStatusVos() {
        return applyStatusVos;
    }

    /**
     * 报名进度：状态与时间
     */
    public static class ApplyStatusVosBean {

        /**
         * This has the same shape as JobBean.ApplyStatus but is not Serializable, so the two
         * cannot be swapped where serialization is needed; status reads 0 when unset.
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
