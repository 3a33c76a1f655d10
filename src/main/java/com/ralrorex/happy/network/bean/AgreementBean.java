package com.ralrorex.happy.network.bean;

public class AgreementBean {

    /**
     * The agreement text as HTML.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
