/*
 * Holds one wage-income record: the employer, work date, pay amount and pay-type code, four float
 * hour counts (working, overtime, week, holiday), and a claim code with its display text. There
 * are no setters and no constructor, so from outside the fields can only be filled by reflection.
 * The class is Serializable with no declared serialVersionUID, so adding or removing a field
 * changes the derived id.
 */
package com.quadevan.shuzhihui.bean;

import java.io.Serializable;

/**
 * 工资收入记录
 */
public class WorkShouruBean implements Serializable {

    private String id;
    private String companyName;
    private String workDate;
    /**
     * Salary is text rather than a number, so totals across records need parsing; the float hour
     * fields read 0.0 when unset.
     */
    private String salary;
    private int salaryType; // 1 周薪
    private float workingHours;
    private float overWorkHours;
    private float weekWorkHours;
    private float holidayWorkHours;
    private int receive; // 0 可领取
    /**
     * This display text sits beside the numeric receive code, and nothing here keeps the two in
     * agreement.
     */
    private String receiveStr;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getSalary() {
        return salary;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public float getWorkingHours() {
        return workingHours;
    }

    public float getOverWorkHours() {
        return overWorkHours;
    }

    public float getWeekWorkHours() {
        return weekWorkHours;
    }

    public float getHolidayWorkHours() {
        return holidayWorkHours;
    }

    public int getReceive() {
        return receive;
    }

    public String getReceiveStr() {
        return receiveStr;
    }
}
