/*
 * Read-only store details: id, name, logo, images, address, resident with phone, and a spare
 * phone. The class is Serializable, so a store can be passed on whole.
 */
package com.quadevan.shuzhihui.bean.worker.personal;

import java.io.Serializable;

/**
 * 门店
 */
public class StoreBean implements Serializable {

    private String id;
    private String storeName;
    private String storeLogo;
    /**
     * The images are one string, not a list; any splitting into separate images happens outside
     * this class.
     */
    private String storeImages;
    private String storeAddress;
    private String resident;
    private String residentPhone;
    /**
     * The spare phone is independent of residentPhone, and either may be unset.
     */
    private String sparePhone;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreImages() {
        return storeImages;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getResident() {
        return resident;
    }

    public String getResidentPhone() {
        return residentPhone;
    }

    public String getSparePhone() {
        return sparePhone;
    }
}
