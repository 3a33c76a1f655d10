// Stand-in for XPopup (OnConfirmListener): written for this project from its callers.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
