/*
 * Implements a popup for a room's bottle draw: it sizes its views to the screen, loops a
 * background SVGA animation and lets the user draw 1, 10 or 100 times in one of two tiers held in
 * type. A draw posts to the server, and a non-empty prize list plays an opening animation and then
 * opens an award popup. The canClick flag blocks new draws until that finishes or fails. The type
 * field picks the assets, request parameters and sub-popups, and switching tier reloads the
 * background, buttons and counts. getNumber refreshes counts and the effect switch when the popup
 * is shown, after each draw reply with a prize list, on a tier change and on UpdateWheelEvent,
 * which it receives between onShowing and dismiss.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.SvgaAndImageView;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.event.UpdateWheelEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.ralrorex.happy.network.bean.RoomWheelNumBean;
import com.ralrorex.happy.utils.StringUtils;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

public class RoomBottlePopup extends BasePopupWindow implements View.OnClickListener, View.OnTouchListener {

    /**
     * Every request body, asset name and sub-popup reads this field, and only the tier buttons in
     * onClick change it, so it must be set before the refresh calls that follow.
     */
    private int type = 1;//初级 1，高级 2

    private ImageView iv_add;
    private ImageView iv_blank;
    private TextView tv_num;
    private ImageView iv_rank;
    private ImageView iv_pool;
    private ImageView iv_recorder;
    private ImageView iv_intro;
    private ImageView iv_one;
    private ImageView iv_bai;
    private ImageView iv_ten;
    private RelativeLayout rl_type;
    private RelativeLayout rl_content;
    private RelativeLayout rl_buy;
    private SvgaAndImageView sv_chu;
    private SvgaAndImageView sv_gao;
    private LinearLayout ll_bottom;
    private SVGAImageView svga_bg;
    private SVGAImageView svga_img;
    private ImageView iv_bg;
    private ImageView iv_switch;
    LinearLayout ll_effect,ll_right_btn;
    TextView tv_effect;

    /**
     * Gate for the draw buttons. It is cleared before a draw request and set back on a failed
     * request, a reply without a prize list, an empty prize list, an animation load error or a
     * thrown exception, and at the end of the prize animation. Only one draw runs at a time.
     */
    boolean canClick=true;

    /**
     * Latest data from the count request: diamond count, per-tier counts, effect flag and rule
     * URL. It is null until the first reply and is set to null again if a reply has no data, and
     * while null the buy and rule popups do nothing.
     */
    RoomWheelNumBean.DataBean roomWheelNumBean;


    List<RoomWheelListBean.DataBean> waitAdd=new ArrayList<>();
    /**
     * onCreate is called explicitly here, so view lookup, listeners and all screen-based sizing
     * run once per instance, at construction.
     */
    public RoomBottlePopup(Context context) {
        super(context);
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        // The popup's content is inflated from the room_bottle layout; every findViewById in
        // onCreate depends on ids from it.
        return createPopupById(R.layout.room_bottle);
    }

    protected void onCreate() {
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_rank = (ImageView) findViewById(R.id.iv_rank);
        iv_pool = (ImageView) findViewById(R.id.iv_pool);
        iv_recorder = (ImageView) findViewById(R.id.iv_recorder);
        iv_intro = (ImageView) findViewById(R.id.iv_intro);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_bai = (ImageView) findViewById(R.id.iv_bai);
        iv_ten = (ImageView) findViewById(R.id.iv_ten);
        svga_bg = (SVGAImageView) findViewById(R.id.svga_bg);
        svga_img = (SVGAImageView) findViewById(R.id.svga_img);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        sv_chu = (SvgaAndImageView) findViewById(R.id.sv_chu);
        sv_gao = (SvgaAndImageView) findViewById(R.id.sv_gao);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        rl_buy = (RelativeLayout) findViewById(R.id.rl_buy);
        ll_effect = (LinearLayout) findViewById(R.id.ll_effect);
        tv_effect = (TextView) findViewById(R.id.tv_effect);
        ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);


        // All buttons share this class as click listener, and only the three draw buttons also get
        // the touch listener that scales them while pressed.
        iv_one.setOnClickListener(this);
        iv_bai.setOnClickListener(this);
        iv_ten.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_blank.setOnClickListener(this);
        iv_rank.setOnClickListener(this);
        iv_pool.setOnClickListener(this);
        iv_recorder.setOnClickListener(this);
        iv_intro.setOnClickListener(this);
        sv_gao.setOnClickListener(this);
        sv_chu.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        iv_one.setOnTouchListener(this);
        iv_ten.setOnTouchListener(this);
        iv_bai.setOnTouchListener(this);
        // rate is the screen height measured in units where the screen width is 750, so (X / rate)
        // * screenHeight equals X * screenWidth / 750. This maps a value X on a 750-wide design
        // onto the real width; on a 1080x2340 screen, rate = 750 * 2340 / 1080 = 1625.
        double rate = 750d * ScreenUtils.getScreenHeight(getContext()) / ScreenUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams content_lp = rl_content.getLayoutParams();
        content_lp.width=ScreenUtils.getScreenWidth(getContext());
        // On the 1080x2340 example, 1075 / 1625 * 2340 gives 1548 px, the same as 1075 * 1080 /
        // 750, so the content area keeps its design aspect ratio on any screen.
        content_lp.height= (int) ((1075 / rate) * ScreenUtils.getScreenHeight(getContext()));
        rl_content.setLayoutParams(content_lp);

        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)ll_bottom.getLayoutParams();
        // The side margins of the bottom bar are a fixed fraction of the content width and are
        // mirrored so the bar stays centred; its bottom margin of 60 design units is 86 px on the
        // 1080-wide example after the int cast.
        lp.leftMargin= (int) (content_lp.width*0.12866666666666668);
        lp.rightMargin=lp.leftMargin;
        lp.bottomMargin= (int) ((60 / rate) * ScreenUtils.getScreenHeight(getContext()));
        ll_bottom.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 =(RelativeLayout.LayoutParams)rl_buy.getLayoutParams();
        // The buy area is placed in design units vertically: top 127 gives 182 px and height 58
        // gives 83 px on the 1080-wide example. Its left offset and width are fractions of the
        // screen width.
        lp1.topMargin=(int) ((127/rate)*ScreenUtils.getScreenHeight(getContext()));
        lp1.height= (int) (58/rate*ScreenUtils.getScreenHeight(getContext()));
        lp1.leftMargin= (int) (ScreenUtils.getScreenWidth(getContext())*0.14133333333333334);
        lp1.width= (int) (ScreenUtils.getScreenWidth(getContext())*0.3333333333333333);
        rl_buy.setLayoutParams(lp1);

        // Both SVGA views are squares as wide as the screen, so the background and opening
        // animations cover the same area when they swap visibility.
        RelativeLayout.LayoutParams svag_bg_lp = (RelativeLayout.LayoutParams) svga_bg.getLayoutParams();
        svag_bg_lp.width=ScreenUtils.getScreenWidth(getContext());
        svag_bg_lp.height=svag_bg_lp.width;
        svga_bg.setLayoutParams(svag_bg_lp);

        RelativeLayout.LayoutParams svag_img_lp = (RelativeLayout.LayoutParams) svga_img.getLayoutParams();
        svag_img_lp.width=ScreenUtils.getScreenWidth(getContext());
        svag_img_lp.height=svag_img_lp.width;
        svga_img.setLayoutParams(svag_img_lp);


        // The effect column's width is reused below as both sides of the switch icon and the width
        // of its label, keeping the column one width throughout.
        RelativeLayout.LayoutParams lp2 =(RelativeLayout.LayoutParams)ll_effect.getLayoutParams();
        lp2.rightMargin=(int) (ScreenUtils.getScreenWidth(getContext())*0.144);
        lp2.width= (int) (ScreenUtils.getScreenWidth(getContext())*0.13333333333333333);
        lp2.topMargin= (int) ((148/rate)*ScreenUtils.getScreenHeight(getContext()));
        ll_effect.setLayoutParams(lp2);

        LinearLayout.LayoutParams lp3 =(LinearLayout.LayoutParams)iv_switch.getLayoutParams();
        lp3.width=lp2.width;
        lp3.height=lp2.width;
        iv_switch.setLayoutParams(lp3);

        LinearLayout.LayoutParams lp4 =(LinearLayout.LayoutParams)tv_effect.getLayoutParams();
        lp4.topMargin=(int) ((10/rate)*ScreenUtils.getScreenHeight(getContext()));
        lp4.width=lp2.width;
        lp4.height= (int) (33/rate*ScreenUtils.getScreenHeight(getContext()));
        tv_effect.setLayoutParams(lp4);

        // Initial render for the default tier 1: background animation, background selection state,
        // then the tier buttons and side icons.
        showBgSvag();
        setBgImg();
        showTypeSvga();

    }

    /**
     * Stops both tier buttons before resizing them, so neither keeps playing an animation meant
     * for the other state. The selected tier gets the larger 58x160 dp size and an SVGA asset
     * name, and the other gets 48x132 dp and the mipmap resource id converted to a string. The
     * side panel background and the four side icons then switch to the matching tier variants.
     */
    private void showTypeSvga() {
        sv_chu.stopAnimation();
        sv_gao.stopAnimation();
        LinearLayout.LayoutParams chu_lp = (LinearLayout.LayoutParams) sv_chu.getLayoutParams();
        LinearLayout.LayoutParams gao_lp = (LinearLayout.LayoutParams) sv_gao.getLayoutParams();
        chu_lp.width= PXUtil.dip2px(type==1? 58f:48f);
        chu_lp.height=PXUtil.dip2px(type==1? 160f:132f);
        gao_lp.width= PXUtil.dip2px(type==2? 58f:48f);
        gao_lp.height=PXUtil.dip2px(type==2? 160f:132f);
        sv_chu.setLayoutParams(chu_lp);
        sv_gao.setLayoutParams(gao_lp);
        sv_chu.setViewSvgaData(type==1?"bottle_normal_btn.svga":String.valueOf(R.mipmap.bottle_chu_ic));
        sv_gao.setViewSvgaData(type==2?"bottle_vip_btn.svga":String.valueOf(R.mipmap.bottle_gao_ic));
        ll_right_btn.setBackgroundResource(type==1?R.mipmap.bottle_right_bg:R.mipmap.bottle_right_bg_gao);
        ImageLoad.loadImage(getContext(),type==1?R.mipmap.bottle_bei_ic:R.mipmap.bottle_bei_ic_gao,iv_rank);
        ImageLoad.loadImage(getContext(),type==1?R.mipmap.bottle_pool_ic:R.mipmap.bottle_pool_ic_gao,iv_pool);
        ImageLoad.loadImage(getContext(),type==1?R.mipmap.bottle_recorder_ic:R.mipmap.bottle_recorder_ic_gao,iv_recorder);
        ImageLoad.loadImage(getContext(),type==1?R.mipmap.bottle_intro_ic:R.mipmap.bottle_intro_ic_gao,iv_intro);
    }
    //显示背景
    private void setBgImg(){
        // The background view's selected state is true only for tier 2, so its look follows the
        // tier without loading a new image here.
        iv_bg.setSelected(type==2);
    }
    //显示背景动画
    private void showBgSvag() {

        // Decodes the tier's background asset asynchronously and, on completion, sets it, starts
        // it and steps to frame 0 with play on, so it always starts from the beginning. A decode
        // error is only logged and leaves the background view without a new animation. The tier
        // buttons in onClick stop the old animation before calling this.
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.decodeFromAssets(type==1?"bottle_bg_normal.svga":"bottle_bg_vip.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (svga_bg != null) {
                        svga_bg.setVideoItem(svgaVideoEntity);
                        svga_bg.startAnimation();
                        svga_bg.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                    Logger.d("SVGA动画显示错误");
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    //显示抽中动画
    private void showWheelSvag(List<RoomWheelListBean.DataBean> data) {
        // Plays the tier's opening animation over the background for a non-empty prize list. On
        // decode, svga_img is shown and svga_bg hidden, and the callback set afterwards reverses
        // that swap when the animation finishes. The onError path and the catch block both reopen
        // draws without showing any prize popup, so canClick is never left false by a failed load.
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.decodeFromAssets(type==1?"bottle_open_normal.svga":"bottle_open_vip.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svga_img.setImageDrawable(drawable);
                    svga_img.startAnimation();
                    svga_img.setVisibility(View.VISIBLE);
                    svga_bg.setVisibility(View.GONE);
                    svga_img.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            // Draws are reopened before the award popup is created, so the user
                            // can draw again while the award popup is on screen.
                            canClick=true;
                            svga_img.setVisibility(View.GONE);
                            svga_bg.setVisibility(View.VISIBLE);
                            showAwardPopup(data);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                @Override
                public void onError() {
                    Logger.d("SVGA动画显示错误");
                    canClick=true;
                }
            }, null);
        } catch (Exception e) {
            canClick=true;
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        // The three draw cases need both the fast-click check and canClick, and they clear the
        // flag before the request starts. A second tap during the network round trip or the
        // animation is therefore ignored. Each case differs only in the count passed: 100, 1 or
        // 10.
        switch (v.getId()) {
            case R.id.iv_bai:
                if(StringUtils.isNotFastClick())
                    if(canClick){
                        canClick=false;

                        luckDraw(100);
                    }

                break;
            case R.id.iv_one:
                if(StringUtils.isNotFastClick())
                    if(canClick){
                        canClick=false;
                        luckDraw(1);
                    }

                break;
            case R.id.iv_ten:
                if(StringUtils.isNotFastClick())
                    if(canClick){
                        canClick=false;
                        luckDraw(10);
                    }

                break;
            case R.id.iv_blank:
                dismiss();
                break;
            case R.id.iv_add:
                showBuyPopup();
                break;
            case R.id.iv_rank:
                showRankPopup();
                break;
            case R.id.iv_pool:
                showPoolPopup();
                break;
            case R.id.iv_recorder:
                showRecorder();
                break;
            case R.id.iv_intro:
                showRulePopup();
                break;
            case R.id.sv_gao:
                // Tapping the tier that is already active does nothing. Otherwise type is set
                // first, because the background, buttons, selection state and count request all
                // read it.
                if(type!=2){
                    type=2;
                    if(svga_bg!=null)
                        svga_bg.stopAnimation(true);

                    showBgSvag();
                    showTypeSvga();
                    setBgImg();
                    getNumber();
                }
                break;
            case R.id.sv_chu:
                if(type!=1){
                    type=1;

                    if(svga_bg!=null)
                        svga_bg.stopAnimation(true);
                    showBgSvag();
                    setBgImg();
                    showTypeSvga();
                    getNumber();
                }
                break;
            case R.id.iv_switch:
                // Sends the opposite of the switch's current selected state, 0 if selected and 1
                // if not. The switch itself only changes after the server accepts it.
                effects(!iv_switch.isSelected()?1:0);
                break;
        }
    }
    //点击抽奖
    private void luckDraw(int num){

        JsonObject param = new JsonObject();
        param.addProperty("userId", UserCache.userId);
        param.addProperty("num",num);
        param.addProperty("type", type);
        param.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        HttpUtil.doPost("https://api.example/voiceApi/driftBottle/luckDraw", param.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            RoomWheelListBean data = HttpUtil.parseData(result, RoomWheelListBean.class);
                            if (data == null || data.getData() == null) {
                                canClick=true;
                            }
                            if (data != null && data.getData() != null) {
                                getNumber();
                                if(data.getData().size()==0){
                                    canClick=true;
                                    ToastUtil.show("您没有抽到任何奖品");
                                }else{
                                    showWheelSvag(data.getData());
                                }



                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            canClick=true;
                            // Error code 2012 opens a confirm dialog whose OK goes to the buy
                            // popup; any other failure shows the server message as a toast. Draws
                            // are reopened in both cases.
                            if(code==2012){
                                ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(getContext());
                                dialog.show(R.id.dialog_user, message, null, null, null);
                                dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                                    @Override
                                    public void ok(int id, Object o) {
                                        showBuyPopup();
                                    }

                                    @Override
                                    public void cancel(int id, Object o) {

                                    }
                                });
                            }else{
                                ToastUtil.show(message);
                            }

                        }
                    });
                }
            }
        });

    }

    //设置动画开关
    private void effects(int type){
        JsonObject param = new JsonObject();
        param.addProperty("userId", UserCache.userId);
        param.addProperty("type", type);
        param.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        HttpUtil.doPost("https://api.example/voiceApi/driftBottle/set/effects", param.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            iv_switch.setSelected(type==1);
                            tv_effect.setText(type==1?"ON":"OFF");
                        }
                    });
                }
            }
            @Override
            public void onFailure(int code, String message) {
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtil.show(message);
                        }
                    });
                }
            }
        });

    }

    /**
     * The pool and record popups are created per tap with the current tier, so they show data for
     * whichever tier is active.
     */
    private void showPoolPopup(){

        RoomBottlePoolPopup roomBottlePoolPopup = new RoomBottlePoolPopup(getContext(),type);
        roomBottlePoolPopup.setBackgroundColor(Color.TRANSPARENT);
        roomBottlePoolPopup.showPopupWindow();
    }
    private void showRecorder() {
        RoomBottleRecorderPopupNew roomBottleRecorderPopup = new RoomBottleRecorderPopupNew(getContext(),type);
        roomBottleRecorderPopup.setBackgroundColor(Color.TRANSPARENT);
        roomBottleRecorderPopup.showPopupWindow();
    }

    /**
     * The context is cast to RoomActivity, so this popup must be created with a RoomActivity
     * context or a tap here throws ClassCastException.
     */
    private void showRankPopup() {
        ((RoomActivity) getContext()).showRankPopupNew(2,type);
    }

    /**
     * Passes the count for the active tier (senior for tier 2, junior otherwise) and the diamond
     * count as a string. setAdjustInputMethod is called after showing the popup.
     */
    private void showBuyPopup() {
        // the counts are not loaded yet
        if (roomWheelNumBean == null) {
            return;
        }
        RoomBottleBuyPopup buyPopup = new RoomBottleBuyPopup(getContext(),type==2?roomWheelNumBean.senior:roomWheelNumBean.junior,type,""+roomWheelNumBean.diamond);
        buyPopup.setBackgroundColor(Color.TRANSPARENT);
        buyPopup.showPopupWindow();
        buyPopup.setAdjustInputMethod(false);
    }

    /**
     * Receives the same prize list the draw reply carried and the opening animation played for.
     */
    private void showAwardPopup(List<RoomWheelListBean.DataBean> data){
        RoomBottleAwardPopup roomBottleBuyPopup = new RoomBottleAwardPopup(getContext(),data);
        roomBottleBuyPopup.setBackgroundColor(Color.TRANSPARENT);
        roomBottleBuyPopup.showPopupWindow();

    }
    private void showRulePopup(){
        // the rule url is not loaded yet
        if (roomWheelNumBean == null) {
            return;
        }
        RoomWheelRulePopup ruleWheelPopup = new RoomWheelRulePopup(getContext(), roomWheelNumBean.activityUrl);
        ruleWheelPopup.setBackgroundColor(Color.TRANSPARENT);
        ruleWheelPopup.showPopupWindow();
    }

    //更新礼盒数量
    @Subscribe
    public void updateWheelEvent(UpdateWheelEvent wheelEvent){
        getContext().runOnUiThread(() -> getNumber());

    }
    //获取礼盒数量
    private void getNumber() {

        JsonObject param = new JsonObject();
        param.addProperty("userId", UserCache.userId);
        param.addProperty("type", type);
        HttpUtil.doPost("https://api.example/voiceApi/driftBottle/chanceNum", param.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            RoomWheelNumBean wheelNumBean = HttpUtil.parseData(result, RoomWheelNumBean.class);
                            if (wheelNumBean == null) {
                                return;
                            }
                            roomWheelNumBean=wheelNumBean.getData();
                            if(roomWheelNumBean!=null&&wheelNumBean.getData()!=null){
                                tv_num.setText(""+roomWheelNumBean.diamond);
                                iv_switch.setSelected(roomWheelNumBean.drawEffect==1);
                                tv_effect.setText(roomWheelNumBean.drawEffect==1?"ON":"OFF");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            if(code==2012){
                                ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(getContext());
                                dialog.show(R.id.dialog_user, message, null, "购买", null);
                                dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                                    @Override
                                    public void ok(int id, Object o) {
                                        showBuyPopup();
                                    }

                                    @Override
                                    public void cancel(int id, Object o) {
                                    }
                                });
                            }else{
                                ToastUtil.show(message);
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onShowing() {
        // Counts are fetched each time the popup appears, and it starts listening for update
        // events. dismiss unregisters, so each show must be balanced by a dismiss, since EventBus
        // rejects registering the same subscriber twice.
        getNumber();
        EventBus.getDefault().register(this);
    }



    @Override
    public void dismiss() {
        // The base dismiss runs first. Then the looping background animation is stopped with clear
        // set and the event subscription removed, so no further refreshes arrive.
        super.dismiss();
        waitAdd.clear();
        if(svga_bg!=null){
            svga_bg.stopAnimation(true);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shrinks a pressed draw button to 85% and restores it on release or cancel. Returning
        // false leaves the event unconsumed, so the click listener still fires.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.iv_one || v.getId() == R.id.iv_ten || v.getId() == R.id.iv_bai) {
                    v.setScaleX(0.85f);
                    v.setScaleY(0.85f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.iv_one || v.getId() == R.id.iv_ten || v.getId() == R.id.iv_bai) {
                    v.setScaleX(1);
                    v.setScaleY(1);
                }
                break;
        }
        return false;
    }
}
