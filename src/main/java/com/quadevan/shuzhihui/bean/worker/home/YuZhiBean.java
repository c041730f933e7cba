/*
 * Holds an int amount, a text timestamp and a boolean flag as plain properties with direct
 * accessors.
 */
package com.quadevan.shuzhihui.bean.worker.home;

public class YuZhiBean {
    /**
     * advanceAmount reads as 0 and settlement as false until set, so those defaults look the same
     * as real values.
     */
    private int advanceAmount;
    private String createTime;
    private boolean settlement;

    public int getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(int advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSettlement() {
        return settlement;
    }

    public void setSettlement(boolean settlement) {
        this.settlement = settlement;
    }
}
