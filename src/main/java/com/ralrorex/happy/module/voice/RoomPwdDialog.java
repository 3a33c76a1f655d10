package com.ralrorex.happy.module.voice;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.module.tools.util.ToastUtil;

/**
 * Asks for the password of a locked room. The dialog stays open until the room accepts the
 * password; a refusal is shown under the input.
 */
public class RoomPwdDialog extends Dialog {

    public interface OnPwdListener {
        void onPwd(String pwd);
    }

    private final EditText mEtPwd;
    private final TextView mTvError;

    public RoomPwdDialog(Activity activity, OnPwdListener listener) {
        super(activity);
        setContentView(R.layout.dialog_room_pwd);
        mEtPwd = findViewById(R.id.et_pwd);
        mTvError = findViewById(R.id.tv_error);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String pwd = mEtPwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show(activity.getString(R.string.voice_room_pwd_hint));
                return;
            }
            listener.onPwd(pwd);
        });
    }

    public void showError(String msg) {
        mTvError.setText(msg);
        mEtPwd.setText("");
    }
}
