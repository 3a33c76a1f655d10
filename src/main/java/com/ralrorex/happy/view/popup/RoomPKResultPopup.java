/*
 * Shows a room PK result for five seconds, or until the blank area is tapped. The constructor runs
 * initViews once, which reads teamWinner from the SocketPkInfo and reveals the matching layout for
 * 0, 1 or 2. It binds the room manager's seats 1 to 8 to that layout's eight mic views through
 * sparseArray, writes both team scores, and picks a Chinese or English winner badge from the saved
 * language. A Handler then schedules the automatic dismiss.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.PKMicView;
import com.ralrorex.happy.custom_view.view.impl.PKMicViewSmall;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.socket.SocketPkInfo;
import com.module.tools.util.SharedPreferenceUtil;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * @Description 房间PK结果弹窗
 */
public class RoomPKResultPopup extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    SocketPkInfo data;
    private TextView tv_pk_left, tv_pk_right;
    List<MicStatus> micStatusList;
    ImageView iv_blank, iv_win_left, iv_win_right, iv_win_ping;
    LinearLayout ll_content;


    // 8麦
    // left
    private LinearLayout ll_a_win;
    private PKMicView mic_1, mic_2, mic_5, mic_6;
    private PKMicViewSmall mic_31, mic_41, mic_71, mic_81;

    // right
    private LinearLayout ll_b_win;
    private PKMicViewSmall mic_11, mic_21, mic_51, mic_61;
    private PKMicView mic_3, mic_4, mic_7, mic_8;

    // ping
    private LinearLayout ll_ping_win;

    /**
     * Maps a seat's position in the eight-entry sublist (0 to 7) to its view in whichever layout
     * is visible, so one loop can fill any of the three layouts.
     */
    private SparseArray<View> sparseArray = new SparseArray<>(8);


    /**
     * data may be null; initViews then dismisses at once and binds nothing.
     */
    public RoomPKResultPopup(Context ctx, SocketPkInfo data) {
        super(ctx);
        this.mContext = ctx;
        this.data = data;
        initViews();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_pk_result);
    }

    private void initViews() {

        iv_blank = findViewById(R.id.iv_blank);
        ll_content = findViewById(R.id.ll_content);

        ll_ping_win = findViewById(R.id.ll_ping_win);
        ll_b_win = findViewById(R.id.ll_b_win);
        ll_a_win = findViewById(R.id.ll_a_win);

        // All three result layouts start hidden so that only the one chosen by teamWinner below
        // becomes visible.
        ll_ping_win.setVisibility(View.GONE);
        ll_b_win.setVisibility(View.GONE);
        ll_a_win.setVisibility(View.GONE);

        iv_blank.setOnClickListener(this);
        // Being clickable, ll_content takes taps on the content itself, and onClick has no case
        // for it, so those taps do nothing; only iv_blank closes the popup.
        ll_content.setOnClickListener(this);

        if (data == null) {
            dismiss();
            return;
        }
        // A language value containing "zh" selects the Chinese badge drawables; any other value
        // selects the _en ones.
        String language = SharedPreferenceUtil.getString("key_language");


        // teamWinner 0 uses ll_ping_win, where all eight seats are PKMicView, so every cast in the
        // loop below is to that one type.
        if (data.teamWinner == 0) {
            ll_ping_win.setVisibility(View.VISIBLE);

            mic_1 = findViewById(R.id.mic_1_ping);
            mic_2 = findViewById(R.id.mic_2_ping);
            mic_3 = findViewById(R.id.mic_3_ping);
            mic_4 = findViewById(R.id.mic_4_ping);
            mic_5 = findViewById(R.id.mic_5_ping);
            mic_6 = findViewById(R.id.mic_6_ping);
            mic_7 = findViewById(R.id.mic_7_ping);
            mic_8 = findViewById(R.id.mic_8_ping);
            iv_win_ping = findViewById(R.id.iv_win_ping);

            sparseArray.put(0, mic_1);
            sparseArray.put(1, mic_2);
            sparseArray.put(2, mic_3);
            sparseArray.put(3, mic_4);
            sparseArray.put(4, mic_5);
            sparseArray.put(5, mic_6);
            sparseArray.put(6, mic_7);
            sparseArray.put(7, mic_8);

            // subList(1, 9) skips entry 0 and takes entries 1 to 8, so the manager's list needs at
            // least nine entries. Sublist index i is seat i + 1: for example, i = 2 is entry 3,
            // shown in mic_3. The sublist is a view backed by the manager's list.
            micStatusList = NewRoomManager.getInstance().micStatusList.subList(1, 9);

            for (int i = 0; i < micStatusList.size(); i++) {
                ((PKMicView) sparseArray.get(i)).setUserData(micStatusList.get(i), 1);
            }

            tv_pk_left = findViewById(R.id.tv_pk_left_ping);
            tv_pk_right = findViewById(R.id.tv_pk_right_ping);

            ImageLoad.loadImage(getContext(), language.contains("zh") ? R.drawable.win_ping : R.drawable.win_ping_en, iv_win_ping);
        } else if (data.teamWinner == 1) {
            ll_a_win.setVisibility(View.VISIBLE);


            mic_1 = findViewById(R.id.mic_1);
            mic_2 = findViewById(R.id.mic_2);
            mic_31 = findViewById(R.id.mic_3);
            mic_41 = findViewById(R.id.mic_4);

            mic_5 = findViewById(R.id.mic_5);
            mic_6 = findViewById(R.id.mic_6);
            mic_71 = findViewById(R.id.mic_7);
            mic_81 = findViewById(R.id.mic_8);
            iv_win_left = findViewById(R.id.iv_win_left);

            sparseArray.put(0, mic_1);
            sparseArray.put(1, mic_2);
            sparseArray.put(2, mic_31);
            sparseArray.put(3, mic_41);
            sparseArray.put(4, mic_5);
            sparseArray.put(5, mic_6);
            sparseArray.put(6, mic_71);
            sparseArray.put(7, mic_81);


            micStatusList = NewRoomManager.getInstance().micStatusList.subList(1, 9);

            for (int i = 0; i < micStatusList.size(); i++) {
                // In this layout positions 0, 1, 4 and 5 (seats 1, 2, 5, 6) hold PKMicView and the
                // rest PKMicViewSmall. Each cast must match the type put into sparseArray above,
                // or it throws ClassCastException.
                if (i == 0 || i == 1 || i == 4 || i == 5)
                    ((PKMicView) sparseArray.get(i)).setUserData(micStatusList.get(i), 1);
                else
                    ((PKMicViewSmall) sparseArray.get(i)).setUserData(micStatusList.get(i), 1);
            }

            tv_pk_left = findViewById(R.id.tv_pk_left);
            tv_pk_right = findViewById(R.id.tv_pk_right);
            ImageLoad.loadImage(getContext(), language.contains("zh") ? R.drawable.win_r : R.drawable.win_r_en, iv_win_left);

        } else if (data.teamWinner == 2) {

            ll_b_win.setVisibility(View.VISIBLE);


            mic_11 = findViewById(R.id.mic_1_b);
            mic_21 = findViewById(R.id.mic_2_b);
            mic_3 = findViewById(R.id.mic_3_b);
            mic_4 = findViewById(R.id.mic_4_b);

            mic_51 = findViewById(R.id.mic_5_b);
            mic_61 = findViewById(R.id.mic_6_b);
            mic_7 = findViewById(R.id.mic_7_b);
            mic_8 = findViewById(R.id.mic_8_b);
            iv_win_right = findViewById(R.id.iv_win_right);

            sparseArray.put(0, mic_11);
            sparseArray.put(1, mic_21);
            sparseArray.put(2, mic_3);
            sparseArray.put(3, mic_4);
            sparseArray.put(4, mic_51);
            sparseArray.put(5, mic_61);
            sparseArray.put(6, mic_7);
            sparseArray.put(7, mic_8);


            micStatusList = NewRoomManager.getInstance().micStatusList.subList(1, 9);

            for (int i = 0; i < micStatusList.size(); i++) {
                // This is the mirror of the teamWinner 1 case: seats 1, 2, 5 and 6 use the small
                // view, and seats 3, 4, 7 and 8 use the large one.
                if (i == 0 || i == 1 || i == 4 || i == 5)
                    ((PKMicViewSmall) sparseArray.get(i)).setUserData(micStatusList.get(i), 1);
                else
                    ((PKMicView) sparseArray.get(i)).setUserData(micStatusList.get(i), 1);
            }

            tv_pk_left = findViewById(R.id.tv_pk_left_b);
            tv_pk_right = findViewById(R.id.tv_pk_right_b);
            ImageLoad.loadImage(getContext(), language.contains("zh") ? R.drawable.win_b : R.drawable.win_b_en, iv_win_right);

        }


        // teamA always goes in the left text and teamB in the right, whichever layout supplied the
        // two TextViews.
        tv_pk_left.setText(String.valueOf(data.teamA));
        tv_pk_right.setText(String.valueOf(data.teamB));


        // The no-argument Handler posts to the looper of the thread running the constructor. After
        // 5000 ms the popup closes, unless it was already dismissed by a tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing())
                    dismiss();
            }
        }, 5000);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_blank:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
