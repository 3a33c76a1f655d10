/*
 * Mutable width and height pair; both stay zero until assigned.
 */
package com.ralrorex.happy.model.bean.main;

public class MarxWH {
    public int width;
    public int height;
}
