package com.module.tools.network.bean;

/**
 * The envelope of every server answer. code 0 is success and 1010 an invalid login; data is the
 * AES text, decrypted in place with signature by HttpUtil.
 */
public class BaseHttpResponse {
    public int code;
    public String msg;
    public String data;
    public long signature;

    public int getCode() {
        return code;
    }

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
