/*
 * Holds six text properties in a Serializable object, each read and written directly through its
 * getter and setter with no parsing or checks.
 */
package com.quadevan.shuzhihui.bean.worker.personal;

import java.io.Serializable;

public class PunchBean implements Serializable{

    /**
     * Times and the date are raw strings and nothing links them, so an end time earlier than the
     * start time, or a null address for one side, is stored as given.
     */
    private String endTime;
    private String offWorkAddress;
    private String punchDate;
    private String startTime;
    private String workAddress;
    private String punchType;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOffWorkAddress() {
        return offWorkAddress;
    }

    public void setOffWorkAddress(String offWorkAddress) {
        this.offWorkAddress = offWorkAddress;
    }

    public String getPunchDate() {
        return punchDate;
    }

    public void setPunchDate(String punchDate) {
        this.punchDate = punchDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }
}
