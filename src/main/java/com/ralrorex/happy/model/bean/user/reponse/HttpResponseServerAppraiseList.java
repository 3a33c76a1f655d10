/*
 * Page response whose list field carries the ServerApprise entries that
 * HttpResponseAppriseList.getDataBean parses.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import com.ralrorex.happy.model.bean.user.ServerApprise;
import com.module.tools.network.bean.BaseHttpPageResponse;

import java.util.List;

public class HttpResponseServerAppraiseList extends BaseHttpPageResponse {

    public List<ServerApprise> list;
}
