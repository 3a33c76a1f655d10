/*
 * Builds the room's bottom "more" menu from popup_room_action_bottom and forwards each tap to one
 * RoomActionBottomCallBack method. The constructor sets a click listener on every item. It then
 * hides the owner tools unless UserRoleUtil reports owner or manager, and hides music unless
 * NewRoomManager reports the user on a mic. Visibility is set once at construction, so a menu
 * built before a role or seat change keeps the old layout until a new popup is made. setOnListener
 * must be called for taps to do anything; without a callback a tap only closes the menu.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.tool.room.UserRoleUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's "more" menu. Everyone gets red packets, pictures, sound effects, PK, report, clear
 * chat and the gift-effect switch; a seated user also music; the owner and managers also the
 * owner tools (screen ban, mic mode, charm, background, settings, managers). A tap closes the
 * menu and calls the room back.
 */
public class RoomActionBottomPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * One method per menu item, each called after the menu has already closed; the room implements
     * them.
     */
    public interface RoomActionBottomCallBack {
        void jumpToRedPackage();

        void jumpToAlbum();

        void showSound();

        void showMoreMusic();

        void jumpToPK();

        void showForbidden();

        void showConfirmMC();

        void showConfirmMeiLi();

        void showMoreBg();

        void jumpToSet();

        void showRoomManage();

        void reportRoom();

        void clearHistory();

        void showOrHideGift();
    }

    /**
     * Every item that gets this popup as its click listener. An id missing here never reaches
     * onClick, and each id listed needs a matching branch there.
     */
    private static final int[] ITEMS = {R.id.tv_more_red_package, R.id.tv_more_album, R.id.tv_more_sound,
            R.id.tv_more_music, R.id.tv_more_pk, R.id.tv_more_forbidden, R.id.tv_more_mc_model, R.id.tv_more_meili,
            R.id.tv_more_bg, R.id.tv_more_set, R.id.tv_more_manage, R.id.tv_more_report, R.id.tv_more_clear,
            R.id.tv_more_gift_effect};
    /**
     * Items shown only to the owner and managers. Each one is also in ITEMS, which makes it
     * clickable whenever it is visible.
     */
    private static final int[] OWNER_ITEMS = {R.id.tv_more_forbidden, R.id.tv_more_mc_model, R.id.tv_more_meili,
            R.id.tv_more_bg, R.id.tv_more_set, R.id.tv_more_manage};

    private RoomActionBottomCallBack mCallBack;

    /**
     * @param unread the unread private-message count of the bottom bar; the menu has no message
     *               entry, so it is not shown here
     */
    public RoomActionBottomPopup(Context context, String unread) {
        super(context);
        for (int id : ITEMS) {
            findViewById(id).setOnClickListener(this);
        }
        boolean owner = UserRoleUtil.isMasterOrManager();
        for (int id : OWNER_ITEMS) {
            findViewById(id).setVisibility(owner ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.tv_more_music).setVisibility(NewRoomManager.getInstance().isOnMic() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_action_bottom);
    }

    public void setOnListener(RoomActionBottomCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Closes first, so the menu is gone before any dialog the callback opens. It also closes
        // when no callback is set.
        dismiss();
        if (mCallBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_more_red_package) {
            mCallBack.jumpToRedPackage();
        } else if (id == R.id.tv_more_album) {
            mCallBack.jumpToAlbum();
        } else if (id == R.id.tv_more_sound) {
            mCallBack.showSound();
        } else if (id == R.id.tv_more_music) {
            mCallBack.showMoreMusic();
        } else if (id == R.id.tv_more_pk) {
            mCallBack.jumpToPK();
        } else if (id == R.id.tv_more_forbidden) {
            mCallBack.showForbidden();
        } else if (id == R.id.tv_more_mc_model) {
            mCallBack.showConfirmMC();
        } else if (id == R.id.tv_more_meili) {
            mCallBack.showConfirmMeiLi();
        } else if (id == R.id.tv_more_bg) {
            mCallBack.showMoreBg();
        } else if (id == R.id.tv_more_set) {
            mCallBack.jumpToSet();
        } else if (id == R.id.tv_more_manage) {
            mCallBack.showRoomManage();
        } else if (id == R.id.tv_more_report) {
            mCallBack.reportRoom();
        } else if (id == R.id.tv_more_clear) {
            mCallBack.clearHistory();
        } else if (id == R.id.tv_more_gift_effect) {
            mCallBack.showOrHideGift();
        }
    }
}
