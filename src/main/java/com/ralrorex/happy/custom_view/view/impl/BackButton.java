package com.ralrorex.happy.custom_view.view.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.module.mvpframe.view.IViewBase;

/**
 * The back arrow of a title bar. A screen registers it with BaseNewActivity.registerSubView,
 * which makes a click finish that screen; popups set their own click listener instead.
 */
public class BackButton extends AppCompatImageView implements IViewBase {

    public BackButton(Context context) {
        super(context);
    }

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
