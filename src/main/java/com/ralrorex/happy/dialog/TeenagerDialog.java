/*
 * Shows a notice dialog with two actions: ok only closes it, and the open area starts
 * TeenagersActivity from the dialog's activity and then closes it.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.teenager.TeenagersActivity;

public class TeenagerDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public TextView ok;
    public LinearLayout open;
    public int id;

    public TeenagerDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews(View view) {
        // Outside touches do not close this dialog, so the user has to pick ok or open.
        setCanceledOnTouchOutside(false);
        open= (LinearLayout) find_view(R.id.open);
        ok = (TextView) find_view(R.id.ok);
        ok.setOnClickListener(this);
        open.setOnClickListener(this);
    }

    public void show(int id) {
        // The id goes on a public field before the base show() displays the dialog.
        this.id = id;
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                dismiss();
                break;
            case R.id.open:
                TeenagersActivity.start(getActivity());
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.teenager_dialog;
    }
}
