/*
 * Mutable response for one page of store positions: resultState and msg, then data holding
 * first-page and last-page flags and the list of position rows. Each row carries an id, position
 * name, salary, backSalary, factory and address, and its id is an int, unlike the String id in
 * StorePostBean. The page flags are primitive booleans, so both read false when unset, which looks
 * like a middle page rather than a first or last one. Rows are reached through
 * getData().getList(), and both steps can be null when unset.
 */
package com.quadevan.shuzhihui.bean.worker.personal;

import java.util.List;

/**
 * 门店岗位列表（分页）
 */
public class StorePostListBean {

    /**
     * The status is a String, so compare it with equals rather than ==.
     */
    private String resultState;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A single-page response would carry both flags as true; if they were never set, both read
         * false.
         */
        private boolean isFirstPage;
        private boolean isLastPage;
        private List<ListBean> list;

        public boolean isFirstPage() {
            return isFirstPage;
        }

        /**
         * The setters are named setIsFirstPage and setIsLastPage, while the getters are
         * isFirstPage() and isLastPage().
         */
        public void setIsFirstPage(boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the given list reference directly; later changes to that list show through this
         * bean.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * An int id reads 0 when unset, which cannot be told apart from an explicit id of 0.
             */
            private int id;
            private String positionName;
            private String salary;
            /**
             * The salary values are text, so comparing or summing them requires parsing.
             */
            private String backSalary;
            private String factory;
            private String address;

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

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public String getBackSalary() {
                return backSalary;
            }

            public void setBackSalary(String backSalary) {
                this.backSalary = backSalary;
            }

            public String getFactory() {
                return factory;
            }

            public void setFactory(String factory) {
                this.factory = factory;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
