/*
 * Serializable certification session: its id, its url, and whether it succeeded.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class CertifyInfo implements Serializable {

	public String certifyId;
	public String certifyUrl;
	public boolean certifyResult;
}
