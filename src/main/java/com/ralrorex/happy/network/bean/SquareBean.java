package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * A page of the moments square.
 */
public class SquareBean {

    private List<DynamicBean> list;
    /**
     * Number of pages.
     */
    private int pages;
    /**
     * Number of moments.
     */
    private int total;

    public List<DynamicBean> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }
}
