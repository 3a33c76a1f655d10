// Stand-in for the Chico image picker (SelectMode): written for this project from its callers.
package android.chico.android.image.util;

public enum SelectMode {
    MODE_SINGLE,
    MODE_MULTIPLE
}
