/*
 * Response wrapper whose group id is the decrypted data string.
 */
package com.ralrorex.happy.model.bean.message.response;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpReponseCreateGroup extends BaseHttpResponse {
    private String gruopId;

    /**
     * Decrypts on every call with no signature or empty check, so a zero signature or empty data
     * goes straight to the decryptor.
     */
    public String getGroupId() {
        gruopId = AESEncoder.decrypt(signature, data);
        return gruopId;
    }
}
