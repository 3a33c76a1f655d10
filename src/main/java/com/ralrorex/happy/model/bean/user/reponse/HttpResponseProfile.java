/*
 * Its list-typed data field hides the inherited string data, and no decrypting getter is offered.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import com.ralrorex.happy.model.bean.user.UserInfo;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

public class HttpResponseProfile extends BaseHttpResponse {

    public List<UserInfo> data;
}
