/*
 * The outer class only namespaces the entity, which extends JobBean by one positionId string.
 */
package com.quadevan.shuzhihui.bean;

import com.quadevan.shuzhihui.bean.base.JobBean;

/**
 * 旧首页招聘职位
 */
public class FirstPageZhaopinBean {

    public static class FirstPageZhaopinEntity extends JobBean {

        private String positionId;

        public String getPositionId() {
            return positionId;
        }
    }
}
