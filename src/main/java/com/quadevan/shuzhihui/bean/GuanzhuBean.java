/*
 * Wraps a response made of a message text, a result state string and a nested Datasss that holds
 * one page of company entries with its page index and total page count.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 *接收返回企业信息实体类
 *
 */

public class GuanzhuBean {

    /**
     * Stays null unless it is set, so callers should check it before reading the page.
     */
    private Datasss data;
    private String msg;
    private String resultState;

    public Datasss getData() {
        return data;
    }

    public void setData(Datasss data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResultState() {
        return resultState;
    }

    public void setResultState(String resultState) {
        this.resultState = resultState;
    }

    /**
     * Datasss is an inner (non-static) class, so each instance is tied to an enclosing GuanzhuBean
     * object.
     */
    public class Datasss {

        /**
         * Reuses the entry type nested in CompanyInfoBean instead of defining its own.
         */
        private List<CompanyInfoBean.CompanyInfoEntity> listMap;
        private String pageIndex;
        /**
         * Like pageIndex, this is a string, so numeric comparisons need parsing first.
         */
        private String totalPage;

        public List<CompanyInfoBean.CompanyInfoEntity> getListMap() {
            return listMap;
        }

        public void setListMap(List<CompanyInfoBean.CompanyInfoEntity> listMap) {
            this.listMap = listMap;
        }

        public String getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(String pageIndex) {
            this.pageIndex = pageIndex;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }
    }
}
