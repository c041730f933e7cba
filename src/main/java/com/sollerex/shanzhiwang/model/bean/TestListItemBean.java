/*
 * Declares an outer class and one empty nested class, with no fields or methods.
 */
package com.sollerex.shanzhiwang.model.bean;

/**
 * 测试列表
 */
public class TestListItemBean {

    public static class TestItemBean {
    }
}
