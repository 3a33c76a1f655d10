/*
 * Lists room backgrounds from a single server request and hands the tapped one back to the caller.
 * The caller passes its current background URL as an extra, and the matching row is highlighted.
 * The list lives in mBgs, which the inline adapter reads and the network callback refills. A tap
 * sets RESULT_OK with the chosen RoomBg and closes the screen, while the back button finishes
 * without setting a result.
 */
package com.ralrorex.happy.module.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.HttpResponseRoomBgPage;
import com.ralrorex.happy.model.bean.room.RoomBg;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseBg;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice of room backgrounds, opened from the room's menu for a result. The tapped
 * background goes back as the RoomBg extra "selectBg"; the room saves it.
 */
public class RoomBgListActivity extends AppCompatActivity {

    /**
     * Only page 1 of this size is requested, so this caps what the single request asks for.
     */
    private static final int PAGE_SIZE = 50;

    private final List<RoomBg> mBgs = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /** The room's background now, marked in the list. */
    private String mCurrentUrl;

    public static void startForResult(Activity activity, String backgroundUrl, int requestCode) {
        Intent intent = new Intent(activity, RoomBgListActivity.class);
        intent.putExtra("backgroundUrl", backgroundUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_bg_list);
        // May be null when the caller passed none; TextUtils.equals then highlights no row whose
        // picUrl is set.
        mCurrentUrl = getIntent().getStringExtra("backgroundUrl");
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        RecyclerView rvBg = findViewById(R.id.rv_bg);
        rvBg.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_bg, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                RoomBg bg = mBgs.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(bg.name);
                ImageLoad.loadImage(RoomBgListActivity.this, bg.picUrl, (ImageView) holder.itemView.findViewById(R.id.iv_bg));
                // Set on every bind, not only on a match, because a recycled row would otherwise
                // keep an earlier row's highlight.
                holder.itemView.setSelected(TextUtils.equals(bg.picUrl, mCurrentUrl));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at tap time rather than the bound position, so a row
                        // moved since binding still returns the background it now shows.
                        choose(mBgs.get(holder.getAdapterPosition()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mBgs.size();
            }
        };
        rvBg.setAdapter(mAdapter);
        // The list stays empty until this reply arrives.
        loadBackgrounds();
    }

    private void loadBackgrounds() {
        JsonObject jo = new JsonObject();
        jo.addProperty("userId", UserCache.userId);
        jo.addProperty("pageNum", 1);
        jo.addProperty("pageSize", PAGE_SIZE);
        HttpUtil.doPost(HttpUtil.BACKGROUNDLIST, jo.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String body) {
                // Skips the update when the screen is already closing.
                if (isFinishing()) return;
                HttpResponseRoomBgPage page = HttpUtil.<HttpResponseBg>parseData(body, HttpResponseBg.class).getDataBean();
                // Cleared first so the reply replaces the list rather than appending to it; a
                // missing page or list leaves it empty.
                mBgs.clear();
                if (page != null && page.list != null) {
                    mBgs.addAll(page.list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void choose(RoomBg bg) {
        Intent data = new Intent();
        // This putExtra call compiles only because RoomBg is Parcelable or Serializable; the
        // caller reads it back under selectBg.
        data.putExtra("selectBg", bg);
        setResult(RESULT_OK, data);
        // Finishing right after setResult delivers RESULT_OK and the data to the caller's
        // onActivityResult.
        finish();
    }
}
