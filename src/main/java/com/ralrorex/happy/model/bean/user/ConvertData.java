/*
 * Serializable conversion amounts: a text value and two long totals, one for consumption and one
 * for withdrawal.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class ConvertData  implements Serializable{
	public String userConvert;
	public long consumeConvert;
	public long withdrawRmb;
}
