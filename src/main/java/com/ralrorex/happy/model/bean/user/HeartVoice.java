/*
 * Audio file url with its duration.
 */
package com.ralrorex.happy.model.bean.user;

public class HeartVoice {

    public String  fileUrl;
    public int duration;

    /**
     * duration is an Integer unboxed into int, so passing null throws a NullPointerException.
     */
    public HeartVoice(String fileUrl, Integer duration) {
        this.fileUrl = fileUrl;
        this.duration = duration;
    }
}
