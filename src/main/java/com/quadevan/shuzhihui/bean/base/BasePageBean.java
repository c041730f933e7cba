/*
 * Holds one page of results as a list of T; the getter returns the stored reference, which is null
 * when unset.
 */
package com.quadevan.shuzhihui.bean.base;

import java.util.List;

/**
 * 分页数据：当页的列表
 */
public class BasePageBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
