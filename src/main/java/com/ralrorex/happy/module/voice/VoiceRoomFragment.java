/*
 * Runs the voice room tab. When its view is created, it registers for events and loads the first
 * 20 rooms of all types plus the campaign list, and it reloads both when a SwitchVoiceEvent
 * arrives while the tab is shown. Rooms fill mRooms, which the two-column grid adapter reads. A
 * tap on a room, or a room returned as JSON by the search screen, goes through enter, which asks
 * for a password only for another user's locked room. The presenter answers through the View
 * callbacks: success jumps into the room by id, a wrong password shows in the open dialog, and
 * closeInputDialog drops it.
 */
package com.ralrorex.happy.module.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.SwitchVoiceEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.voice.adapter.HomeVoiceRoomListAdapter;
import com.ralrorex.happy.module.voice.contract.VoiceRoomContract;
import com.ralrorex.happy.module.voice.presenter.VoiceRoomPresenter;
import com.ralrorex.happy.network.bean.GetActivityBean;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room tab of the main screen: the campaign banner, the rooms, and the way into one,
 * asking for the password of a locked room. The search screen hands the room picked there back
 * to this tab, which enters it the same way.
 */
public class VoiceRoomFragment extends Fragment implements VoiceRoomContract.View {

    private static final String TAG = "VoiceRoomFragment";
    private static final int PAGE_SIZE = 20;
    /**
     * Tags the search screen's request so onActivityResult handles only its result.
     */
    private static final int REQUEST_SEARCH = 1;

    private VoiceRoomPresenter mPresenter;
    private Banner mBanner;
    private TextView mTvEmpty;
    private HomeVoiceRoomListAdapter mAdapter;
    private final List<RoomListBean.DataBean.ListBean> mRooms = new ArrayList<>();
    /**
     * The open password dialog, or null; showPwdError and closeInputDialog touch it only while
     * set, and closeInputDialog clears it.
     */
    private RoomPwdDialog mPwdDialog;

    public static VoiceRoomFragment newInstance() {
        return new VoiceRoomFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_room, container, false);
        mBanner = view.findViewById(R.id.banner);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView rvRoom = view.findViewById(R.id.rv_room);
        rvRoom.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new HomeVoiceRoomListAdapter(getActivity(), mRooms);
        mAdapter.setOnRoomClickListener(this::enter);
        rvRoom.setAdapter(mAdapter);
        // Asks the search screen for rooms of every type ("0") and waits for the picked room in
        // onActivityResult.
        view.findViewById(R.id.iv_search).setOnClickListener(v ->
                startActivityForResult(VoiceSearchActivity.newIntent(getActivity(), "0"), REQUEST_SEARCH));

        mPresenter = new VoiceRoomPresenter(this);
        // Registered here and unregistered in onDestroyView, so onSwitchVoice runs only while the
        // banner and room list views exist.
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MainActivity asks the shown tab for its first page; this tab has one page, so it reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchVoice(SwitchVoiceEvent event) {
        // A tab hidden through the fragment manager ignores the event; only the visible one
        // reloads.
        if (!isHidden()) {
            refresh();
        }
    }

    private void refresh() {
        // The user id is passed as the type argument and the room type is "0". Page size 20 comes
        // before page number 1, matching the contract's parameter order.
        mPresenter.roomList(TAG, String.valueOf(UserCache.userId), "0", PAGE_SIZE, 1);
        // Loads the campaign list that setBanner later receives.
        mPresenter.getActivtys();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the search, or any other request, leaves the tab as it was.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            // The room comes back as JSON under VoiceSearchActivity.EXTRA_ROOM and is parsed into
            // the same bean the list uses, so it enters exactly like a tapped room.
            enter(JsonUtil.getBean(data.getStringExtra(VoiceSearchActivity.EXTRA_ROOM), RoomListBean.DataBean.ListBean.class));
        }
    }

    /**
     * A locked room of someone else asks for its password first.
     */
    private void enter(RoomListBean.DataBean.ListBean room) {
        // Example: isLock 1 with owner 42 while the user is 7 opens the dialog. The owner of that
        // room, or anyone tapping a room with isLock 0, enters straight away with an empty
        // password.
        if (room.getIsLock() == 1 && room.getUserId() != UserCache.userId) {
            mPwdDialog = new RoomPwdDialog(getActivity(), pwd -> enterRoom(room, pwd));
            mPwdDialog.show();
        } else {
            enterRoom(room, "");
        }
    }

    private void enterRoom(RoomListBean.DataBean.ListBean room, String pwd) {
        // The user id again goes in the type argument; isByMatching is false because the room was
        // picked by hand.
        mPresenter.enterRoom(TAG, String.valueOf(UserCache.userId), String.valueOf(room.getRoomId()),
                String.valueOf(room.getUserId()), pwd, room.getIconUrl(), false);
    }

    @Override
    public void roomListSuccess(RoomListBean bean) {
        // Each reply replaces the whole list, since refresh always asks for page 1.
        mRooms.clear();
        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
            mRooms.addAll(bean.getData().getList());
        }
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mRooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void roomListFail(String msg) {
        ToastUtil.show(msg);
        mTvEmpty.setVisibility(mRooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enterRoomSuccess(String roomId, String remoteUserId, String headIcon, boolean isByMatching) {
        // The presenter reports the id as a string; it is parsed back to the int the room manager
        // takes.
        NewRoomManager.getInstance().jumpToRoom(getActivity(), Integer.parseInt(roomId), false);
    }

    @Override
    public void enterRoomFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showPwdError(String msg) {
        ToastUtil.show(msg);
        // The toast shows even when no dialog is open; the dialog's own error appears only while
        // it exists.
        if (mPwdDialog != null) {
            mPwdDialog.showError(msg);
        }
    }

    @Override
    public void closeInputDialog() {
        if (mPwdDialog != null) {
            mPwdDialog.dismiss();
            mPwdDialog = null;
        }
    }

    @Override
    public void setBanner(List<GetActivityBean.ListBean> list) {
        List<String> urls = new ArrayList<>();
        // Only the image URLs are kept, in the order the list gives them.
        for (GetActivityBean.ListBean item : list) {
            urls.add(item.getFileUrl());
        }
        // An empty campaign list hides the banner, though it is still started with no images.
        mBanner.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        mBanner.setImages(urls).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is one of the URL strings added above, so the cast to String holds.
                ImageLoad.loadImage(context, (String) path, imageView);
            }
        }).start();
    }
}
