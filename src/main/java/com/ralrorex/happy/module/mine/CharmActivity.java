/*
 * Lists who gave a user the most charm, in the order the server returns, as numbered rows. The
 * target user id arrives as a string extra and is parsed into the presenter before page 1 is
 * requested. The presenter passes the raw JSON to charmSuccess, which keeps each list entry as a
 * JSONObject. The adapter then reads each row field by field with defaults for missing values.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.presenter.CharmListPresenter;
import com.ralrorex.happy.module.mine.view.IViewCharmList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Charm ranking of a user: who gave them the most charm (gift value), highest first.
 */
public class CharmActivity extends BaseNewActivity<CharmListPresenter> implements IViewCharmList {

    /**
     * start writes a String under this key, and doSetPresenter reads it back as a String before
     * parsing.
     */
    private static final String KEY_USER_ID = "userId";

    /**
     * Rows are kept as raw JSONObjects in server order; the shown rank comes from the index, not
     * from a field.
     */
    private final List<JSONObject> mRows = new ArrayList<>();
    private RowAdapter mAdapter;
    private TextView tvEmpty;

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, CharmActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_charm);
    }

    @Override
    public void doInitViews() {
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RowAdapter();
        rv.setAdapter(mAdapter);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new CharmListPresenter(this, this));
        // The extra must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for anything else, including null.
        getPresenter().targetUserId = Integer.parseInt(getIntent().getStringExtra(KEY_USER_ID));
        getPresenter().getData(1);
    }

    /**
     * data: {"list":[{"userId","nickName","thumbIconUrl","charm"}...]}, ranked by the server.
     */
    @Override
    public void charmSuccess(String data) {
        // Clearing comes before parsing. A response that is not JSON leaves the list empty, and a
        // bad entry at index i keeps only rows 0 to i-1.
        mRows.clear();
        try {
            JSONArray list = new JSONObject(data).optJSONArray("list");
            // A missing "list" key makes optJSONArray return null, so the loop ends at once and
            // the empty text shows.
            for (int i = 0; list != null && i < list.length(); i++) {
                mRows.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charm, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            JSONObject row = mRows.get(position);
            // The rank is position + 1, so the first row shows "1".
            holder.tvRank.setText(String.valueOf(position + 1));
            // optString gives "" for a missing name, and optInt gives 0 for a missing or
            // non-numeric charm.
            holder.tvName.setText(row.optString("nickName"));
            holder.tvCharm.setText(String.valueOf(row.optInt("charm")));
            ImageLoad.loadImageCircle(CharmActivity.this, row.optString("thumbIconUrl"), holder.ivHead);
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvRank;
            TextView tvName;
            TextView tvCharm;
            ImageView ivHead;

            Holder(View itemView) {
                super(itemView);
                tvRank = itemView.findViewById(R.id.tv_rank);
                tvName = itemView.findViewById(R.id.tv_name);
                tvCharm = itemView.findViewById(R.id.tv_charm);
                ivHead = itemView.findViewById(R.id.iv_head);
            }
        }
    }
}
