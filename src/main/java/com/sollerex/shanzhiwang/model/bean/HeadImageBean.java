/*
 * Carries only an integer code and a msg string with no data section, so a reader learns the
 * outcome from those two fields alone.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 头像
 */
public class HeadImageBean implements IBaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
