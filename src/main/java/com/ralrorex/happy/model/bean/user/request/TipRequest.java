/*
 * Request bean pairing a userId with an int array categoryList.
 */
package com.ralrorex.happy.model.bean.user.request;

public class TipRequest {
    public int userId;
    public int[] categoryList;
}
