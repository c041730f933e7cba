/*
 * Generic envelope pairing a status string and a message with a payload of type T.
 */
package com.quadevan.shuzhihui.bean.base;

/**
 * 接口的统一返回：resultState（"1" 成功）、msg、data
 */
public class BaseHttpResultBean<T> {

    /**
     * Because this is a String, compare it with equals; == tests reference identity.
     */
    private String resultState;
    private String msg;
    /**
     * Because of type erasure, nothing in this class checks that data really is a T. A wrong type
     * surfaces as a ClassCastException at the point where the caller uses it.
     */
    private T data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
