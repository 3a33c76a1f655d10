package com.ralrorex.happy.module.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrorex.happy.R;

/**
 * One tab (rank 1 today, 2 yesterday) of a draw ranking, for a game type and draw tier. Opened
 * from the room's draw popups; this is the room's entry to it (issue 13), titled and empty until
 * that area fills it with the ranking.
 */
public class RoomBottleRankFragment extends Fragment {

    private int rank;
    private int gameType;
    private int drawType;

    public static RoomBottleRankFragment newInstance(int rank, int gameType, int drawType) {
        RoomBottleRankFragment fragment = new RoomBottleRankFragment();
        fragment.rank = rank;
        fragment.gameType = gameType;
        fragment.drawType = drawType;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_room_shell, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.room_empty);
        return view;
    }
}
