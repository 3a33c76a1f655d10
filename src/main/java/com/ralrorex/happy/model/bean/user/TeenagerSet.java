/*
 * Teenager setting record for a user: record id, status, and two password fields with a salt.
 */
package com.ralrorex.happy.model.bean.user;

public class TeenagerSet {

	public int id;
	public int userId;
	public String pwd;
    public int status;
    public String teensPwd;
    public String salt;


}
