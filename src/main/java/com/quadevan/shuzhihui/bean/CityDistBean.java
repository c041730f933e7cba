/*
 * Envelope carrying a plain list of cities, each an id and name pair; every field has a setter.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 已开通的城市
 */
public class CityDistBean {

    private String resultState;
    private String msg;
    /**
     * Unlike the object-wrapped lists elsewhere, data is the list itself, so there is no listMap
     * step.
     */
    private List<CityHaveObj> data;

    public String getResultState() {
        return resultState;
    }

    public void setResultState(String resultState) {
        this.resultState = resultState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CityHaveObj> getData() {
        return data;
    }

    public void setData(List<CityHaveObj> data) {
        this.data = data;
    }

    /**
     * One city; id is a String, so compare it with equals, not ==.
     */
    public static class CityHaveObj {

        private String id;
        private String cityName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
