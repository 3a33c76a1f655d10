/*
 * A response bean with an image URL, an int status array and a list of product and price id pairs.
 */
package com.ralrorex.happy.model.bean.room;

import java.util.List;

public class FirstBill {
    public String imgUrl;
    public int[] status;

    public List<Params> params;
    /**
     * Each Params entry pairs one productId with one priceId.
     */
    public class Params {
        public int productId;
        public int priceId;
    }
}
