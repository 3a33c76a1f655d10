/*
 * Shows a list of activity banners one at a time in a dialog that does not close on an outside
 * tap. show(id, datas) stores the list and opens the dialog. When a "user_id" preference is
 * stored, it loads the current banner's image and records when it was shown in the
 * "key_active_warn_time" preference. Tapping the image may open a signed web page. Tapping the
 * image or the close button advances index, dismisses, and after 200 ms reopens the dialog with
 * the next banner until the list runs out.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.active.Active;
import com.ralrorex.happy.model.bean.active.ActiveSave;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.SharedPreferenceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public ImageView icon;
    public Button iv_close;
    public Button ok;
    public int id;
    /**
     * Position of the banner on screen within actives; it starts at 0 and only checkShowNext
     * advances it, so every actives.get(index) read depends on that increment.
     */
    int index = 0;
    List<Active> actives;

    public ActiveDialog(Context context) {
        super(context);
    }

    public ActiveDialog(Context context, int i) {
        super(context, i);
    }

    protected ActiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public int getLayoutResourceId() {
        return R.layout.active_dialog;
    }

    @Override
    public void initViews(View view) {
        setCanceledOnTouchOutside(false);
        iv_close = (Button) find_view(R.id.iv_close);
        ok = (Button) find_view(R.id.btn_ok);
        icon = (ImageView) find_view(R.id.icon);
        icon.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    public void show(int id, List<Active> datas) {
        this.id = id;
        this.actives = datas;
        super.show();
        // The dialog is opened first and then closed at once when the stored "user_id" is empty or
        // missing, so no image is loaded and nothing is saved.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("user_id"))) {
            dismiss();
            return;
        }
        ImageLoad.loadImage(getContext(),actives.get(index).iconUrl,icon,-1);
        saveData();
    }



    /**
     * Keeps one record per user and banner pair: it reads the stored JSON list, removes the entry
     * matching UserCache.userId and the current banner id, and appends a fresh one stamped with
     * the current time. For example, [{u5,a1},{u5,a2}] while user 5 sees a1 becomes
     * [{u5,a2},{u5,a1,now}], so the newest record is always last.
     */
    private void saveData() {
        String oldData = SharedPreferenceUtil.getString("key_active_warn_time");
        List<ActiveSave> saveData = new ArrayList<>();
        if (!TextUtils.isEmpty(oldData)) {
            saveData = (List<ActiveSave>) JsonUtil.getBean(oldData, new TypeToken<List<ActiveSave>>() {
            }.getType());
        }
        ActiveSave activeSave = new ActiveSave();
        // Throws NumberFormatException when the stored user_id is not a decimal integer; show only
        // calls this after checking that it is non-empty.
        activeSave.userId = Integer.parseInt(SharedPreferenceUtil.getString("user_id"));
        activeSave.id = actives.get(index).id;
        activeSave.saveTime = System.currentTimeMillis();
        int saveIndex = -1;
        // There is no break, so if several entries match, only the last one found is removed.
        for (int i = 0; i < saveData.size(); i++) {
            if (saveData.get(i).userId == UserCache.userId && saveData.get(i).id == actives.get(index).id) {
                saveIndex = i;
            }
        }
        if (saveIndex != -1) {
            saveData.remove(saveIndex);
        }
        saveData.add(activeSave);
        SharedPreferenceUtil.saveString("key_active_warn_time", JsonUtil.getJson(saveData));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                checkShowNext();
                dismiss();
                break;
            case R.id.icon:
                if (!TextUtils.isEmpty(actives.get(index).toFinishPath)) {
                    JsonObject object = new JsonObject();
                    object.addProperty("userId", "" + UserCache.userId);
                    object.addProperty("token", SharedPreferenceUtil.getString("login_token"));
                    // Seconds since the epoch; this single reading is passed to the encoder and
                    // also sent as the signature parameter, so both carry the same value.
                    long timestamp = new Date().getTime() / 1000;
                    String data = AESEncoder.encrypt(timestamp, object.toString());
                    String url = actives.get(index).toFinishPath + "?signature=" + timestamp + "&data=" + URLEncoder.encode(data);
                    BrowserActivity.start(getActivity(), url);
                }
                // checkShowNext runs before dismiss so the next banner is queued; its delayed task
                // fires after this dismissal and calls show() again.
                checkShowNext();
                dismiss();
                break;
        }
    }

    private void checkShowNext() {
        index++;
        // With three banners, a tap at index 1 moves to 2 and reopens the dialog; a tap at index 2
        // moves to 3, nothing is posted and the dialog stays closed.
        if (actives.size() > index) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoad.loadImage(getContext(),actives.get(index).iconUrl,icon,-1);
                    saveData();
                    show();
                }
            }, 200);
        }
    }
}
