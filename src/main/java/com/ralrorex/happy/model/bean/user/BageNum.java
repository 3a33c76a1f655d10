/*
 * Single-value holder for a badge count, stored as an int.
 */
package com.ralrorex.happy.model.bean.user;

public class BageNum {
    //气泡（徽标）数值
    public int num;
}
