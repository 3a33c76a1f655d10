package com.ralrorex.happy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.module.tools.network.HttpUtil;
import com.module.tools.util.PermissionUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.TeenagerDialog;
import com.ralrorex.happy.event.CallState;
import com.ralrorex.happy.event.LoginInvalidEvent;
import com.ralrorex.happy.event.MasterCloseEvent;
import com.ralrorex.happy.event.RoomKickOutEvent;
import com.ralrorex.happy.event.SwitchTagEvent;
import com.ralrorex.happy.event.SwitchVoiceEvent;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.game.GameFragment;
import com.ralrorex.happy.module.order.CallActivity;
import com.ralrorex.happy.module.voice.DynamicFragment;
import com.ralrorex.happy.module.voice.NewMessageFragment;
import com.ralrorex.happy.module.voice.VoiceRoomFragment;
import com.ralrorex.happy.module.mine.fragment.PersionFragment;
import com.ralrorex.happy.socketmanager.WsManagerGameSocket;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.tool.version.VersionManager;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: five bottom tabs (home, voice rooms, topics, messages, mine) over one fragment
 * container. A tab's fragment is made by createTab the first time the tab is selected and then
 * kept, hidden while another tab shows. SwitchTagEvent switches the tab; LoginInvalidEvent
 * returns to the login screen; RoomKickOutEvent and MasterCloseEvent are told to the user.
 */
public class MainActivity extends AppCompatActivity {

    private static final int TAB_HOME = 0;
    private static final int TAB_VOICE = 1;
    private static final int TAB_TOPIC = 2;
    private static final int TAB_MESSAGE = 3;
    private static final int TAB_MINE = 4;

    private static final String EXTRA_JUMP_DATA = "jumpData";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_TOP_TAB_INDEX = "topTabIndex";
    private static final String STATE_INDEX = "current_index";
    private static final String TAB_TAG = "main_tab_";

    /**
     * Delay before the sub-tab is chosen, so the tab fragment just shown has subscribed by then.
     */
    private static final long TOP_TAB_DELAY_MS = 500;

    /**
     * Whether the room float window was last told to show.
     */
    public static boolean showHovering;

    private final TextView[] mTabViews = new TextView[5];
    private int mCurrentIndex = -1;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void start(Activity activity) {
        activity.startActivity(newIntent(activity));
    }

    /**
     * jumpData names where to continue after opening, as an in-app link
     * "...page/host/main?p={"index":"1","topTabIndex":"0"}".
     */
    public static void start(Activity activity, String jumpData) {
        Intent intent = newIntent(activity);
        intent.putExtra(EXTRA_JUMP_DATA, jumpData);
        activity.startActivity(intent);
    }

    /**
     * Opens the main screen on bottom tab index, then asks that tab to show its top tab
     * topTabIndex.
     */
    public static void start(Activity activity, int index, int topTabIndex) {
        Intent intent = newIntent(activity);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_TOP_TAB_INDEX, topTabIndex);
        activity.startActivity(intent);
    }

    /**
     * A running main screen is brought back (and gets the intent in onNewIntent) instead of a
     * second one being stacked.
     */
    private static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The fragment of bottom tab index (TAB_HOME ... TAB_MINE). A tab without its own fragment yet
     * shows an empty placeholder; an area joins its tab with one case line, for example
     * "case TAB_HOME: return GameFragment.newInstance();".
     */
    Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return GameFragment.newInstance();
            case TAB_VOICE:
                return VoiceRoomFragment.newInstance();
            case TAB_TOPIC:
                return DynamicFragment.newInstance();
            case TAB_MESSAGE:
                return NewMessageFragment.newInstance();
            case TAB_MINE:
                return PersionFragment.newMineTab();
            default:
                return new Fragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String userId = SharedPreferenceUtils.getInstance(this).getString("user_id");
        UserCache.userId = TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);
        if (UserCache.userId != 0) {
            // Both sockets connect blocking, so off the main thread; the game socket logs in with
            // the user's base info, so that is fetched before it opens.
            new Thread(() -> {
                WsManagerRoomAndChat.getInstance().init();
                HttpResponseUserBase base = HttpUtil.getResponse("/userApi/user/getBase",
                        "{\"userId\":" + UserCache.userId + "}", HttpResponseUserBase.class);
                if (base != null) {
                    UserCache.userInfo = base.getDataBean();
                }
                WsManagerGameSocket.getInstance().init();
            }).start();
        }

        mTabViews[TAB_HOME] = findViewById(R.id.tv_tab_home);
        mTabViews[TAB_VOICE] = findViewById(R.id.tv_tab_voice);
        mTabViews[TAB_TOPIC] = findViewById(R.id.tv_tab_topic);
        mTabViews[TAB_MESSAGE] = findViewById(R.id.tv_tab_message);
        mTabViews[TAB_MINE] = findViewById(R.id.tv_tab_mine);
        for (int i = 0; i < mTabViews.length; i++) {
            final int index = i;
            mTabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }

        selectTab(savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt(STATE_INDEX, TAB_HOME));
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            handleIntent(getIntent());
            // The scanner and the games check these and ask for none themselves.
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!PermissionUtil.haveAllPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
            VersionManager.check(this);
            new TeenagerDialog(this).show(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_INDEX, mCurrentIndex);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTag(SwitchTagEvent event) {
        selectTab(event.tag);
    }

    /** Another user calls (CallState result 0): the call screen opens on the answering side (action 2). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingCall(CallState event) {
        if (event.result == 0) {
            CallActivity.start(this, (int) event.toUserId, 2, event.phoneRoomId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOut(RoomKickOutEvent event) {
        ToastUtil.show(event.msg);
    }

    /** The owner dissolved the room while the user was outside it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMasterClose(MasterCloseEvent event) {
        ToastUtil.show(getString(R.string.room_exit_content));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalid(LoginInvalidEvent event) {
        BaseApplication.getInstance().backToLogin();
    }

    /**
     * Acts on the tab extras or on jumpData; jumpData that is not an in-app main-screen link is
     * ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_INDEX)) {
            openTab(intent.getIntExtra(EXTRA_INDEX, TAB_HOME), intent.getIntExtra(EXTRA_TOP_TAB_INDEX, 0));
            return;
        }
        String jumpData = intent.getStringExtra(EXTRA_JUMP_DATA);
        if (!TextUtils.isEmpty(jumpData) && jumpData.contains("page/host/main") && jumpData.contains("=")) {
            try {
                JSONObject object = new JSONObject(jumpData.substring(jumpData.indexOf('=') + 1));
                openTab(Integer.parseInt(object.getString("index")), Integer.parseInt(object.getString("topTabIndex")));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void openTab(int index, final int topTabIndex) {
        selectTab(index);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SwitchVoiceEvent(topTabIndex));
            }
        }, TOP_TAB_DELAY_MS);
    }

    /**
     * Shows bottom tab index (out-of-range values are ignored), creating its fragment on first
     * use and hiding the others.
     */
    private void selectTab(int index) {
        if (index < 0 || index >= mTabViews.length || index == mCurrentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mTabViews.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAG + i);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.main_container, createTab(i), TAB_TAG + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            mTabViews[i].setSelected(i == index);
            mTabViews[i].setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.start_tab_selected : R.color.start_tab_normal));
        }
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }
}
