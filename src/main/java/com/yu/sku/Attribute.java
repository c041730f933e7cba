/*
 * Plain data holder for one tag group: aliasName supplies the tag texts that TagAdapter counts and
 * renders, and failureAliasName holds the texts marked as unavailable.
 */
package com.yu.sku;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签属性：标签文字列表和不可选的标签文字列表
 */
public class Attribute {

    public List<String> aliasName = new ArrayList<>();
    public List<String> failureAliasName = new ArrayList<>();

    public List<String> getAliasName() {
        return aliasName;
    }

    public void setAliasName(List<String> aliasName) {
        this.aliasName = aliasName;
    }

    public void setFailureAliasName(List<String> failureAliasName) {
        this.failureAliasName = failureAliasName;
    }
}
