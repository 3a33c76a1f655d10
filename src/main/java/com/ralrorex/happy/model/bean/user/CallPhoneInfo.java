/*
 * Serializable wrapper around one call's long identifier.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class CallPhoneInfo implements Serializable {
	//唯一标识
	public long phoneId;
}
