/*
 * Models one page of a list response: an integer code, a msg string and a DataBean that pairs an
 * isLastPage flag with a list of ListBean entries. Each entry carries an int id plus enterprise
 * name, area, scale, industry and logo image strings. The types nest three deep and only hold
 * values. The flag and the list are read from the same DataBean, so a reader gets both from
 * getData().
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

import java.util.List;

/**
 * 关注企业列表
 */
public class FocusCompanyListBean implements IBaseBean {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * Defaults to false, so a DataBean whose flag is never set reads as having more pages.
         */
        private boolean isLastPage;
        /**
         * Stays null until set, so getList() can return null rather than an empty list.
         */
        private List<ListBean> list;

        public boolean isLastPage() {
            return isLastPage;
        }

        /**
         * The accessors are named setLastPage and isLastPage while the field is isLastPage, so
         * code that maps properties by accessor name sees a property called lastPage, not
         * isLastPage.
         */
        public void setLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Defaults to 0 when unset, so a value of 0 does not by itself show that an id was
             * stored.
             */
            private int id;
            private String enterpriseName;
            private String enterpriseArea;
            private String enterpriseScale;
            private String industry;
            private String logoImg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public void setEnterpriseName(String enterpriseName) {
                this.enterpriseName = enterpriseName;
            }

            public String getEnterpriseArea() {
                return enterpriseArea;
            }

            public void setEnterpriseArea(String enterpriseArea) {
                this.enterpriseArea = enterpriseArea;
            }

            public String getEnterpriseScale() {
                return enterpriseScale;
            }

            public void setEnterpriseScale(String enterpriseScale) {
                this.enterpriseScale = enterpriseScale;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getLogoImg() {
                return logoImg;
            }

            public void setLogoImg(String logoImg) {
                this.logoImg = logoImg;
            }
        }
    }
}
