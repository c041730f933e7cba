/*
 * Inherits all resume fields from FirstPageResumeEntity and adds one read-only id string.
 */
package com.quadevan.shuzhihui.bean;

import com.quadevan.shuzhihui.bean.base.FirstPageResumeEntity;

/**
 * 找人才列表中的一份简历（旧接口），带求职者的用户id
 */
public class FindPeopleEntity extends FirstPageResumeEntity {

    private String workUserId;

    public String getWorkUserId() {
        return workUserId;
    }
}
