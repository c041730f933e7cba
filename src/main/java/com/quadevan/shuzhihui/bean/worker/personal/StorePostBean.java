/*
 * Mutable detail of one store position: id, position name, salary, backSalary, factory, address,
 * caption, requirements, store name and work text, all strings with a getter and setter. It
 * repeats the row fields of StorePostListBean and adds the caption, requirements, store name and
 * work. Its id is a String while the list row's id is an int, so moving between the two needs
 * conversion.
 */
package com.quadevan.shuzhihui.bean.worker.personal;

/**
 * 门店岗位详情
 */
public class StorePostBean {

    private String id;
    private String positionName;
    /**
     * The salary and backSalary are text, not numbers; they are not validated, and arithmetic
     * needs parsing.
     */
    private String salary;
    private String backSalary;
    private String factory;
    private String address;
    private String caption;
    private String requirements;
    private String storeName;
    private String work;

    public String getId() {
        return id;
    }

    /**
     * When converting from the list row's int id, String.valueOf(42) gives "42". The reverse
     * direction uses Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getBackSalary() {
        return backSalary;
    }

    public void setBackSalary(String backSalary) {
        this.backSalary = backSalary;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
