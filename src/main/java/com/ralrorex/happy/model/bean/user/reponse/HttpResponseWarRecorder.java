/*
 * Paged war-recorder result: a BaseHttpPageResponse that also carries the list of WarRecorderInfo
 * entries.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import com.ralrorex.happy.model.bean.user.WarRecorderInfo;
import com.module.tools.network.bean.BaseHttpPageResponse;

import java.util.List;

public class HttpResponseWarRecorder extends BaseHttpPageResponse{
    public List<WarRecorderInfo> list;
}
