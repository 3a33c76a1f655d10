/*
 * Shows a prize pool in a three-column grid sized from the screen width. onCreate binds the views,
 * scales the panel and list margins, attaches BottlePoolAdapter to the shared mGiftListBean list,
 * picks a background by type, and then calls getPoolData. getPoolData posts userId, the current
 * room id and the draw type to the jackpot endpoint. On the UI thread it then refills
 * mGiftListBean, adding placeholders around the first prize, and notifies the adapter. The adapter
 * holds this same list instance, so the list is cleared and refilled in place, never replaced.
 */
package com.ralrorex.happy.view.popup;

import android.chico.android.image.util.GridDecoration;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.adapter.BottlePoolAdapter;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 奖池
 */
public class RoomBottlePoolPopup extends BasePopupWindow implements View.OnClickListener {

    private ImageView iv_blank,iv_back, iv_bg;

    private RecyclerView rv;
    private LinearLayout ll_content;
    private BottlePoolAdapter mAdapter;
    /**
     * The adapter is built with this exact list, so any update must change it in place and then
     * call notifyDataSetChanged.
     */
    List<RoomWheelListBean.DataBean> mGiftListBean = new ArrayList<>();
    private RelativeLayout rl_content;

    public RoomBottlePoolPopup(Context context,int type) {
        super(context);
        this.type = type;
        onCreate();
    }
    /**
     * The constructor sets type before onCreate runs; a value of 1 picks bottle_pool_bg_nomal, any
     * other picks bottle_pool_bg, and it is sent as drawType.
     */
    private int type = 1;
    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.room_bottle_pool);
        return view;
    }
    protected void onCreate() {

        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        rv = (RecyclerView) findViewById(R.id.rv);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);

        iv_blank.setOnClickListener(this);

        if (mGiftListBean == null){
            ToastUtil.show("未获得礼物");
            dismiss();
            return;
        }
        iv_back.setOnClickListener(this);

        // 按750宽的设计稿等比缩放
        double designW = 750;
        double designH = 1075;
        // scale is the screen height in design units, so the panel height is 1075 * screenWidth /
        // 750; on a 1080 px wide screen that is 1548 px, and the 170 and 40 unit list margins
        // become 244 and 57 px.
        double scale = designW * ScreenUtils.getScreenHeight(getContext()) / ScreenUtils.getScreenWidth(getContext());
        // lp is kept in a field because the request callback reuses its height for the list
        // margins, so it must be set before getPoolData is called.
        lp = rl_content.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        lp.height = (int) (designH / scale * ScreenUtils.getScreenHeight(getContext()));
        rl_content.setLayoutParams(lp);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        layoutParams.topMargin = (int) ((170 / scale) * ScreenUtils.getScreenHeight(getContext()));
        layoutParams.bottomMargin = (int) ((40 / scale) * ScreenUtils.getScreenHeight(getContext()));
        rv.setLayoutParams(layoutParams);

        // The grid has three columns with 5 dp gaps between cells.
        rv.setLayoutManager(new GridLayoutManager(getContext(),3));
        rv.addItemDecoration(new GridDecoration(3, PXUtil.dip2px(getContext(),5),false));
        mAdapter = new BottlePoolAdapter(getContext(), mGiftListBean);
        rv.setAdapter(mAdapter);

        ImageLoad.loadImage(getContext(),(type==1) ? R.drawable.bottle_pool_bg_nomal : R.drawable.bottle_pool_bg, iv_bg);
        // The request starts only after the adapter and lp are in place, since its callback uses
        // both.
        getPoolData();
    }
    private ViewGroup.LayoutParams lp;
    private void getPoolData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        jsonObject.addProperty("drawType", type);
        HttpUtil.doPost("https://api.example/voiceApi/driftBottle/jackpot", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {

                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomWheelListBean bean = HttpUtil.parseData(result, RoomWheelListBean.class);
                        // A null bean, null data or an empty list clears the grid and shows a
                        // no-data toast.
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            // The list becomes placeholder, first prize, placeholder, then the
                            // rest, so the first prize sits alone in the middle of the top grid
                            // row; with 5 prizes it holds 7 items: blank, p0, blank, p1 to p4.
                            mGiftListBean.clear();
                            RoomWheelListBean.DataBean blank = new RoomWheelListBean.DataBean();
                            RoomWheelListBean.DataBean blank2 = new RoomWheelListBean.DataBean();
                            //添加占位模块
                            mGiftListBean.add(blank);
                            mGiftListBean.addAll(bean.getData().subList(0, 1));
                            //添加占位模块
                            mGiftListBean.add(blank2);
                            //添加其他礼物
                            mGiftListBean.addAll(bean.getData().subList(1, bean.getData().size()));

                            // With more than 10 prizes the margins are recomputed as fixed
                            // fractions of the panel height, plus 20 dp at the bottom; for a 1548
                            // px panel the top margin becomes 243 px and the bottom margin 54 px
                            // plus 20 dp.
                            if (bean.getData().size() > 10){
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                                layoutParams.topMargin = (int)(lp.height*0.15742128935532235d);
                                layoutParams.bottomMargin = (int)(lp.height*0.03492063492063492d) + com.ralrorex.happy.utils.PXUtil.dip2px(20.0f);
                                rv.setLayoutParams(layoutParams);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(getContext().getString(R.string.no_date));
                            mGiftListBean.clear();
                            mAdapter.notifyDataSetChanged();
                            return;
                        }

                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the message is shown, and the grid keeps whatever it
                        // displayed before.
                        ToastUtil.show(msg);
                    }
                });
            }
        });

    }
    @Override
    public void onClick(View v) {
        // iv_blank and iv_back both close the popup.
        switch (v.getId()){
            case R.id.iv_blank:
            case R.id.iv_back:
                dismiss();
                break;
        }
    }
}
