/*
 * Page response whose list field holds the WearBg items parsed by
 * HttpResponseBadgeList.getDataBean.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import com.ralrorex.happy.model.bean.user.WearBg;
import com.module.tools.network.bean.BaseHttpPageResponse;

import java.util.List;

public class HttpResponseBgadList extends BaseHttpPageResponse {
    public List<WearBg> list;
}
