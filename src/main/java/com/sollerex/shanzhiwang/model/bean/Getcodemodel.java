/*
 * Holds just an integer code and a message string, without the IBaseBean marker that the sibling
 * response types implement; both start as 0 and null.
 */
package com.sollerex.shanzhiwang.model.bean;

/**
 * 修改密码结果
 */
public class Getcodemodel {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
