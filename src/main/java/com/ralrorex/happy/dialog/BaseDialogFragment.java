/*
 * Base for bottom-sheet style dialog fragments: subclasses supply a layout id and an initLogic
 * hook, and onCreateView inflates the layout and hands it to initLogic. In onStart it sets up the
 * dialog window with full width, wrapped height and a transparent background. By default it also
 * adds a bottom animation and offset. It registers itself as the key and cancel listener, so both
 * a back press and a cancel reach one OnDismissListener. The two overridable hooks,
 * setCancelable() and showBottomAnim(), switch cancel behaviour and the bottom placement.
 */
package com.ralrorex.happy.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralrorex.happy.R;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {

    public static int DIALOG_BIRTH = 0;
    public static int DIALOG_GENDER = 2;
    public static int DIALOG_FOCUS = 3;
    public static int DIALOG_QQ = 4;
    public static int DIALOG_WECHAT = 5;
    public static int DIALOG_DRIVER = 6;
    public static int DIALOG_FOLLOW = 7;
    public static int DIALOG_CANCEL_FOLLOW = 8;
    public static int DIALOG_ROOM_SETTING = 9;
    public static int DIALOG_BLACK_LIST = 10;
    public static int DIALOG_ROOM_NAME = 11;
    public static int DIALOG_BLACK_IN = 12;
    public static int DIALOG_CLEAR_LOCATION = 13;
    public static int DIALOG_NORMAL_BOX = 14;
    public static int DIALOG_SUPER_BOX = 15;

    /**
     * Stored for subclasses to use; this class only assigns it.
     */
    protected DialogCallBack callBack;

    protected Dialog dialog;

    private OnDismissListener mDismissListener;

    public void setDialogCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去掉dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getContentViewId(), container);
        // initLogic sees the freshly inflated view before it is returned, so subclasses bind their
        // views there.
        initLogic(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
            dialog.setOnCancelListener(this);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置没有dialog没有外边框衬边
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The no-argument setCancelable() hook decides both this flag and whether onKey closes
            // the dialog on back.
            dialog.setCancelable(setCancelable());
            if (showBottomAnim()) {
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.DialogBottomStyle);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.x = 0;
                // The vertical offset is set to the full display height, and
                // onWindowAttributesChanged applies the updated params to the dialog.
                final int cHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                layoutParams.y = cHeight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(layoutParams);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the reference taken in onStart once the fragment is destroyed.
        dialog = null;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the ACTION_DOWN half of a back press, so one press dismisses once, and only
        // when the cancel hook allows it. Both branches return false, so the key event is never
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && null != dialog && setCancelable()) {
            dialog.dismiss();
            if (mDismissListener!= null){
                mDismissListener.onDismiss();
            }
            return false;
        }
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog notifies the same listener, so callers get one hook for both a
        // back press and a cancel.
        if (mDismissListener != null)mDismissListener.onDismiss();
    }
    public void setOnDismissListener(OnDismissListener dismissListener){
        this.mDismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    protected abstract int getContentViewId();

    protected abstract void initLogic(View view);

    /**
     * Subclasses return false to make the dialog non-cancelable and to stop onKey from dismissing
     * on back.
     */
    protected boolean setCancelable() {
        return true;
    }

    /**
     * Subclasses return false to skip the bottom animation and the position change in onStart.
     */
    protected boolean showBottomAnim() {
        return true;
    }
}
