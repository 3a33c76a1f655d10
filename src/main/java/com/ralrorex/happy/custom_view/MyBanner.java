package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The app's image carousel (profile backgrounds, home and room banners): a Banner that can be
 * declared in layouts.
 */
public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
