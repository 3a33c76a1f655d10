package com.ralrorex.happy.network.bean;

/**
 * Reply with the task centre list. No field of it is read in the app code.
 */
public class TaskCenterListBean {
}
