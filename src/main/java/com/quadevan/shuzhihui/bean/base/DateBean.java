/*
 * Wraps the server-time response as data.date, a string whose format is not fixed here; getData()
 * is null if unset.
 */
package com.quadevan.shuzhihui.bean.base;

/**
 * 服务器时间
 */
public class DateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String date;

        public String getDate() {
            return date;
        }
    }
}
