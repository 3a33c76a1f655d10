/*
 * Help subject type with code, title and a selection flag for the list.
 */
package com.ralrorex.happy.model.bean.help;

public class SubjectType {

    public String labelCode;
    public String labelTitle;
    public boolean isSelect;

}
