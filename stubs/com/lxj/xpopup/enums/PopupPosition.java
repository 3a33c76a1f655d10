// Stand-in for XPopup (PopupPosition): written for this project from its callers.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Right
}
