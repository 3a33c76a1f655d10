package com.ralrorex.happy.network.bean;

import com.module.tools.network.bean.BaseHttpResponse;

/**
 * Reply listing the reasons offered when closing an account. The screen receives the reply as a
 * whole.
 */
public class ReportReasonBean extends BaseHttpResponse {
}
