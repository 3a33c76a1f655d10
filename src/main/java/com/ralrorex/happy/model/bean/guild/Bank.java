/*
 * Plain data holder for a bank option: numeric code and display name.
 */
package com.ralrorex.happy.model.bean.guild;

public class Bank {
    public int bankCode;
    public String bankName;
}
