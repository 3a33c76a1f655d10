// Stand-in for XPopup (the options a Builder hands to its popup): written for this project from its callers.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * The options set on an XPopup.Builder, read by the popup when it shows.
 */
public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    /** Accepted from the Builder; this stand-in has no drag-to-close gesture. */
    public boolean enableDrag = true;
    /** Accepted from the Builder; the popup stays where it is when the keyboard opens. */
    public boolean moveUpToKeyboard = true;
    public View atView;
    public PopupPosition popupPosition;
    public int maxHeight;
    public SimpleCallback callback;
}
