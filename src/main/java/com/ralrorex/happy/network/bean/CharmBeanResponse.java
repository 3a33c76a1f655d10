package com.ralrorex.happy.network.bean;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.bean.BaseHttpResponse;

/**
 * The charm ranking page. getData gives the payload as JSON text, decrypting it first when it
 * does not start with { or [.
 */
public class CharmBeanResponse extends BaseHttpResponse {

    public String getData() {
        if (signature != 0 && data != null && !data.startsWith("{") && !data.startsWith("[")) {
            return AESEncoder.decrypt(signature, data);
        }
        return data;
    }
}
