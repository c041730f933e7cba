/*
 * Only a data list of FirstPageZhaopinEntity, with no result state or message alongside.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 旧首页职位列表
 */
public class CompanyListBean {

    private List<FirstPageZhaopinBean.FirstPageZhaopinEntity> data;

    public List<FirstPageZhaopinBean.FirstPageZhaopinEntity> getData() {
        return data;
    }
}
