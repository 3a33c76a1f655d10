// Stand-in for XPopup (XPopup.Builder): written for this project from its callers.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    /** Collects popup options, then hands them to the popup it builds or wraps. */
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableDrag(boolean enableDrag) {
            info.enableDrag = enableDrag;
            return this;
        }

        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            info.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            info.popupPosition = position;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            info.maxHeight = maxHeight;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            info.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        /**
         * Unlike XPopup, whose bottom list is the public impl.BottomListPopupView inflated from a
         * layout, this stub wraps a private view built in code, with plain TextView rows in a
         * ScrollView.
         */
        public BasePopupView asBottomList(String title, String[] data, OnSelectListener selectListener) {
            return asCustom(new BottomListPopupView(context, title, data, selectListener));
        }

        /** bindLayoutId is not used: this stand-in always builds the dialog in code. */
        public ConfirmPopupView asConfirm(String title, String content, String cancelText, String confirmText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                          boolean isHideCancel, int bindLayoutId) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, title, content, cancelText, confirmText,
                    confirmListener, cancelListener, isHideCancel);
            asCustom(popupView);
            return popupView;
        }
    }

    /** A bottom sheet with an optional title and one row per text; a tap closes it and reports the row. */
    private static class BottomListPopupView extends BottomPopupView {
        private final String title;
        private final String[] data;
        private final OnSelectListener selectListener;

        BottomListPopupView(Context context, String title, String[] data, OnSelectListener selectListener) {
            super(context);
            this.title = title;
            this.data = data;
            this.selectListener = selectListener;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            setBackgroundColor(Color.WHITE);
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = row(title);
                titleView.setTextColor(Color.parseColor("#999999"));
                list.addView(titleView);
            }
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView item = row(data[i]);
                item.setOnClickListener(v -> {
                    dismiss();
                    if (selectListener != null) {
                        selectListener.onSelect(position, data[position]);
                    }
                });
                list.addView(item);
            }
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(list);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        private TextView row(String text) {
            TextView view = new TextView(getContext());
            int pad = (int) (14 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setText(text);
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return view;
        }
    }
}
