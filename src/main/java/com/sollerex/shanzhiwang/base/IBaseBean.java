/*
 * Lets any reply type expose its status code and message in the same way.
 */
package com.sollerex.shanzhiwang.base;

/**
 * 接口返回的公共部分：状态码和信息
 */
public interface IBaseBean {

    int getCode();

    String getMsg();
}
