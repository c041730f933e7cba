/*
 * Read-only description of one posted order: id, avatar, position, backInfo, creation time,
 * company, the closed flag, work content, welfare, demand, remark, contact, and start and end
 * dates. There are no setters, so from outside a field can only change through reflection.
 */
package com.quadevan.shuzhihui.bean.company.personal;

/**
 * 发单
 */
public class FaDanBean {

    private String id;
    private String headImg;
    private String position;
    private String backInfo;
    private String createTime;
    private String companyName;
    /** 是否结单(0:未结单 1:已结单) */
    private int over;
    private String workContent;
    private String welfare;
    private String demand;
    private String remark;
    private String contactInfo;
    /**
     * The start and end dates are strings; nothing here checks that the start precedes the end.
     */
    private String startDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPosition() {
        return position;
    }

    public String getBackInfo() {
        return backInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Returns 0 when the value was never set, which under the field's code means not closed.
     */
    public int getOver() {
        return over;
    }

    public String getWorkContent() {
        return workContent;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getDemand() {
        return demand;
    }

    public String getRemark() {
        return remark;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
