package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The app's activity banner: the library banner as the screens lay it out.
 */
public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
