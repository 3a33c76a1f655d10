/*
 * The card is built either from the PersonCenterBean the caller passes or, when that is null, from
 * a GETUSERBASE request for UserCache.userId. That answer is converted to a PersonCenterBean and
 * shown on the UI thread. show fills the avatar, nickname and QR image, and the image comes from
 * createQRCode applied to cardText. Both helpers are static, so other code can produce the same
 * card text and image. The close button is wired before either path, so the popup can be dismissed
 * while the request is pending.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.network.bean.PersonCenterBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * My QR card: avatar, name and a QR code of my user id ({"userId":n}), which ZXingActivity reads
 * back. Without the user's data at hand (no login this run) it is fetched first.
 */
public class QRCodePopup extends BasePopupWindow {

    /**
     * 400 px per side means a 160000-entry pixel array, which is 640000 bytes as an ARGB_8888
     * bitmap.
     */
    private static final int QR_SIZE = 400;

    public QRCodePopup(Context context, PersonCenterBean bean) {
        super(context);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        if (bean != null) {
            show(bean);
            return;
        }
        // The request body has the same form as cardText.
        HttpUtil.doPost(HttpUtil.GETUSERBASE, "{\"userId\":" + UserCache.userId + "}", new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                HttpResponseUserBase response = HttpUtil.parseData(result, HttpResponseUserBase.class);
                // The response's data bean is turned into JSON and parsed again as a
                // PersonCenterBean, so the two types are matched by their JSON field names.
                PersonCenterBean me = JsonUtil.getBean(JsonUtil.getJson(response.getDataBean()), PersonCenterBean.class);
                // show changes views, so it is posted to the UI thread rather than run inside the
                // network callback.
                getContext().runOnUiThread(() -> show(me));
            }

            @Override
            public void onFailure(String message) {
                // On failure the card stays empty apart from the close button.
                ToastUtil.show(message);
            }
        });
    }

    private void show(PersonCenterBean bean) {
        ImageLoad.loadImageCircle(getContext(), bean.getThumbIconUrl(), (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getNickName());
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(createQRCode(cardText(bean.getUserId()), QR_SIZE));
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_qr_code);
    }

    /**
     * The text of a user's QR card.
     */
    public static String cardText(int userId) {
        // For example, userId 1024 gives {"userId":1024}.
        return "{\"userId\":" + userId + "}";
    }

    /**
     * A black-on-white QR code of text, size pixels square; null if text cannot be encoded.
     */
    public static Bitmap createQRCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row by row, so (x, y) sits at y * size + x. With size 400,
                    // x 3 and y 2 land at index 803.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // show then hands null to the ImageView, which leaves no QR image.
            return null;
        }
    }
}
