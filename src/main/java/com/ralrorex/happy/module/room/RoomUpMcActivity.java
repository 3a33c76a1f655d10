/*
 * Lets a host pick a room user for a seat and returns that choice to the caller. start launches
 * the screen for a result, with the room id and seat id as extras. onCreate builds an inline
 * adapter over mUsers and asks RoomUpMcPresenter for the first page of online users. The presenter
 * answers through roomUserListSuccess, which refills the list without the current user, or through
 * roomUserListFail. A tapped row goes to choose, which sets RESULT_OK with that user's id and the
 * seat id and closes the screen.
 */
package com.ralrorex.happy.module.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.contract.RoomUpMcContract;
import com.ralrorex.happy.module.room.presenter.RoomUpMcPresenter;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A host picks a user of the room to put on an empty seat. The chosen user goes back to the room
 * as the result: "userId" (int) and "seatId" (String).
 */
public class RoomUpMcActivity extends AppCompatActivity implements RoomUpMcContract.View {

    /**
     * These extra keys are shared by start and onCreate; EXTRA_SEAT_ID has the same value as the
     * "seatId" key that choose writes into the result.
     */
    private static final String EXTRA_ROOM_ID = "roomId";
    private static final String EXTRA_SEAT_ID = "seatId";
    /** Room users of type 0: the listeners in the room now. */
    private static final int TYPE_ONLINE = 0;
    /**
     * Only page 1 is ever requested with this size, so the list holds at most what that one page
     * returns.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * The adapter's backing list, refilled in place by roomUserListSuccess so the adapter keeps
     * seeing the same list object.
     */
    private final List<RoomUserListBean.DataBean> mUsers = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private String seatId;

    public static void start(Activity activity, String roomId, String seatId, int requestCode) {
        Intent intent = new Intent(activity, RoomUpMcActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_SEAT_ID, seatId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_up_mc);
        // Kept from the launching intent so choose can return it together with the chosen user.
        seatId = getIntent().getStringExtra(EXTRA_SEAT_ID);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvUser = findViewById(R.id.rv_user);
        rvUser.setLayoutManager(new LinearLayoutManager(this));
        // An anonymous adapter with a plain ViewHolder; each row shows only the nickname.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_up_mc, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(mUsers.get(position).getNickName());
                // The position is read from the holder when the row is tapped, not when it is
                // bound, so the tap follows the row if the list has changed since binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(mUsers.get(holder.getAdapterPosition()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mUsers.size();
            }
        };
        rvUser.setAdapter(mAdapter);
        // The request carries the current user id from UserCache; the presenter answers through
        // roomUserListSuccess or roomUserListFail.
        new RoomUpMcPresenter(this).roomUserList(String.valueOf(UserCache.userId),
                getIntent().getStringExtra(EXTRA_ROOM_ID), TYPE_ONLINE, 1, PAGE_SIZE);
    }

    private void choose(RoomUserListBean.DataBean user) {
        Intent data = new Intent();
        data.putExtra("userId", user.getUserId());
        data.putExtra("seatId", seatId);
        setResult(RESULT_OK, data);
        // Finishing right after setResult hands the intent to the caller's onActivityResult under
        // the request code given to start.
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void roomUserListSuccess(RoomUserListBean bean) {
        // Clearing first makes each response replace the list; when the data or its list is null,
        // the list stays empty.
        mUsers.clear();
        if (bean.getData() != null && bean.getData().list != null) {
            for (RoomUserListBean.DataBean user : bean.getData().list) {
                // Seating oneself goes through the seat itself, not this list.
                if (user.getUserId() != UserCache.userId) {
                    mUsers.add(user);
                }
            }
        }
        // A full refresh, because the whole list may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void roomUserListFail(String msg) {
        // On failure the list keeps whatever it showed before.
        ToastUtil.show(msg);
    }
}
