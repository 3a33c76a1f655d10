// Stand-in for the Chico image picker (its picking screen): written for this project from its callers.
package android.chico.android.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An invisible activity that asks the system for images (the gallery, plus the camera when
 * asked), copies what was picked into the app's cache folder and returns the file paths in the
 * "output" extra. Needs a manifest entry with a translucent theme.
 */
public class PickerActivity extends Activity {

    static final String EXTRA_MIME = "chico_mime";
    static final String EXTRA_MAX = "chico_max";
    static final String EXTRA_CAMERA = "chico_camera";
    private static final String OUTPUT = "output";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(getIntent().getStringExtra(EXTRA_MIME) == null ? "image/*" : getIntent().getStringExtra(EXTRA_MIME));
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(EXTRA_MAX, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent launch = pick;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            launch = Intent.createChooser(pick, null);
            launch.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        try {
            startActivityForResult(launch, PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // A camera started without an output file hands back only a small bitmap.
        final Object thumbnail = uris.isEmpty() && data.getExtras() != null ? data.getExtras().get("data") : null;
        new Thread(() -> {
            ArrayList<String> paths = new ArrayList<>();
            try {
                File dir = new File(getCacheDir(), "chico");
                dir.mkdirs();
                long stamp = System.currentTimeMillis();
                for (int i = 0; i < uris.size(); i++) {
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(typeOf(uris.get(i)));
                    File file = new File(dir, "img_" + stamp + "_" + i + "." + (extension == null ? "jpg" : extension));
                    InputStream source = getContentResolver().openInputStream(uris.get(i));
                    if (source == null) {
                        continue;
                    }
                    try (InputStream in = source; OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    paths.add(file.getAbsolutePath());
                }
                if (thumbnail instanceof Bitmap) {
                    File file = new File(dir, "img_" + stamp + "_camera.jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                    paths.add(file.getAbsolutePath());
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                if (paths.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(OUTPUT, paths));
                }
                finish();
            });
        }).start();
    }

    private String typeOf(Uri uri) {
        try {
            return getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
