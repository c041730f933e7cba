/*
 * Lists four permission-request outcomes, each pairing a code from 0 to 3 with a user-facing
 * message.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

public enum PermissionsBean implements IBaseBean {

    SUCCESS(0, "获取成功"),
    SUCCESS_PART(1, "获取部分权限成功，但部分权限未正常授予"),
    REFUSE(2, "被永久拒绝授权，请手动授予权限"),
    FAILED(3, "获取权限失败");

    private int code;
    private String msg;

    PermissionsBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Enum constants are shared singletons, so this setter changes the value for every later
     * reader.
     */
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
