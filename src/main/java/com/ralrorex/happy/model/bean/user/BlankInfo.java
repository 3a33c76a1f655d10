/*
 * Serializable bank card record: holder name, bank name and number, two bank logo urls and an area
 * of origin.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class BlankInfo implements Serializable {

	public String trueName;
	public String bankName;
	public String bankNo;
	public String bigBankLogo;
	public String littleBankLogo;
	public String fromArea;
}
