/*
 * Wraps the trade-list response: a status string, a message, and a list of trades, each holding an
 * id and a name.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 工种（craftApi/findListEntity.app）
 */
public class WorkTypeBean {

    private String resultState;
    private String msg;
    /**
     * The getter returns this same list reference, so a caller that modifies it changes the bean;
     * the list is null if never assigned.
     */
    private List<WorkType> data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public List<WorkType> getData() {
        return data;
    }

    public static class WorkType {

        private String id;
        private String craftsName;

        public String getId() {
            return id;
        }

        public String getCraftsName() {
            return craftsName;
        }
    }
}
