/*
 * Mutable response for the payslip list: resultState, msg, and a list of entries, each holding an
 * id and a factory name, all with getters and setters.
 */
package com.quadevan.shuzhihui.bean.worker.personal;

import java.util.List;

/**
 * 工资单列表
 */
public class SalarySheetListBean {

    /**
     * The status is a String, so compare it with equals, since == tests reference identity.
     */
    private String resultState;
    private String msg;
    private List<DataBean> data;

    public String getResultState() {
        return resultState;
    }

    public void setResultState(String resultState) {
        this.resultState = resultState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show through this
     * bean.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String factory;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }
    }
}
