// Stand-in for the Chico image picker (MimeType): written for this project from its callers.
package android.chico.android.image.util;

public enum MimeType {
    IMAGE
}
