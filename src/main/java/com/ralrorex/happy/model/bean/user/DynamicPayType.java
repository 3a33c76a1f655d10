/*
 * Serializable payment option with a type code, extra text and a sort order.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class DynamicPayType implements Serializable{
	public int  payType;
	public String payExtra;
	public int    sort;
}
