/*
 * Holds only data, whose single moneyRule string is returned as received; there is no result
 * state.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 返现规则
 */
public class GuizeBena {

    private GuizeObj data;

    public GuizeObj getData() {
        return data;
    }

    public static class GuizeObj {

        private String moneyRule;

        public String getMoneyRule() {
            return moneyRule;
        }
    }
}
