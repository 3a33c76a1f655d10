package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * A centred popup with a title and one input line. Ok hands the typed text (trimmed) to the
 * callback together with the id and the object the caller gave; cancel closes it. Both close the
 * popup.
 */
public class InputPopup extends BasePopupView implements View.OnClickListener {

    public interface InputPopupCallback {
        void ok(int vid, Object position, String remark);

        void cancel(int vid, Object position, String remark);
    }

    private final int vid;
    private final String title;
    private final String hint;
    private final String cancelText;
    private final String okText;
    private final Object position;
    private final int maxLength;
    private InputPopupCallback callback;
    private EditText etInput;

    /**
     * cancelText and okText replace the buttons' default texts when not null; maxLength above 0
     * limits the input to that many characters.
     */
    public InputPopup(Context context, int vid, String title, String hint, String cancelText, String okText,
                      Object position, int maxLength) {
        super(context);
        this.vid = vid;
        this.title = title;
        this.hint = hint;
        this.cancelText = cancelText;
        this.okText = okText;
        this.position = position;
        this.maxLength = maxLength;
    }

    public void setCallback(InputPopupCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_input;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        etInput = findViewById(R.id.et_input);
        etInput.setHint(hint);
        if (maxLength > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvOk = findViewById(R.id.tv_ok);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            tvOk.setText(okText);
        }
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String remark = etInput.getText().toString().trim();
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.tv_ok) {
            callback.ok(vid, position, remark);
        } else {
            callback.cancel(vid, position, remark);
        }
    }
}
