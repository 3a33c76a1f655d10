/*
 * Bottom-anchored confirmation dialog with a title and two buttons. show(title) opens it and sets
 * the title. Close only dismisses. Ok calls comfirmCenter on the callback and then dismisses.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

public class ConfirmBottomDialog extends FullScreenDialog implements View.OnClickListener{
    ConfirmBottomDialogCallback callback;
    TextView tv_title;
    String title;
    public ConfirmBottomDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.exit_room_dialog;
    }

    public void setCallback(ConfirmBottomDialogCallback callback){
        this.callback = callback;
    }

    @Override
    public void initViews(View view) {
        // An outside tap closes the dialog without reaching the callback.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        tv_title = (TextView) find_view(R.id.tv_title);
    }

    public void show(String title) {
        this.title = title;
        super.show();
        // A null or empty title leaves the layout's own text in place.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.ok:
                // Without a callback, ok behaves like close.
                if(callback != null){
                    callback.comfirmCenter();
                }

                dismiss();
                break;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }


    public interface  ConfirmBottomDialogCallback{
        void comfirmCenter();
    }
}
