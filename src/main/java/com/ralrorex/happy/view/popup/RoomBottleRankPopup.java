/*
 * Shows a screen-width popup with two tabbed rank lists, each a RoomBottleRankFragment hosted in
 * the activity's bottle_container. The constructor stores gameType and drawType and then calls
 * onCreate, which sizes the panel, picks its background from gameType and builds one fragment and
 * one tab label per title. The tab layout swaps the fragments as tabs change, and the back icon
 * and the blank area both dismiss the popup.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.room.TabEntity;
import com.ralrorex.happy.module.room.fragment.RoomBottleRankFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.module.tools.util.ScreenUtils;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class RoomBottleRankPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank;
    private CommonTabLayout tab;
    private ImageView iv_back;
    private LinearLayout ll_content;

    private String[] mTitles = {getContext().getString(R.string
                                                               .room_activity_today)
                                , getContext().getString(R.string.room_activity_yes)
                               };
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
    private int drawType = 1;//3-中秋节
    private int gameType = 1;//2- bottle

    /**
     * onCreate runs only after both types are assigned, because the fragments it builds take them
     * as arguments.
     */
    public RoomBottleRankPopup(Context context, int gameType, int drawType) {
        super(context);
        this.drawType = drawType;
        this.gameType = gameType;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_bottle_rank);
    }

    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        tab = (CommonTabLayout) findViewById(R.id.tab);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_blank.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams1 = ll_content.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth(getContext());
        // Keeps a 1125:1410 ratio against screen width: at 1080 px wide this gives 1080 * 1410 /
        // 1125.0 = 1353.6, cut to 1353 px.
        layoutParams1.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 1410 / 1125.0);
        ll_content.setLayoutParams(layoutParams1);
        int bgRes;
        // gameType 2 gets bottle_bg2, any other value below 3 gets bg_wheel, and 3 or more gets
        // bg_wheel_2.
        if (gameType < 3) {
            bgRes = gameType == 2 ? R.mipmap.bottle_bg2 : R.mipmap.bg_wheel;
        } else
            bgRes = R.mipmap.bg_wheel_2;
        ll_content.setBackgroundResource(bgRes);
        for (int i = 0; i < mTitles.length; i++) {
            // The fragments' rank argument is 1-based: tab 0 gets 1 and tab 1 gets 2.
            mFragments.add(RoomBottleRankFragment.newInstance(i + 1, gameType, drawType));
            mCustomTabEntities.add(new TabEntity(mTitles[i]));
        }

        // The context must be a RoomActivity, or this cast throws ClassCastException. Fragments
        // and tab entities are added in the same order, so each tab shows its own list.
        tab.setTabData(mCustomTabEntities, (RoomActivity) getContext(), R.id.bottle_container, mFragments);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back || i == R.id.iv_blank) {
            dismiss();

        }
    }
}
