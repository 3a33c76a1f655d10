package com.ralrorex.happy.network.bean;

/**
 * Reply to a store purchase. Callers only need to know that the purchase succeeded, so no field
 * of the reply is read.
 */
public class PayBean {
}
