/*
 * Mutable holder for ID-card fields: name, nationality, ID number, address, issuing organ and
 * validity period, all strings with getters and setters. The class is Serializable with no
 * declared serialVersionUID, so changing its fields changes the derived id.
 */
package com.quadevan.shuzhihui.bean.base;

import java.io.Serializable;

/**
 * 读卡器读出的身份证信息
 */
public class SfzBean implements Serializable {

    private String name;
    private String nationality;
    /**
     * Kept as a string, so a trailing letter and leading zeros survive intact; no format check
     * happens here.
     */
    private String idNumber;
    private String address;
    private String organ;
    /**
     * The validity period is one string, and splitting it into a start and an end is left to
     * callers.
     */
    private String period;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrgan() {
        return organ;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
