package com.ralrorex.happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's own full-width dialog base: transparent window, content from getLayoutResourceId()
 * placed by getGravity() (centre unless a subclass says otherwise), initViews called once with it.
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

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(getLayoutResourceId(), null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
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
