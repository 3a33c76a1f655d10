package com.module.tools.util;

import android.net.Uri;
import android.text.TextUtils;

public class ChangeImgUrlRule {

    /**
     * Adds the rule to the image address as query parameter "rule", e.g. "a.png" with "100" gives
     * "a.png?rule=100". An empty url or rule leaves url as it is.
     */
    public static String ChangeUrlWithRule(String url, String rule) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rule)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("rule", rule).build().toString();
    }
}
