/*
 * Money option holder; the constructor sets only money, leaving type and amountList null.
 */
package com.ralrorex.happy.model.bean.guild;

public class MoneyType {

    public String type;
    public int[] amountList;
    public int money;

    public MoneyType(int money) {
        this.money = money;
    }
}
