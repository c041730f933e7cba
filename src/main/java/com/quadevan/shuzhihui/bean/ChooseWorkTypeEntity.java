/*
 * An id and display-name pair, both changeable through setters; nothing enforces unique ids or
 * non-empty names.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 工种
 */
public class ChooseWorkTypeEntity {

    private String id;
    private String craftsName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCraftsName() {
        return craftsName;
    }

    public void setCraftsName(String craftsName) {
        this.craftsName = craftsName;
    }
}
