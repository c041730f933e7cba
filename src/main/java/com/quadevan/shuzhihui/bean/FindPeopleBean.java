/*
 * Holds one page of results: a list of entries plus the page index and total page count, both kept
 * as strings.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 *返回找人实体类
 *
 */

public class FindPeopleBean {
    private List<FindPeopleEntity> newResumeList;
    /**
     * Kept as text, so callers must parse it before doing page arithmetic such as comparing it
     * with totalPage.
     */
    private String pageIndex;
    private String totalPage;

    public List<FindPeopleEntity> getNewResumeList() {
        return newResumeList;
    }

    public void setNewResumeList(List<FindPeopleEntity> newResumeList) {
        this.newResumeList = newResumeList;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
