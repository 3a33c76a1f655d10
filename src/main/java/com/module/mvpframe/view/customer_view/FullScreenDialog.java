package com.module.mvpframe.view.customer_view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A dialog that covers the whole window with a transparent background. On first show it inflates
 * getLayoutResourceId() as its content, then calls initViews with that view.
 */
public abstract class FullScreenDialog extends Dialog {
    /**
     * The activity the dialog was made with; null when the context is not an AppCompatActivity.
     */
    protected AppCompatActivity activity;

    public FullScreenDialog(Context context) {
        super(context);
        setActivity(context);
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        setActivity(context);
    }

    protected FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setActivity(context);
    }

    private void setActivity(Context context) {
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    public abstract int getLayoutResourceId();

    public abstract void initViews(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(getLayoutResourceId(), null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initViews(view);
    }

    public View find_view(int id) {
        return findViewById(id);
    }

    public AppCompatActivity getActivity() {
        return activity;
    }
}
