/*
 * Collects a room name and a room type and passes them to RoomStartPresenter.startRoom. The type
 * chips come from the presenter through roomThemeSuccess, and each chip carries its type id as its
 * tag. choose copies that id into mRoomType and moves the highlight. startRoom refuses to send
 * while the name is blank or no type has been chosen.
 */
package com.ralrorex.happy.module.room;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.module.room.presenter.RoomStartPresenter;
import com.ralrorex.happy.module.room.view.IViewRoomStart;
import com.ralrorex.happy.network.bean.RoomThemeBean;
import com.module.tools.util.ToastUtil;

/**
 * Creating my own room, opened from the Mine tab when I have no room yet: a name and a
 * room type, then the new room opens with me as its owner.
 */
public class RoomStartActivity extends BaseNewActivity<RoomStartPresenter> implements IViewRoomStart {

    private EditText etName;
    private LinearLayout llTypes;
    /** The chosen room type; 0 until the types have come. */
    private int mRoomType;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomStartActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_room_start);
    }

    @Override
    public void doInitViews() {
        etName = (EditText) find_view(R.id.et_room_name);
        llTypes = (LinearLayout) find_view(R.id.ll_types);
        find_view(R.id.tv_back).setOnClickListener(v -> finish());
        find_view(R.id.tv_start).setOnClickListener(v -> startRoom());
    }

    private void startRoom() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.room_start_name_empty));
            return;
        }
        // 0 means no type list has arrived or it was empty, since the first chip is chosen
        // automatically.
        if (mRoomType == 0) {
            ToastUtil.show(getString(R.string.room_start_type_empty));
            return;
        }
        getPresenter().startRoom(name, mRoomType);
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new RoomStartPresenter(this, this));
    }

    /** One chip per type; the first is chosen until another is tapped. */
    @Override
    public void roomThemeSuccess(RoomThemeBean roomThemeBean) {
        // Old chips are removed before the null check, so a reply without data leaves no chips and
        // keeps mRoomType as it was.
        llTypes.removeAllViews();
        if (roomThemeBean.getData() == null) {
            return;
        }
        for (RoomThemeBean.DataBean type : roomThemeBean.getData()) {
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_room_type, llTypes, false);
            chip.setText(type.getName());
            // The id is boxed into the tag and read back as an Integer in choose.
            chip.setTag(type.getId());
            chip.setOnClickListener(this::choose);
            llTypes.addView(chip);
        }
        // Choosing the first chip automatically means a non-empty list never leaves mRoomType at
        // 0.
        if (llTypes.getChildCount() > 0) {
            choose(llTypes.getChildAt(0));
        }
    }

    private void choose(View chip) {
        // Example: with ids 2 and 5, tapping the second chip sets mRoomType to 5 and selects only
        // that chip.
        mRoomType = (Integer) chip.getTag();
        for (int i = 0; i < llTypes.getChildCount(); i++) {
            View child = llTypes.getChildAt(i);
            child.setSelected(child == chip);
        }
    }

    @Override
    public void roomThemeFail(String msg) {
        ToastUtil.show(msg);
    }
}
