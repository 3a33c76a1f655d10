/*
 * One rule text with a select flag.
 */
package com.ralrorex.happy.model.bean.user;

public class ServerRule {

	public String rule;
	public boolean select;


}
