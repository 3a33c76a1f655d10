/*
 * Starts the camera or a content picker for a result and turns the returned photo into a Bitmap.
 * ZXing then decodes a QR code from its pixels, and a JSON userId is read from the text. A nonzero
 * id is looked up through FriendRequests.findUser, and the popup's choice either opens
 * UserInfoActivity or sends a friend request. A photo with no bitmap, no code or no id ends in the
 * same toast, while a cancelled pick just returns.
 */
package com.ralrorex.happy.module.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.view.popup.ScanCodeResultPopup;
import com.module.tools.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a user's QR card from a photo (taken with the camera or picked from the album). The user
 * it names is shown in a ScanCodeResultPopup: a friend's home page opens, anyone else can be
 * added. A picture without a user's QR card is told with a toast.
 */
public class ZXingActivity extends AppCompatActivity {

    /**
     * Request codes that tell the two photo sources apart in onActivityResult.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ZXingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_camera).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
        findViewById(R.id.tv_album).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // ACTION_IMAGE_CAPTURE started without an output file returns a small preview in the
            // "data" extra, and that thumbnail is what gets decoded.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = readBitmap(data.getData());
        }
        // A null bitmap and an unreadable code both reach the toast through a userId of 0.
        int userId = bitmap == null ? 0 : readUserId(bitmap);
        if (userId == 0) {
            ToastUtil.show(getString(R.string.scan_no_user));
            return;
        }
        FriendRequests.findUser(this, userId, user -> {
            ScanCodeResultPopup popup = new ScanCodeResultPopup(this);
            // getIsFriend() == 1 chooses which of the popup's two actions is offered.
            popup.setData(user, user.getIsFriend() == 1);
            popup.setListener(isFriend -> {
                popup.dismiss();
                if (isFriend) {
                    UserInfoActivity.start(this, String.valueOf(user.getUserId()));
                } else {
                    // After a successful request the user is marked as a friend locally, so this
                    // same user object reads as a friend from then on.
                    FriendRequests.addFriend(this, user.getUserId(), () -> user.setIsFriend(1));
                }
            });
            popup.showPopupWindow();
        });
    }

    private Bitmap readBitmap(Uri uri) {
        // try-with-resources closes the stream. A missing file or a denied permission gives null,
        // which leads to the toast.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The user id of the QR card in bitmap ({"userId":n}); 0 when there is none.
     */
    static int readUserId(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // RGBLuminanceSource takes packed ARGB ints row by row, which getPixels fills here with a
        // stride of width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            // Text that is not a JSON object, or has no userId, gives 0; for example {"userId":42}
            // gives 42.
            return new JSONObject(text).optInt("userId", 0);
        } catch (ReaderException | JSONException e) {
            return 0;
        }
    }
}
