/*
 * Envelope whose data is directly a list of ExperienceObj, the same item type that
 * PersonalDetailsBean uses.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 工作经验列表（workExperienceApi/findUserWorkExperience.app）
 */
public class ExperienceBean {

    private String resultState;
    private String msg;
    private List<ExperienceObj> data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public List<ExperienceObj> getData() {
        return data;
    }
}
