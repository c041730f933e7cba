/*
 * Envelope whose data holds one tag string. Splitting on commas, "a,b,c".split(",") gives three
 * tags, and an absent wealTag is null rather than empty.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 福利标签返回（wealTag 以逗号分隔）
 */
public class TypeBean {

    private String resultState;
    private String msg;
    private TypeData data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public TypeData getData() {
        return data;
    }

    public static class TypeData {

        private String wealTag;

        public String getWealTag() {
            return wealTag;
        }
    }
}
