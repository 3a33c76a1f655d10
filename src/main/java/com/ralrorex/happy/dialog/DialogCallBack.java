package com.ralrorex.happy.dialog;

/**
 * The callback a BaseDialogFragment subclass reports its choice to; the base only keeps it.
 */
public interface DialogCallBack {
}
