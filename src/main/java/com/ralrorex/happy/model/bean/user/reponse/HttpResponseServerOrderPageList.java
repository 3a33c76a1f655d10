/*
 * Page response whose list field holds the PlayOrderInfo entries parsed by
 * HttpResponseServerOrderList.getDataBean.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import com.ralrorex.happy.model.bean.user.PlayOrderInfo;
import com.module.tools.network.bean.BaseHttpPageResponse;

import java.util.List;

public class HttpResponseServerOrderPageList extends BaseHttpPageResponse {

    public List<PlayOrderInfo> list;
}
