/*
 * Array of rule texts, unlike ServerRule, which holds a single selectable rule.
 */
package com.ralrorex.happy.model.bean.user;

public class ServerRuleList {

	public String[] rule;


}
