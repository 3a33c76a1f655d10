/*
 * Store category with a numeric type, a code and a display name, plus the fields inherited from
 * BaseHttpResponse.
 */
package com.ralrorex.happy.model.bean.store;

import com.module.tools.network.bean.BaseHttpResponse;

public class Category extends BaseHttpResponse {
    public int categoryType;
    public String categoryCode;
    public String categoryName;
}
