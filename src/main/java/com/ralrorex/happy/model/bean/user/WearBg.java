/*
 * Wearable background item with code, name, description, type, urls and category, plus a flag for
 * whether it is worn.
 */
package com.ralrorex.happy.model.bean.user;

public class WearBg {
    public String code;
    public String name;
    public String description;
    public String type;
    public String url;
    public String category;
    public String iconUrl;
    //0 未佩戴 1已佩戴
    public int isWear;

}
