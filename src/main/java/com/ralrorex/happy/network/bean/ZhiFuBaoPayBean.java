/*
 * Returns the inherited response data as a String, decrypting it with AESEncoder when signature is
 * nonzero, data is non-empty and the text starts with neither { nor [. Nothing is parsed here, so
 * callers get the plain text or the decrypted text.
 */
package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.bean.BaseHttpResponse;

public class ZhiFuBaoPayBean extends BaseHttpResponse{

    /**
     * sign : url_encode参数如下：app_id=YOUR_APP_ID&biz_content=%7B%22body%22%3A%22%E9%B2%9C%E8%8A%B12%E5%8D%9A%E7%9F%B3%22%2C%22goods_type%22%3A1%2C%22out_trade_no%22%3A%22201911982029021%22%2C%22passback_params%22%3A%22android_xxxx_xx_001%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%2C%22subject%22%3A%22%E9%B2%9C%E8%8A%B12%E5%8D%9A%E7%9F%B3%22%2C%22timeout_express%22%3A%2230m%22%2C%22total_amount%22%3A%220.01%22%7D&charset=utf-8&format=json&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Fpay.example%2Fpay%2Falipay%2Foutpay.do&sign_type=RSA2&timestamp=2019-11-20+10%3A10%3A46&version=1.0&sign=YOUR_SIGN
     */

    public String getData() {
        //true,明文，false，密文
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String result = data;
            // Only the first character is tested: text starting with { or [ is returned as is, and
            // anything else, even a leading space, is decrypted.
            if ((!result.startsWith("{") && !result.startsWith("["))) {
                result = AESEncoder.decrypt(signature, data);
            }
            return result;
        } else {
            return data;
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class DataBean {
        private String sign;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
