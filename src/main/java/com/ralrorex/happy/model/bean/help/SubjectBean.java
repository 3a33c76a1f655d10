/*
 * Plain data holder for a help subject: a background id and a label title.
 */
package com.ralrorex.happy.model.bean.help;

public class SubjectBean {
    public int bgId;
    public String labelTitle;
}
