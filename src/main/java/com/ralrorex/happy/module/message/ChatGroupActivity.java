/*
 * Opens a group chat on the shared chat screen, shows its settings button, and closes itself when
 * the settings screen answers RESULT_OK. The settings screen is started for a result with the
 * presenter's chat id and sort 2. The REQUEST_SET code is what lets onActivityResult recognise
 * that answer.
 */
package com.ralrorex.happy.module.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.ChatGroupSetActivity;
import com.ralrorex.happy.network.bean.MessageListBean;

/**
 * A group chat (sort 2, groupId): the chat screen with a settings button. Leaving the group from
 * the settings closes it.
 */
public class ChatGroupActivity extends ChatActivity {

    /**
     * Request code of the settings screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_SET = 1;

    public static void start(Activity activity, MessageListBean.DataBean.ChatListBean chat) {
        Intent intent = new Intent(activity, ChatGroupActivity.class);
        intent.putExtra("chat", chat);
        activity.startActivity(intent);
    }

    /**
     * The bitmap with every pixel painted color, keeping the pixel's alpha: tints a one-colour
     * icon.
     */
    public static Bitmap getAlphaBitmap(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the colour's RGB bits are kept. Each pixel's top byte, its alpha, is ORed back in
        // below, so pixel 0x80123456 tinted with 0xFFFF0000 becomes 0x80FF0000.
        int rgb = color & 0x00ffffff;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xff000000) | rgb;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void doInitViews() {
        super.doInitViews();
        View ivSet = find_view(R.id.iv_set);
        ivSet.setVisibility(View.VISIBLE);
        ivSet.setOnClickListener(v -> ChatGroupSetActivity.startForResult(this, getPresenter().getChatId(), 2, REQUEST_SET));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET && resultCode == RESULT_OK) {
            finish();
        }
    }
}
