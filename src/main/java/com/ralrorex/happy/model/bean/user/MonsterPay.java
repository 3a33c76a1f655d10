/*
 * Serializable payment checkout reply: a url and a checkout id.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class MonsterPay  implements Serializable {

	public String url;
	public String  checkoutId;
}
