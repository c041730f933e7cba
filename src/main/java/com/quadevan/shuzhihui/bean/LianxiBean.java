/*
 * Envelope whose data is a direct list of contact entries, each with a title, contact person,
 * phone and qq, all read-only strings.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 联系我们（contactUsApi/findContactUs.app）
 */
public class LianxiBean {

    private String resultState;
    private String msg;
    private List<LianXiObj> data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public List<LianXiObj> getData() {
        return data;
    }

    public static class LianXiObj {

        private String title;
        private String linkMan;
        private String linkPhone;
        /**
         * qq is kept as a string, so leading zeros survive and no numeric range applies.
         */
        private String qq;

        public String getTitle() {
            return title;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public String getQq() {
            return qq;
        }
    }
}
