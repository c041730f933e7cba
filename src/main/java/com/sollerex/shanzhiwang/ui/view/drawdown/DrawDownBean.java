/*
 * Has no setters: it holds a title, a list of strings and an optional type. The two-argument
 * constructor leaves type null.
 */
package com.sollerex.shanzhiwang.ui.view.drawdown;

import java.util.ArrayList;

/**
 * 下拉选项：标题、选项列表和筛选类型
 */
public class DrawDownBean {

    private String title;
    /**
     * Stored as passed in, so later changes to the caller's list show through getList().
     */
    private ArrayList<String> list;
    /**
     * 筛选类型，如 positionType、activeType、rewardType
     */
    private String type;

    public DrawDownBean(String title, ArrayList<String> list) {
        this.title = title;
        this.list = list;
    }

    public DrawDownBean(String title, ArrayList<String> list, String type) {
        this.title = title;
        this.list = list;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public String getType() {
        return type;
    }
}
