/*
 * Maps paged list replies: a status, a message and a data object with a last-page flag and a list
 * of position rows. Each row holds position details ready to display, mostly as strings. The
 * nested static classes mirror how the reply is nested, and there is no logic beyond getters and
 * setters.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

import java.util.List;

/**
 * 职位列表（搜索、热招、同类职位、门店、公司、投递记录等分页列表）
 */
public class CommonListBean implements IBaseBean {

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
         * The accessors follow boolean bean naming, isLastPage and setLastPage, which name the
         * property lastPage.
         */
        private boolean isLastPage;
        /**
         * No empty default is set, so list is null unless the reply provides one.
         */
        private List<ListBean> list;

        public boolean isLastPage() {
            return isLastPage;
        }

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
             * An int, so a row without an id reads as 0.
             */
            private int id;
            private String positionName;
            /**
             * Held as ready-made text. No code-to-label mapping happens in this class.
             */
            private String activeTypeStr;
            private String ageLimit;
            private String educationStr;
            private String enterpriseName;
            private String logoImg;
            private String positionArea;
            /**
             * Held as one String. No splitting into separate tags is done here.
             */
            private String positionTags;
            /**
             * An int that stays 0 when the reply leaves it out.
             */
            private int rewardLevel;
            /**
             * hourSalary and salary are Strings kept as the reply gives them, with no number
             * parsing or formatting.
             */
            private String hourSalary;
            private String salary;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPositionName() {
                return positionName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public String getActiveTypeStr() {
                return activeTypeStr;
            }

            public void setActiveTypeStr(String activeTypeStr) {
                this.activeTypeStr = activeTypeStr;
            }

            public String getAgeLimit() {
                return ageLimit;
            }

            public void setAgeLimit(String ageLimit) {
                this.ageLimit = ageLimit;
            }

            public String getEducationStr() {
                return educationStr;
            }

            public void setEducationStr(String educationStr) {
                this.educationStr = educationStr;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public void setEnterpriseName(String enterpriseName) {
                this.enterpriseName = enterpriseName;
            }

            public String getLogoImg() {
                return logoImg;
            }

            public void setLogoImg(String logoImg) {
                this.logoImg = logoImg;
            }

            public String getPositionArea() {
                return positionArea;
            }

            public void setPositionArea(String positionArea) {
                this.positionArea = positionArea;
            }

            public String getPositionTags() {
                return positionTags;
            }

            public void setPositionTags(String positionTags) {
                this.positionTags = positionTags;
            }

            public int getRewardLevel() {
                return rewardLevel;
            }

            public void setRewardLevel(int rewardLevel) {
                this.rewardLevel = rewardLevel;
            }

            public String getHourSalary() {
                return hourSalary;
            }

            public void setHourSalary(String hourSalary) {
                this.hourSalary = hourSalary;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }
        }
    }
}
