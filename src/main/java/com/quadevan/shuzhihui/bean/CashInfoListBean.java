/*
 * Wallet detail response nesting the envelope, a DataBean holding the list, and ListBean rows.
 * Every level has getters and setters, so instances can also be assembled by hand.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 钱包明细列表
 */
public class CashInfoListBean {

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

    /**
     * list stays null until it is set, so callers should check it before iterating.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One record; amount is a double and origin and state are int codes, so absent values read
         * as 0.0 and 0, not null.
         */
        public static class ListBean {

            /**
             * Being a double, 0.1 plus 0.2 sums to 0.30000000000000004, so round amounts before
             * showing them.
             */
            private double amount;
            private String createTime;
            private int origin;
            private int state;

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getOrigin() {
                return origin;
            }

            public void setOrigin(int origin) {
                this.origin = origin;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
