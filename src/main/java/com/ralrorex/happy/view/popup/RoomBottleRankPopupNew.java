/*
 * Shows a screen-width popup with two RoomBottleRankFragment lists in bottle_container, laid out
 * from a 750-wide design. The constructor stores gameType and drawType, and then onCreate binds
 * views, scales the panel and its margins to the screen width, builds one fragment per title and
 * hands them to the tab layout. The tv_chu and tv_gao views switch between the two lists and keep
 * rankType and iv_tab's selected state in step with the current tab. The back icon and the blank
 * area dismiss the popup.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class RoomBottleRankPopupNew extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank;
    private CommonTabLayout tab;
    private ImageView iv_back;
    private LinearLayout ll_content;

    private String[] mTitles = {
                                "今日榜"
                                , "昨日榜"
                               };
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
    private int drawType = 1;//3-中秋节
    private int gameType = 1;//2- bottle
    private ImageView iv_tab;
    private TextView tv_chu;
    private TextView tv_gao;
    private RelativeLayout rl_content;
    private FrameLayout bottle_container;
    private RelativeLayout rl_type;
    private ImageView iv_bg;
    /**
     * rankType 1 goes with tab 0 and rankType 2 with tab 1. It starts at 1, and onCreate leaves
     * iv_tab unselected to match.
     */
    int rankType = 1;

    public RoomBottleRankPopupNew(Context context, int gameType, int drawType) {
        super(context);
        this.drawType = drawType;
        this.gameType = gameType;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_bottle_rank_new);
    }

    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        tab = (CommonTabLayout) findViewById(R.id.tab);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_tab = (ImageView) findViewById(R.id.iv_tab);
        tv_chu = (TextView) findViewById(R.id.tv_chu);
        tv_gao = (TextView) findViewById(R.id.tv_gao);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        bottle_container = (FrameLayout) findViewById(R.id.bottle_container);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_blank.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_tab.setOnClickListener(this);
        tv_chu.setOnClickListener(this);
        tv_gao.setOnClickListener(this);

        // screen height scaled to a 750-wide design
        double h = 750 * ScreenUtils.getScreenHeight(getContext());
        double w = ScreenUtils.getScreenWidth(getContext());
        // bl is 750 * height / width, so any design value divided by bl and multiplied by the
        // screen height reduces to value * width / 750.
        double bl = h / w;
        ViewGroup.LayoutParams layoutParams1 = rl_content.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth(getContext());
        // 1092 design units: on a 1080 px wide screen this is 1092 * 1080 / 750 = 1572.48, cut to
        // 1572 px.
        layoutParams1.height = (int) (1092f / bl * ScreenUtils.getScreenHeight(getContext()));
        rl_content.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_type.getLayoutParams();
        // 170 * 1080 / 750 = 244.8, so the top margin is 244 px on a 1080 px wide screen.
        layoutParams.topMargin = (int) (170f / bl * ScreenUtils.getScreenHeight(getContext()));
        rl_type.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bottle_container.getLayoutParams();
        // 40 design units, which is 57 px at a width of 1080 px.
        layoutParams2.bottomMargin = (int) (40f / bl * ScreenUtils.getScreenHeight(getContext()));
        bottle_container.setLayoutParams(layoutParams2);

        for (int i = 0; i < mTitles.length; i++) {
            // The rank argument is the tab index plus 1, so it matches rankType.
            mFragments.add(RoomBottleRankFragment.newInstance(i + 1, gameType, drawType));
            mCustomTabEntities.add(new TabEntity(mTitles[i]));
        }

        // This cast needs a RoomActivity context and throws for any other context.
        tab.setTabData(mCustomTabEntities, (RoomActivity) getContext(), R.id.bottle_container, mFragments);
        // Only drawType 2 shows iv_bg in its selected state.
        iv_bg.setSelected(drawType == 2);
        iv_tab.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back || i == R.id.iv_blank) {
            dismiss();

        }else if (i == R.id.tv_chu) {
            // A tap on the list that is already chosen does nothing, so the tab is not set again.
            if (rankType != 1) {
                rankType = 1;
                // iv_tab is selected only while the second list is chosen, so it is cleared here.
                iv_tab.setSelected(rankType == 2);
                tab.setCurrentTab(0);
            }

        }else if (i == R.id.tv_gao) {
            if (rankType != 2) {
                rankType = 2;
                // Selects iv_tab and moves to tab 1, whose fragment was built with rank argument
                // 2.
                iv_tab.setSelected(rankType == 2);
                tab.setCurrentTab(1);
            }

        }
    }
}
