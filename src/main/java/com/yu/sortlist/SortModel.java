/*
 * Plain holder for one sortable entry: a display name, its romanized spelling and its sort
 * letters, all set through setters; SortAdapter groups rows by the first character of sortLetters,
 * so that field must be non-empty before display.
 */
package com.yu.sortlist;

/**
 * 按拼音排序的城市：名称、拼音和首字母（A-Z，其它为 #）
 */
public class SortModel {

    private String name;
    private String pingyin;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
