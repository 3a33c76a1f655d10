// Stand-in for XPopup (SimpleCallback): written for this project from its callers.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {

    /** Return true to keep the popup open when the back key is pressed. */
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }
}
