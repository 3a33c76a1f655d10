/*
 * Request codes that tell activity results apart, for a room screen and overlay permission.
 */
package com.ralrorex.happy.tools;

public class CodeConstant {

    public static final int REQUEST_CODE_ROOM = 1001;

    /**
     * 系统悬浮窗申请
     */
    public static final int REQUEST_CODE_OVERLAY = 1002;


}
