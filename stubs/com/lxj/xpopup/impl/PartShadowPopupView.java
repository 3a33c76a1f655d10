// Stand-in for XPopup (PartShadowPopupView): written for this project from its callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup placed just below the Builder's atView: right-aligned with it for PopupPosition.Right,
 * left-aligned otherwise. Without an atView it sits at the top.
 */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createPopupLayoutParams(ViewGroup root) {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        }
        int[] rootXY = new int[2];
        int[] anchorXY = new int[2];
        root.getLocationInWindow(rootXY);
        anchor.getLocationInWindow(anchorXY);
        int left = anchorXY[0] - rootXY[0];
        int top = anchorXY[1] - rootXY[1] + anchor.getHeight();
        FrameLayout.LayoutParams params;
        if (popupInfo.popupPosition == PopupPosition.Right) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            params.rightMargin = Math.max(0, root.getWidth() - (left + anchor.getWidth()));
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            params.leftMargin = Math.max(0, left);
        }
        params.topMargin = Math.max(0, top);
        return params;
    }
}
