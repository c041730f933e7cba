/*
 * Mutable record of one company asset: id, asset code and name, price, purchase date, remark,
 * supplier with phone, and the current user with phone. Every field is a string with a getter and
 * setter, so callers can both read a fetched asset and assemble or edit one field by field. The
 * class is Serializable with no declared serialVersionUID, so adding or removing fields changes
 * the derived id and breaks loading of older serialized copies.
 */
package com.quadevan.shuzhihui.bean.company.personal;

import java.io.Serializable;

/**
 * 资产
 */
public class AssetsBean implements Serializable {

    /**
     * The id and assetsCode are independent strings; nothing here ties one to the other or checks
     * either for duplicates.
     */
    private String id;
    private String assetsCode;
    private String assetsName;
    /**
     * The price is text, so it is not validated as a number; an empty or malformed value passes
     * through unchanged, and arithmetic needs parsing.
     */
    private String price;
    /**
     * The purchase date is a string with no format enforced.
     */
    private String purchaseDate;
    private String remark;
    private String supplier;
    private String supplierPhone;
    /**
     * The user and the user's phone are set independently, so changing the user without also
     * calling setUsingPhone leaves the previous phone attached.
     */
    private String usingPerson;
    private String usingPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssetsCode() {
        return assetsCode;
    }

    public void setAssetsCode(String assetsCode) {
        this.assetsCode = assetsCode;
    }

    public String getAssetsName() {
        return assetsName;
    }

    public void setAssetsName(String assetsName) {
        this.assetsName = assetsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public String getUsingPerson() {
        return usingPerson;
    }

    public void setUsingPerson(String usingPerson) {
        this.usingPerson = usingPerson;
    }

    public String getUsingPhone() {
        return usingPhone;
    }

    public void setUsingPhone(String usingPhone) {
        this.usingPhone = usingPhone;
    }
}
