/*
 * Page response whose list field holds the AuthPlayInfo entries parsed by
 * HttpResponseServerList.getDataBean.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.module.tools.network.bean.BaseHttpPageResponse;

import java.util.List;

public class HttpResponseServerPageList extends BaseHttpPageResponse {

    public List<AuthPlayInfo> list;
}
