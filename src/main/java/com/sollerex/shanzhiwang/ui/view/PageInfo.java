/*
 * Keeps a page counter and a page size of 20 that has no setter; nextPage advances the counter and
 * reset puts it back to 1.
 */
package com.sollerex.shanzhiwang.ui.view;

/**
 * 分页信息，页数从1开始
 */
public class PageInfo {

    /**
     * 当前页
     */
    private int page = 1;
    /**
     * 每页数目
     */
    private int pageSize = 20;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 下一页
     */
    public void nextPage() {
        // There is no upper bound; the counter keeps rising until reset is called.
        page++;
    }

    /**
     * 回到第一页
     */
    public void reset() {
        page = 1;
    }
}
