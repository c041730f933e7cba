/*
 * Read-only holder for one member's entitlement details: membership kind, expiry, support hotline,
 * and the assigned salesperson's name and phone, all kept as strings.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 会员权益：会员类型、到期时间、客服热线与专属销售
 */
public class VipPowerBean {

    private String memberType;
    /**
     * The expiry is plain text rather than a date type, so any comparison against today needs
     * parsing first.
     */
    private String endDate;
    private String customerPhone;
    private String saleName;
    private String salePhone;

    public String getMemberType() {
        return memberType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getSaleName() {
        return saleName;
    }

    public String getSalePhone() {
        return salePhone;
    }
}
