/*
 * Shows three tabs (managers, muted, kicked) that share one user list and one RecyclerView.
 * selectTab stores the tab, empties the list and redraws, then fetchBanner posts the request for
 * that tab. When the response arrives it is discarded if the tab has changed since the request.
 * showList builds a fresh adapter each time, so row type and deleteType always match the current
 * tab. The add button closes the popup and opens the matching activity.
 */
package com.ralrorex.happy.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.RoomBlackActivity;
import com.ralrorex.happy.module.room.RoomManagerAddActivity;
import com.ralrorex.happy.module.room.adapter.RoomManagerAdapter;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.ralrorex.happy.tool.room.UserRoleUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's managers, muted users and kicked-out users, one tab each. The owner removes managers
 * and adds them (RoomManagerAddActivity); the owner and managers release muted and kicked users and
 * add them (RoomBlackActivity). A user stays on the muted or kicked list until released.
 */
public class RoomManagerPopup extends BasePopupWindow {

    /**
     * Tab ids. They also choose the relation code sent to the server, the add screen's mode and
     * the adapter's deleteType.
     */
    private static final int TAB_MANAGER = 0;
    private static final int TAB_SAID = 1;
    private static final int TAB_KICK = 2;

    private final Activity mActivity;
    private final String roomId;
    private final List<RoomUserListBean.DataBean> mUsers = new ArrayList<>();
    private final RecyclerView rvUser;
    private final TextView tvEmpty;
    private final TextView tvAdd;
    /**
     * The open tab; callbacks compare against it to drop late responses.
     */
    private int tab = TAB_MANAGER;

    /** Refreshes the list of the open tab after a role or relation change. */
    public void fetchBanner() {
        JsonObject jo = new JsonObject();
        jo.addProperty("roomId", roomId);
        // The manager tab sends only roomId to the role list; the other tabs use the relation list
        // with relation 2 for muted and 3 for kicked.
        String url = "https://app.example/voiceApi/room/roleList";
        if (tab != TAB_MANAGER) {
            url = "https://app.example/voiceApi/room/relationList";
            jo.addProperty("relation", tab == TAB_SAID ? 2 : 3);
        }
        // Example: a request is sent for the manager tab (0) and the user switches to kicked (2)
        // before it answers; asked 0 != tab 2, so the old answer is dropped and the kicked tab's
        // own request fills the list.
        final int asked = tab;
        HttpUtil.doPost(url, jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                if (asked != tab) {
                    return;
                }
                RoomUserListBean bean = HttpUtil.parseData(result, RoomUserListBean.class);
                // Clearing first means a response with null data or a null list shows the empty
                // text.
                mUsers.clear();
                if (bean.getData() != null && bean.getData().list != null) {
                    mUsers.addAll(bean.getData().list);
                }
                showList();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    public RoomManagerPopup(Context context, String roomId) {
        super(context);
        // The context must be an Activity; the cast throws otherwise.
        this.mActivity = (Activity) context;
        this.roomId = roomId;
        rvUser = findViewById(R.id.rv_user);
        tvEmpty = findViewById(R.id.tv_empty);
        tvAdd = findViewById(R.id.tv_add);
        rvUser.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.tv_tab_manager).setOnClickListener(v -> selectTab(TAB_MANAGER));
        findViewById(R.id.tv_tab_said).setOnClickListener(v -> selectTab(TAB_SAID));
        findViewById(R.id.tv_tab_kick).setOnClickListener(v -> selectTab(TAB_KICK));
        tvAdd.setOnClickListener(v -> {
            // The add screens are activities, so the popup closes before starting them.
            dismiss();
            if (tab == TAB_MANAGER) {
                RoomManagerAddActivity.start(mActivity, roomId);
            } else {
                // The muted tab opens RoomBlackActivity in stop-said mode and the kicked tab opens
                // it in kick-out mode.
                RoomBlackActivity.start(mActivity, roomId,
                        tab == TAB_SAID ? RoomStopSaidPopup.MODE_STOP_SAID : RoomStopSaidPopup.MODE_KICK_OUT);
            }
        });
        selectTab(TAB_MANAGER);
    }

    private void selectTab(int tab) {
        this.tab = tab;
        // only the owner names and removes managers
        tvAdd.setVisibility(tab != TAB_MANAGER || UserRoleUtil.isMaster() ? View.VISIBLE : View.GONE);
        // Clearing and redrawing before the fetch keeps the previous tab's rows from showing under
        // the new tab while it loads; the empty text shows until then.
        mUsers.clear();
        showList();
        fetchBanner();
    }

    private void showList() {
        boolean canDelete = tab != TAB_MANAGER || UserRoleUtil.isMaster();
        // type 4 rows have the delete button, type 2 rows only the role tag
        RoomManagerAdapter adapter = new RoomManagerAdapter(mActivity, mUsers, canDelete ? 4 : 2);
        // Manager tab gives deleteType 1, muted gives 3, kicked gives 4.
        adapter.deleteType = tab == TAB_MANAGER ? 1 : tab == TAB_SAID ? 3 : 4;
        // The adapter can ask for the empty text, for instance after its own row changes.
        adapter.setManageCallBack(() -> tvEmpty.setVisibility(View.VISIBLE));
        // A new adapter is made on every redraw, not reused, so canDelete and deleteType follow
        // the current tab.
        rvUser.setAdapter(adapter);
        tvEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_manager);
    }
}
