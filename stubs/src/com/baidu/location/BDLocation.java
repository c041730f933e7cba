// Stands in for the Baidu location SDK's BDLocation (com.baidu.location, not served by any registry):
// the place a location request found.
package com.baidu.location;

/**
 * Holds coordinates and address parts exactly as set, defaulting to zero or null, with none of the
 * SDK class's location type, radius or time.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
