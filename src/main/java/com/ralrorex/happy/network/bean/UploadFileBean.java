/*
 * Carries the result of an uploaded picture: a numeric id, a full and a small picture URL, the
 * original and the new file name, and a type string. All six fields are private with plain
 * accessors, nothing is derived or validated, and unset fields stay null or 0.
 */
package com.ralrorex.happy.network.bean;

public class UploadFileBean {

    /**
     * id : 1
     * picUrl : http://files.example/app/head_20191112162716.png
     * littlePicUrl : http://files.example/app/head_20191112162716.png
     * picName : 2.png
     * picNewName : head_20191112162716.png
     * picType : app
     */

    private int id;
    private String picUrl;
    /**
     * A URL separate from picUrl; the doc example gives both the same value, and nothing here
     * requires them to differ.
     */
    private String littlePicUrl;
    private String picName;
    private String picNewName;
    private String picType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLittlePicUrl() {
        return littlePicUrl;
    }

    public void setLittlePicUrl(String littlePicUrl) {
        this.littlePicUrl = littlePicUrl;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicNewName() {
        return picNewName;
    }

    public void setPicNewName(String picNewName) {
        this.picNewName = picNewName;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }
}
