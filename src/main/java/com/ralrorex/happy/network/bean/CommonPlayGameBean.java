package com.ralrorex.happy.network.bean;

/**
 * HttpResponseCommGame parses its data as a list of DataBean.
 */
public class CommonPlayGameBean {

    public static class DataBean {
    }
}
