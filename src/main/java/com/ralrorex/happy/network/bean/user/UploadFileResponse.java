/*
 * Upload reply whose data is a typed UploadFileBean, read without any decrypt step.
 */
package com.ralrorex.happy.network.bean.user;

import com.ralrorex.happy.network.bean.UploadFileBean;

public class UploadFileResponse {
    public int code;
    public String msg;
    public UploadFileBean data;

    public long signature;

}
