package com.ralrorex.happy.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ralrorex.happy.R;
import com.module.tools.util.ToastUtil;

/**
 * The public-screen input line of the room: the text typed (or pre-filled "@nick ") is handed to
 * the callback on send; a blank line is refused.
 */
public class RoomInputTextDialog extends FullScreenDialog {

    public interface RoomInputTextDialogCallback {
        void sendText(String text);
    }

    public EditText mEditText;
    private RoomInputTextDialogCallback callback;

    public RoomInputTextDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_room_input_text;
    }

    @Override
    public void initViews(View view) {
        mEditText = (EditText) find_view(R.id.et_content);
        find_view(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(getContext().getString(R.string.room_input_empty));
                    return;
                }
                if (callback != null) {
                    callback.sendText(text);
                }
                mEditText.setText("");
                dismiss();
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setCallback(RoomInputTextDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the dialog with content in the line, or an empty line when content is null.
     */
    public void show(String content) {
        super.show();
        mEditText.setText(content == null ? "" : content);
        mEditText.setSelection(mEditText.getText().length());
        mEditText.requestFocus();
    }
}
