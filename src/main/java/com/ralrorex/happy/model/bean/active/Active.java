package com.ralrorex.happy.model.bean.active;

/**
 * One entry of the activity list. toFinishPath is the page opened, with the login data appended,
 * when the activity is tapped.
 */
public class Active {
    public int id;
    public String iconUrl;
    public String toFinishPath;
}
