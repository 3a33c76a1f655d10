/*
 * Pairs an int sex index with a String skill status in two public fields, with no accessors.
 */
package com.ralrorex.happy.network.bean;

public class UserSexLeft {

    public int sexIndex;
    public String skillStatus;

}
