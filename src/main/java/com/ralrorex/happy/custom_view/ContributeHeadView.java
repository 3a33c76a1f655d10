/*
 * Inflates a fixed three-slot header and fills it from the first three entries of a ranking list.
 * Entry i goes to slot i through four parallel arrays of view ids. Slots without data are hidden,
 * and entries beyond the third are ignored.
 */
package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.RoomContributeBean;

import java.util.List;

/**
 * The top three of a room ranking, second, first and third side by side; a place without an
 * entry is hidden.
 */
public class ContributeHeadView extends LinearLayout {

    /**
     * The four arrays are indexed together, so they must keep the same length and order.
     * PLACES.length sets the loop bound.
     */
    private static final int[] PLACES = {R.id.ll_place_1, R.id.ll_place_2, R.id.ll_place_3};
    private static final int[] ICONS = {R.id.iv_place_1, R.id.iv_place_2, R.id.iv_place_3};
    private static final int[] NAMES = {R.id.tv_place_name_1, R.id.tv_place_name_2, R.id.tv_place_name_3};
    private static final int[] VALUES = {R.id.tv_place_value_1, R.id.tv_place_value_2, R.id.tv_place_value_3};

    public ContributeHeadView(Context context) {
        this(context, null);
    }

    public ContributeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view, so the ids below resolve through findViewById on this
        // view.
        LayoutInflater.from(context).inflate(R.layout.view_room_contribute_head, this, true);
    }

    public void setViewData(List<RoomContributeBean.DataBean> list) {
        for (int i = 0; i < PLACES.length; i++) {
            View place = findViewById(PLACES[i]);
            // For a null list, every slot is hidden. A list of two hides only the third slot.
            // INVISIBLE keeps each slot's space, so the others do not shift.
            if (list == null || i >= list.size()) {
                place.setVisibility(INVISIBLE);
                continue;
            }
            RoomContributeBean.DataBean bean = list.get(i);
            // The slot is set visible again because an earlier call with a shorter list may have
            // hidden it.
            place.setVisibility(VISIBLE);
            ImageLoad.loadImageCircle(getContext(), bean.getThumbIconUrl(), (ImageView) findViewById(ICONS[i]), -1);
            ((TextView) findViewById(NAMES[i])).setText(bean.getNickName());
            ((TextView) findViewById(VALUES[i])).setText(String.valueOf(bean.getValue()));
        }
    }
}
