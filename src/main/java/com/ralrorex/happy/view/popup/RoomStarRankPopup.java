/*
 * Shows a ranking panel with one icon-only tab per entry in mTitles, each backed by a
 * RoomBottleRankFragment. The constructor stores gameType and drawType before calling onCreate, so
 * each fragment is built with page index i + 1 (1 and 2) and those two values. onCreate sizes the
 * panel from the screen width, then binds the tabs into R.id.bottle_container of the host, which
 * must be a RoomActivity because it is cast without a check. Tapping the back icon or the blank
 * area dismisses the popup.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class RoomStarRankPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank,iv_back;
    private CommonTabLayout tab;
    private RelativeLayout ll_content;
    private LinearLayout ll_tab;

    /**
     * Field initializers run after super(context), so getContext() is already set when these
     * titles are read. The number of tabs and fragments follows the length of this array.
     */
    private String[] mTitles = {
            getContext().getString(R.string.room_activity_today),
            getContext().getString(R.string.room_activity_yes)
    };
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mCustomTabEntities = new ArrayList<>();

    /**
     * These defaults are replaced by the constructor arguments before onCreate reads them.
     */
    private int drawType=1;
    private int gameType=1;

    public RoomStarRankPopup(Context context,int gameType,int drawType) {
        super(context);
        this.drawType=drawType;
        this.gameType=gameType;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_star_rank);
    }

    protected void onCreate() {
        // 初始化操作,等同于Activity的onCreate
        iv_blank=findViewById(R.id.iv_blank);
        tab=findViewById(R.id.tab);
        iv_back=findViewById(R.id.iv_back);
        ll_content=findViewById(R.id.ll_content);
        ll_tab=findViewById(R.id.ll_tab);


        iv_blank.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // The panel height is width * 727 / 562, so a width of 1080 gives (int) 1397.08 = 1397.
        // The tab row's top margin is that height * 102 / 727, which turns 1397 into 196.
        ViewGroup.LayoutParams params = ll_content.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext());
        params.height= (int) (ScreenUtils.getScreenWidth(getContext())*727/562.0);
        ll_content.setLayoutParams(params);



        RelativeLayout.LayoutParams ba= (RelativeLayout.LayoutParams) ll_tab.getLayoutParams();
        ba.topMargin=(int) (params.height* 102/ (double)727);
        ll_tab.setLayoutParams(ba);

        //初始化fragment
        for (int i = 0; i < mTitles.length; i++) {
            // The page index is 1-based. The first tab gets the star_rank_today icons and the
            // second the star_rank_yestoday ones, passed as the _s and then the _n variant.
            mFragments.add(RoomBottleRankFragment.newInstance(i+1,gameType,drawType));
            mCustomTabEntities.add(new TabEntity(mTitles[i],i==0?R.mipmap.star_rank_today_ic_s:R.mipmap.star_rank_yestoday_ic_s,i==0?R.mipmap.star_rank_today_ic_n:R.mipmap.star_rank_yestoday_ic_n));
        }

        //绑定fragment
        tab.setTabData(mCustomTabEntities, (RoomActivity) getContext(), R.id.bottle_container, mFragments);

        // The tabs show only icons: both icon views are made visible and both title views are
        // removed from layout.
        ImageView iv_left=tab.getIconView(0);

        tab.getIconView(1).setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        tab.getTitleView(1).setVisibility(View.GONE);
        tab.getTitleView(0).setVisibility(View.GONE);
    }






    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // iv_blank and iv_back share one case, and both only dismiss the popup.
        switch (v.getId()){
            case R.id.iv_blank:
            case R.id.iv_back:
                dismiss();

                break;
            default:break;
        }
    }

}
