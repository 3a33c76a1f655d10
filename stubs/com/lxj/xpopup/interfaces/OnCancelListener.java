// Stand-in for XPopup (OnCancelListener): written for this project from its callers.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
