// Stand-in for the Chico image picker (Chico): written for this project from its callers.
package android.chico.android.image;

import android.app.Activity;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;
import android.content.Intent;

/**
 * Opens the picker for a result. The caller's onActivityResult gets RESULT_OK with the picked
 * images as local file paths in the string list extra "output".
 */
public class Chico {

    private final Activity activity;
    private MimeType mimeType = MimeType.IMAGE;
    private SelectMode selectMode = SelectMode.MODE_SINGLE;
    private int maxCount = 9;
    private boolean camera;
    private int requestCode;

    private Chico(Activity activity) {
        this.activity = activity;
    }

    public static Chico with(Activity activity) {
        return new Chico(activity);
    }

    public Chico mimeType(MimeType mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public Chico selectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public Chico maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Accepted for the callers' sake; this picker returns the images uncropped. */
    public Chico crop(boolean crop) {
        return this;
    }

    /** Also offers the camera next to the gallery. */
    public Chico camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public Chico result(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void launch() {
        int max = selectMode == SelectMode.MODE_MULTIPLE ? Math.max(1, maxCount) : 1;
        Intent intent = new Intent(activity, PickerActivity.class)
                .putExtra(PickerActivity.EXTRA_MIME, mimeType == MimeType.IMAGE ? "image/*" : "*/*")
                .putExtra(PickerActivity.EXTRA_MAX, max)
                .putExtra(PickerActivity.EXTRA_CAMERA, camera);
        activity.startActivityForResult(intent, requestCode);
    }
}
