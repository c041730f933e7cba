/*
 * Holds a reply's status code and message, exposed through IBaseBean so a reply can be checked
 * without knowing its payload type.
 */
package com.sollerex.shanzhiwang.base;

/**
 * 接口返回的基础结构 {code, msg}
 * code: 0 成功，10003 需重新登录，10006 token 过期
 */
public class BaseBean implements IBaseBean {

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
