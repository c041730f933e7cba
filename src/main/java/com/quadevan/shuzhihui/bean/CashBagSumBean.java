/*
 * Wallet balance response whose data is a primitive double, so a missing balance reads as 0.0
 * rather than null; all three fields have setters.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 钱包余额
 */
public class CashBagSumBean {

    private String resultState;
    private String msg;
    private double data;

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

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }
}
