/*
 * Shows one won prize of the star draw as a single page, using the prize row layout of the draw
 * adapters. newInstance stores the DataBean in the arguments as a Serializable. onCreateView reads
 * it back and fills in the picture and the label with the name and count.
 */
package com.ralrorex.happy.module.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.RoomWheelListBean;

/**
 * One page of the star draw's awards: a prize won, its picture, name and number.
 */
public class StarAwardFragment extends Fragment {

    private RoomWheelListBean.DataBean award;

    public static StarAwardFragment newInstance(RoomWheelListBean.DataBean award) {
        StarAwardFragment fragment = new StarAwardFragment();
        Bundle args = new Bundle();
        // putSerializable stores the bean by serialization, so onCreateView gets it back through a
        // cast.
        args.putSerializable("award", award);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments or no award, the page keeps the row layout's defaults.
        award = getArguments() == null ? null : (RoomWheelListBean.DataBean) getArguments().getSerializable("award");
        View view = inflater.inflate(R.layout.item_room_prize, container, false);
        // The label has the same form as in BottleRecorderAdapter: giftNum 2 gives "name x2".
        if (award != null) {
            ((TextView) view.findViewById(R.id.tv_prize)).setText(award.giftName + " x" + award.giftNum);
            ImageLoad.loadImage(getContext(), award.giftURL, (ImageView) view.findViewById(R.id.iv_prize), -1);
        }
        return view;
    }
}
