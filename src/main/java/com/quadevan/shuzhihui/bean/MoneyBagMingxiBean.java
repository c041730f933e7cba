/*
 * One page of wallet records, with no result-state wrapper; each record is four read-only strings.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 钱包明细（分页）
 */
public class MoneyBagMingxiBean {

    private List<MoneyBagMingxiItem> list;

    public List<MoneyBagMingxiItem> getList() {
        return list;
    }

    /**
     * 一条明细
     */
    public static class MoneyBagMingxiItem {

        private String typeId;
        private String origin;
        /**
         * amount is text here, unlike the double in CashInfoListBean, so summing needs parsing
         * first, e.g. "12.50" to 12.5.
         */
        private String amount;
        private String createTime;

        public String getTypeId() {
            return typeId;
        }

        public String getOrigin() {
            return origin;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
