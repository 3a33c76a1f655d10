/*
 * Shows one ranking list of a draw game, chosen by the rank, gameType and drawType that
 * newInstance puts into the arguments. onCreateView reads them back, sets up a
 * RoomBottleRankAdapter over mBeanList and makes one POST. The reply is parsed on the UI thread
 * and replaces the list's contents. A gameType of 4 picks the star-draw endpoint and any other
 * value picks the bottle endpoint; gameType is also passed to the adapter.
 */
package com.ralrorex.happy.module.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.adapter.RoomBottleRankAdapter;
import com.ralrorex.happy.network.bean.RoomWheelRankBeanPages;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab (rank 1 today, 2 yesterday) of a draw ranking, for a game type (2 the bottle, 4 the
 * star draw) and draw tier, in the room's ranking popups.
 */
public class RoomBottleRankFragment extends Fragment {

    /**
     * These three fields are copied from the arguments in onCreateView; without arguments they
     * keep the int default 0.
     */
    private int rank;
    private int gameType;
    private int drawType;
    /**
     * The same list object lives for the whole fragment, so the adapter made in onCreateView
     * always points at it.
     */
    private final List<RoomWheelRankBeanPages.DataBean> mBeanList = new ArrayList<>();
    private RoomBottleRankAdapter mAdapter;

    /**
     * The values go through a Bundle so the framework can recreate the fragment with the same
     * arguments.
     */
    public static RoomBottleRankFragment newInstance(int rank, int gameType, int drawType) {
        RoomBottleRankFragment fragment = new RoomBottleRankFragment();
        Bundle args = new Bundle();
        args.putInt("rank", rank);
        args.putInt("gameType", gameType);
        args.putInt("drawType", drawType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            rank = args.getInt("rank");
            gameType = args.getInt("gameType");
            drawType = args.getInt("drawType");
        }
        View view = inflater.inflate(R.layout.fragment_bottle_rank, container, false);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before getRank runs, because the reply calls notifyDataSetChanged
        // on it.
        mAdapter = new RoomBottleRankAdapter(getContext(), mBeanList, gameType);
        rv.setAdapter(mAdapter);
        getRank();
        return view;
    }

    private void getRank() {
        JsonObject json = new JsonObject();
        // The request body holds the current user, the day tab (rank) and the draw tier.
        json.addProperty("userId", UserCache.userId);
        json.addProperty("rank", rank);
        json.addProperty("drawType", drawType);
        // Only gameType 4 goes to the interstellar path; 2 and every other value go to the drift
        // bottle path.
        HttpUtil.doPost("https://api.example" + (gameType == 4 ? "/voiceApi/interstellar/ranking" : "/voiceApi/driftBottle/ranking"),
                json.toString(), new BaseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // If the fragment is detached by the time the reply arrives, getActivity
                        // is null and the result is dropped.
                        if (getActivity() == null) return;
                        // Parsing, the list change and the notify all run in runOnUiThread, so the
                        // adapter's data changes only on the UI thread.
                        getActivity().runOnUiThread(() -> {
                            BaseHttpResponse response = HttpUtil.parseData(result, BaseHttpResponse.class);
                            // A TypeToken carries the generic element type, which a plain class
                            // literal would lose, so response.data becomes a List of DataBean.
                            List<RoomWheelRankBeanPages.DataBean> list = JsonUtil.getBean(response.data,
                                    new TypeToken<List<RoomWheelRankBeanPages.DataBean>>() {
                                    }.getType());
                            // Clearing before adding makes each reply replace the rows; a null
                            // list leaves the tab empty.
                            mBeanList.clear();
                            if (list != null) {
                                mBeanList.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        // The same detached check applies before the error is shown.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(() -> ToastUtil.show(message));
                    }
                });
    }
}
