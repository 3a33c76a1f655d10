/*
 * Collects a refund reason and evidence pictures for one order and submits them through
 * QuitOrderPresenter. Each image slot opens its own picker with a request code offset by the slot
 * index. The picked image is measured and uploaded, and on success its URL is stored in pictures
 * and shown in that slot. Send gathers the reason and the stored URLs.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.order.presenter.QuitOrderPresenter;
import com.ralrorex.happy.module.order.view.IViewQuitOrder;
import com.ralrorex.happy.network.bean.PicVideoVoiceInfoBean;
import com.ralrorex.happy.network.bean.UploadFileBean;

import java.util.ArrayList;

import android.chico.android.image.Chico;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;

/**
 * Asks to quit (refund) order "orderNo": a reason and up to MAX_PICTURES evidence pictures. Each
 * picked picture is uploaded at once; send submits the reason with the uploaded addresses.
 */
public class QuitOrderActivity extends BaseNewActivity<QuitOrderPresenter> implements IViewQuitOrder {
    /**
     * Must match the three slots built in doInitViews, because pictures and the request-code range
     * are sized by it.
     */
    static final int MAX_PICTURES = 3;
    /**
     * This is the base request code: slot i uses 2001 + i, so slots 0 to 2 use 2001 to 2003.
     */
    private static final int PICK_REQUEST_CODE = 2001;

    private EditText ed;
    private ImageView[] slots;
    /**
     * Holds the uploaded picture's URL for each slot, null until its upload succeeds; picking a
     * slot again overwrites its entry.
     */
    private final String[] pictures = new String[MAX_PICTURES];

    public static void start(Activity activity, String orderNo) {
        Intent intent = new Intent(activity, QuitOrderActivity.class);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_quit_order);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.server_quit_title));
        ed = (EditText) find_view(R.id.ed);
        slots = new ImageView[]{(ImageView) find_view(R.id.iv_1), (ImageView) find_view(R.id.iv_2), (ImageView) find_view(R.id.iv_3)};
        for (int i = 0; i < slots.length; i++) {
            // Copied to a final local so each listener keeps its own slot index.
            final int position = i;
            slots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Chico.with(QuitOrderActivity.this)
                            .mimeType(MimeType.IMAGE)
                            .selectMode(SelectMode.MODE_SINGLE)
                            .result(PICK_REQUEST_CODE + position)
                            .launch();
                }
            });
        }
        find_view(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String reason = ed.getText().toString().trim();
        // An empty or all-space reason stops here with a hint toast, before any progress is shown.
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(getString(R.string.server_quit_reason));
            return;
        }
        ArrayList<String> uploaded = new ArrayList<>();
        // Null slots are skipped and the order is kept, so {a, null, b} is sent as {a, b}.
        for (String picture : pictures) {
            if (picture != null) {
                uploaded.add(picture);
            }
        }
        showProgress();
        getPresenter().applyOrder(reason, uploaded.toArray(new String[0]));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns the request code back into a slot, e.g. 2003 - 2001 = 2. Codes outside 2001 to
        // 2003 give a position outside 0 to 2 and are ignored, as are cancelled picks.
        int position = requestCode - PICK_REQUEST_CODE;
        if (resultCode != Activity.RESULT_OK || data == null || position < 0 || position >= MAX_PICTURES) {
            return;
        }
        // The picker returns its paths under "output"; in single mode only the first path is used.
        ArrayList<String> paths = data.getStringArrayListExtra("output");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image's size into options without decoding its pixels, so the upload bean
        // gets a width and height cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);
        PicVideoVoiceInfoBean bean = new PicVideoVoiceInfoBean();
        bean.setPath(paths.get(0));
        bean.setWidth(options.outWidth);
        bean.setHeight(options.outHeight);
        showProgress();
        getPresenter().uploadFile(bean, position);
    }

    @Override
    public void uploadFileSuccess(UploadFileBean bean, int position) {
        // Uses the position that arrives with the reply, which uploadFile was given in
        // onActivityResult, to choose the slot.
        pictures[position] = bean.getPicUrl();
        ImageLoad.loadImage(this, bean.getPicUrl(), slots[position]);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new QuitOrderPresenter(this, this));
    }
}
