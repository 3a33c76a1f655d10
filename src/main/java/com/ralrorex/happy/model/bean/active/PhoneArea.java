package com.ralrorex.happy.model.bean.active;

/**
 * One entry of the phone area code list. An entry with no code is a letter heading.
 */
public class PhoneArea {
    public String area;
    /**
     * Dialling code, null for a letter heading.
     */
    public String code;
    public String letter;
}
