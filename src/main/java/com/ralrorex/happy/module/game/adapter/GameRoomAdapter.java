/*
 * Binds each game room row: a circular room icon, the name, ID, type and status, and a nested
 * horizontal list of the room's users through GameRoomIconAdapter. The name and ID get backgrounds
 * built in code from the room's color. Each bind builds new drawables and a new nested adapter, so
 * nothing carries over from the row's previous item.
 */
package com.ralrorex.happy.module.game.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.game.GameRoom;
import com.module.tools.util.PXUtil;

import java.util.List;

public class GameRoomAdapter extends BaseQuickAdapter<GameRoom, BaseViewHolder> {

    public GameRoomAdapter(int layoutResId, List<GameRoom> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameRoom item) {
        if (item == null) return;
        ImageLoad.loadImageCircle(mContext, item.roomIcon, (ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.name, item.roomName);
        holder.setText(R.id.ID, "ID: " + item.roomId);
        holder.setText(R.id.tv_detail, item.roomType == null ? "" : item.roomType);
        int status = item.roomStatus;
        // Only 0 gets the preparing label and only 1 gets the yellow background, so a value such
        // as 2 shows the in-game text on the blue background.
        holder.setText(R.id.tv_status, status == 0 ? "准备中" : "游戏中");
        holder.getView(R.id.ll_status).setBackgroundResource(status == 1 ? R.drawable.shape_yellow_r_20 : R.drawable.shape_blue_light_r_20);

        float r = PXUtil.dip2px(20);
        // RoundRectShape reads eight values as x/y radius pairs per corner, so this rounds only
        // the left corners; the ID shape below rounds only the right ones.
        float[] ouRadii = new float[]{r, r, 0, 0, 0, 0, r, r};//左上右上右下左下
        RectF rectF1 = new RectF(100, 100, 200, 200);
        RoundRectShape mDrawables = new RoundRectShape(ouRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(mDrawables);
        // A non-empty roomColor must be a string Color.parseColor accepts, such as #RRGGBB; only a
        // null or empty value falls back to the fixed default.
        drawable.getPaint().setColor(Color.parseColor(TextUtils.isEmpty(item.roomColor) ? "#FF4D7F" : item.roomColor));
        drawable.getPaint().setAntiAlias(true);//抗锯齿
        drawable.getPaint().setStyle(Paint.Style.FILL);
        TextView view1 = holder.getView(R.id.name);
        view1.setBackground(drawable);

        float[] ouRadii1 = new float[]{0, 0, r, r, r, r, 0, 0};//左上右上右下左下
        RoundRectShape mDrawables1 = new RoundRectShape(ouRadii1, null, null);
        ShapeDrawable drawable1 = new ShapeDrawable(mDrawables1);
        drawable1.getPaint().setColor(Color.parseColor(!TextUtils.isEmpty(item.roomColor) ? item.roomColor : "#FF4D7F"));
        drawable1.getPaint().setAntiAlias(true);//抗锯齿
        // STROKE paints only the outline, so the ID gets a colored border while the name above is
        // filled.
        drawable1.getPaint().setStyle(Paint.Style.STROKE);
        TextView view2 = holder.getView(R.id.ID);
        view2.setBackground(drawable1);

        RecyclerView rv = holder.getView(R.id.rv);
        GameRoomIconAdapter adapter = new GameRoomIconAdapter(R.layout.item_game_room_user, item.list);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(adapter);
    }

}
