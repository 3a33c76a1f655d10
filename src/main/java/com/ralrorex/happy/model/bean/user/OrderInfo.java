/*
 * Order item with id, name, price text and cover, where name and coverUrl are ints rather than
 * strings.
 */
package com.ralrorex.happy.model.bean.user;

public class OrderInfo {

   public int id;
   public int name;
   public String prices;
   public int coverUrl;
}
