/*
 * Serializable work-experience record with getters and setters for every field. It is built either
 * empty or through the seven-argument constructor, and its times are kept as unparsed strings.
 */
package com.quadevan.shuzhihui.bean;

import java.io.Serializable;

/**
 * 工作经验
 */
public class ExperienceObj implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so changing the
     * fields makes older serialized copies unreadable.
     */
    private String company;
    private String endTime;
    private String position;
    private String startTime;
    private String createTime;
    private String userId;
    private String id;

    /**
     * The no-argument form leaves all seven fields null.
     */
    public ExperienceObj() {
    }

    /**
     * Argument order puts endTime second and startTime fourth, with position between them; both
     * are plain strings, so swapping them still compiles and goes unnoticed.
     */
    public ExperienceObj(String company, String endTime, String position, String startTime, String createTime, String userId, String id) {
        this.company = company;
        this.endTime = endTime;
        this.position = position;
        this.startTime = startTime;
        this.createTime = createTime;
        this.userId = userId;
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
