// Stands in for the Baidu location SDK's LocationClientOption (com.baidu.location, not served by any registry):
// the request's options, kept as set.
package com.baidu.location;

public class LocationClientOption {

    private boolean isNeedAddress;
    private boolean openGps;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
