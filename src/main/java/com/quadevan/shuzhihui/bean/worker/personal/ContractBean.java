/*
 * Holds two int properties and five text properties in a Serializable object, each with a direct
 * getter and setter and no checks.
 */
package com.quadevan.shuzhihui.bean.worker.personal;

import java.io.Serializable;

public class ContractBean implements Serializable {

    private String factoryName;
    /**
     * id and isWritten are ints, so they read as 0 until set and are never null; isWritten is a
     * number, not a boolean, so callers compare it against integer values.
     */
    private int id;
    private int isWritten;
    private String contract;
    private String items;
    private String itemsInfo;
    private String contractDownloadUrl;

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsWritten() {
        return isWritten;
    }

    public void setIsWritten(int isWritten) {
        this.isWritten = isWritten;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getItemsInfo() {
        return itemsInfo;
    }

    public void setItemsInfo(String itemsInfo) {
        this.itemsInfo = itemsInfo;
    }

    public String getContractDownloadUrl() {
        return contractDownloadUrl;
    }

    /**
     * Stores the text unchanged; it is not parsed or validated here, so a malformed or null value
     * only surfaces when a caller uses it.
     */
    public void setContractDownloadUrl(String contractDownloadUrl) {
        this.contractDownloadUrl = contractDownloadUrl;
    }
}
