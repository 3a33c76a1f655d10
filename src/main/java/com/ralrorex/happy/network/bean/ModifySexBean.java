package com.ralrorex.happy.network.bean;

/**
 * Reply to a change of sex. No field of it is read in the app code.
 */
public class ModifySexBean {
}
