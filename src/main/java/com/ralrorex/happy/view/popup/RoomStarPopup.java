/*
 * Shows a full-width draw panel in a room, where the user spends draw chances in batches of 1, 10
 * or 100 and can open the buy, pool, record, rank and rule views. onCreate sizes the layout from
 * the screen width, starts the background animation and requests the chance count. getNumber
 * stores the reply in roomWheelNumBean, which the buy and rule views read. Every server callback
 * is posted back to the UI thread through the host activity, and prizes are handed to RoomActivity
 * for display. The count is reloaded on show, after each parsed draw and on each UpdateWheelEvent
 * received between onShowing and dismiss.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.event.UpdateWheelEvent;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.ralrorex.happy.network.bean.RoomWheelNumBean;
import com.ralrorex.happy.utils.StringUtils;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * The popup is its own click and touch listener: onClick routes by view id, while onTouch only
 * scales the three draw buttons.
 */
public class RoomStarPopup extends BasePopupWindow implements View.OnClickListener,View.OnTouchListener {

    private ImageView iv_add;
    private ImageView iv_blank;
    private ImageView iv_rank;
    private ImageView iv_pool;
    private ImageView iv_recorder;
    private ImageView iv_intro;
    private ImageView iv_one;
    private ImageView iv_bai;
    private ImageView iv_ten;
    private SVGAImageView svga,svga_bg;
    private SVGAParser parser;
    private RelativeLayout rl_content;
    private RelativeLayout rl_buy;
    private TextView tv_num;
    private ImageView iv_bottom_bg,iv_switch;
    private LinearLayout ll_effect;

    /**
     * Holds the last chance-count reply and is replaced on each getNumber success callback. It
     * stays null until a reply parses.
     */
    RoomWheelNumBean roomWheelNumBean;

    /**
     * Cleared when a draw request starts and set back to true once luckDraw handles the response.
     * A success response whose bean or data is null also sets it back to true.
     */
    boolean canClick=true;

    /**
     * onCreate runs straight after the superclass constructor, so every view field is bound and
     * the first chance-count request is sent before the popup is shown.
     */
    public RoomStarPopup(Context context) {
        super(context);
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_star_popup);
    }

    protected void onCreate() {
        // 初始化操作,等同于Activity的onCreate
        iv_add=findViewById(R.id.iv_add);
        iv_blank=findViewById(R.id.iv_blank);
        tv_num=findViewById(R.id.tv_num);
        iv_rank=findViewById(R.id.iv_rank);
        iv_pool=findViewById(R.id.iv_pool);
        iv_recorder=findViewById(R.id.iv_recorder);
        iv_intro=findViewById(R.id.iv_intro);
        iv_one=findViewById(R.id.iv_one);
        iv_bai=findViewById(R.id.iv_bai);
        iv_ten=findViewById(R.id.iv_ten);
        svga_bg=findViewById(R.id.svga_bg);
        svga=findViewById(R.id.svga);
        rl_content=findViewById(R.id.rl_content);
        rl_buy=findViewById(R.id.rl_buy);
        iv_bottom_bg=findViewById(R.id.iv_bottom_bg);
        iv_switch=findViewById(R.id.iv_switch);
        ll_effect=findViewById(R.id.ll_effect);

        // The three draw buttons get both listeners. onTouch scales them and returns false, so the
        // same tap still reaches onClick.
        iv_one.setOnClickListener(this);
        iv_bai.setOnClickListener(this);
        iv_ten.setOnClickListener(this);
        iv_one.setOnTouchListener(this);
        iv_bai.setOnTouchListener(this);
        iv_ten.setOnTouchListener(this);
        iv_add.setOnClickListener(this);
        iv_blank.setOnClickListener(this);
        iv_rank.setOnClickListener(this);
        iv_pool.setOnClickListener(this);
        iv_recorder.setOnClickListener(this);
        iv_intro.setOnClickListener(this);
        iv_switch.setOnClickListener(this);

        // The content area is as wide as the screen, and its height is width * 1102 / 750. On a
        // 1080-pixel-wide screen that is (int) 1586.88 = 1586.
        ViewGroup.LayoutParams params = rl_content.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext());
        params.height= (int) (ScreenUtils.getScreenWidth(getContext())*1102/750.0);
        rl_content.setLayoutParams(params);
        parser=new SVGAParser(getContext());


        // The bottom background height is width * 525 / 748, so a width of 1080 gives (int) 758.02
        // = 758. The buy row and the effect row are placed as fractions of this height.
        RelativeLayout.LayoutParams pa= (RelativeLayout.LayoutParams) iv_bottom_bg.getLayoutParams();
        pa.height= (int) (ScreenUtils.getScreenWidth(getContext())*525/748.0);
        pa.width= ScreenUtils.getScreenWidth(getContext());
        iv_bottom_bg.setLayoutParams(pa);


        // With a 758-pixel background, the buy row sits (int) 355.18 = 355 pixels above the bottom
        // and is (int) 77.97 = 77 tall.
        RelativeLayout.LayoutParams ba= (RelativeLayout.LayoutParams) rl_buy.getLayoutParams();
        ba.bottomMargin=(int) (pa.height* 0.4685714285714286);
        ba.height=(int) (pa.height* 0.10285714285714286);
        rl_buy.setLayoutParams(ba);

        // The effect row uses the same bottom margin and height as the buy row, so the two line
        // up. It also gets a left margin of 6% of the width, which is (int) 64.8 = 64 on a
        // 1080-wide screen.
        RelativeLayout.LayoutParams fa= (RelativeLayout.LayoutParams) ll_effect.getLayoutParams();
        fa.bottomMargin=(int) (pa.height* 0.4685714285714286);
        fa.leftMargin=(int) (pa.width* 0.06);
        fa.height=(int) (pa.height* 0.10285714285714286);
        ll_effect.setLayoutParams(fa);




        // onShowing calls getNumber again, so the count is requested both here and on every show.
        showBgSvag();
        getNumber();

    }


    /**
     * Decodes the background animation from assets and plays it from frame 0. A decode error is
     * only logged, and the background then stays still.
     */
    private void showBgSvag() {
        try {
            parser.decodeFromAssets("star_bg.svga", new SVGAParser.ParseCompletion() {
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

    /**
     * Plays the opening animation over the panel and passes the prize list to showAwardPopup when
     * it finishes. canClick is set back to true on finish, on a decode error and on a thrown
     * exception, so each of these ends unlocks the draw buttons.
     */
    private void showWheelSvag(List<RoomWheelListBean.DataBean> list) {

        try {
            parser.decodeFromAssets("star_open.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                    svga.setImageDrawable(svgaDrawable);
                    // With clears-after-stop set, the view is blanked once the animation stops
                    // instead of keeping its last frame.
                    svga.setClearsAfterStop(true);
                    svga.startAnimation();

                    svga.setVisibility(View.VISIBLE);
                    svga.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            canClick=true;
                            // The view is hidden and stopped before the awards appear, so the
                            // prize display is not drawn under a finished animation.
                            svga.setVisibility(View.GONE);
                            svga.stopAnimation(true);

                            showAwardPopup(list);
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

    /**
     * Awards are shown only by RoomActivity. From any other context, the list is dropped without
     * error.
     */
    private void showAwardPopup(List<RoomWheelListBean.DataBean> list) {
        if (getContext()!=null&&getContext() instanceof RoomActivity)
            ((RoomActivity)getContext()).showStarAwardPopup(list);
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add:
               showBuyPopup();
                break;
            case R.id.iv_blank:
                dismiss();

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
            // Each draw button needs both a non-fast click and canClick. canClick is cleared
            // before the request, so a second tap cannot send another draw until luckDraw's
            // callback resets it. iv_one draws 1, iv_ten draws 10 and iv_bai draws 100.
            case R.id.iv_one:
                if (StringUtils.isNotFastClick()&&canClick) {
                    canClick=false;
                    luckDraw(1);
                }
                break;
            case R.id.iv_bai:
                if (StringUtils.isNotFastClick()&&canClick) {
                    canClick=false;
                    luckDraw(100);
                }
                break;
            case R.id.iv_ten:
                if (StringUtils.isNotFastClick()&&canClick) {
                    canClick=false;
                    luckDraw(10);
                }
                break;
            case R.id.iv_switch:
                // Requests the opposite of the current switch state: selected sends 0, otherwise
                // 1. The switch itself changes only after the server accepts.
                changeEffect(iv_switch.isSelected()?0:1);
                break;
            default:break;
        }
    }

    /**
     * Sends the effect setting for the cached user. Integer.valueOf throws NumberFormatException
     * if the cached user id is not numeric, and luckDraw and getNumber build their bodies the same
     * way.
     */
    private void changeEffect(int i) {
        JsonObject object = new JsonObject();
        object.addProperty("userId", Integer.valueOf(UserCache.userId));
        object.addProperty("type", i);
        HttpUtil.doPost("https://service.example/voiceApi/interstellar/set/effects", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {

                // Network callbacks are posted to the host activity's UI thread before they touch
                // views or show toasts.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_switch.setSelected(i==1);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    /**
     * 抽奖
     * */
    private void luckDraw(int i) {
        // The request body carries the user, the draw count from onClick and the current room id
        // from NewRoomManager.
        JsonObject object = new JsonObject();
        object.addProperty("userId", Integer.valueOf(UserCache.userId));
        object.addProperty("num", i);
        object.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        HttpUtil.doPost("https://service.example/voiceApi/interstellar/luckDraw", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        RoomWheelListBean bean=HttpUtil.parseData(result, RoomWheelListBean.class);
                        canClick=true;
                        // Only a parsed, non-null list reloads the chance count. An empty list
                        // just toasts that no prize was won, and any other list goes straight to
                        // showAwardPopup.
                        if (bean!=null&&bean.getData()!=null) {
                            getNumber();
                            if (bean.getData().size()==0) {
                                ToastUtil.show("您没有抽到任何奖品");
                            }
                            else {
                                showAwardPopup(bean.getData());
                            }

                        }

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canClick=true;
                        // Code 2012 opens a confirm dialog whose OK button opens the buy popup.
                        // Any other failure code is only toasted.
                        if (code==2012){
                            ConfirmNoTitleDialog dialog=new ConfirmNoTitleDialog(getContext());
                            //设置弹出框报错
                            dialog.show(R.id.dialog_user,msg,null,null, null);
                            dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                                @Override
                                public void ok(int rid, Object obj) {
                                    showBuyPopup();
                                }

                                @Override
                                public void cancel(int rid, Object obj) {

                                }
                            });
                        }else {
                            ToastUtil.show(msg);
                        }

                    }
                });
            }
        });

    }

    /**
     * Pool and record popups are built fresh on each click, with background colour 0, which is
     * fully transparent.
     */
    private void showPoolPopup() {
        RoomStarPoolPopup popup=new RoomStarPoolPopup(getContext());
        popup.setBackgroundColor(0);
        popup.showPopupWindow();
    }

    private void showRecorder() {
        RoomStarRecorderPopup popup=new RoomStarRecorderPopup(getContext());
        popup.setBackgroundColor(0);
        popup.showPopupWindow();
    }

    /**
     * Casts the context to RoomActivity without a check, so any other host throws
     * ClassCastException. The values 4 and -1 are forwarded unchanged.
     */
    private void showRankPopup() {
        ((RoomActivity)getContext()).showStarRankPopup(4,-1);
    }

    private void showBuyPopup() {
        // Needs roomWheelNumBean with data loaded by getNumber for the price, and does nothing without it.
        if (roomWheelNumBean==null||roomWheelNumBean.getData()==null) return;
        RoomStarBuyPopup popup=new RoomStarBuyPopup(getContext(),roomWheelNumBean.getData().price);
        popup.setBackgroundColor(0);
        popup.setAdjustInputMethod(false);
        popup.showPopupWindow();
    }

    /**
     * Like showBuyPopup, this waits for a loaded roomWheelNumBean, here to read the URL handed to
     * the rule popup.
     */
    private void showRulePopup() {
        if (roomWheelNumBean==null||roomWheelNumBean.getData()==null) return;
        RoomWheelRulePopup popup=new RoomWheelRulePopup(getContext(),roomWheelNumBean.getData().activityUrl);
        popup.setBackgroundColor(0);
        popup.showPopupWindow();
    }

    /**
     * 更新抽奖次数
     */
    @Subscribe
    public void updateWheelEvent(UpdateWheelEvent event) {
        // A plain @Subscribe method is called by EventBus on the posting thread, which may not be
        // the main thread, so the reload is moved to the UI thread.
        getContext().runOnUiThread(() -> {
            getNumber();
        });
    }


    /**
     * 更新抽奖次数
     */
    private void getNumber() {
        // Loads the chance count for the cached user. On success it shows chanceNum and sets the
        // effect switch from drawEffect, where 1 means selected.
        JsonObject object = new JsonObject();
        object.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost("https://service.example/voiceApi/interstellar/chanceNum",
                object.toString(), new BaseStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The field is overwritten with every parse result, so a failed
                                // parse leaves it null. showBuyPopup and showRulePopup do
                                // nothing until a successful load.
                                roomWheelNumBean=HttpUtil.parseData(result, RoomWheelNumBean.class);
                                if (roomWheelNumBean!=null&&roomWheelNumBean.getData()!=null) {
                                    tv_num.setText(roomWheelNumBean.getData().chanceNum+"");

                                    iv_switch.setSelected(roomWheelNumBean.getData().drawEffect==1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            // Failure 2012 offers a dialog whose confirm button opens
                            // showBuyPopup. This path leaves roomWheelNumBean untouched, so the
                            // buy popup uses an earlier load, or does nothing if none succeeded.
                            if (code==2012){
                                ConfirmNoTitleDialog dialog=new ConfirmNoTitleDialog(getContext());
                                //设置弹出框报错
                                dialog.show(R.id.dialog_user,msg,null,"购买", null);
                                dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                                    @Override
                                    public void ok(int rid, Object obj) {
                                        showBuyPopup();
                                    }

                                    @Override
                                    public void cancel(int rid, Object obj) {

                                    }
                                });
                            }else {
                                ToastUtil.show(msg);
                            }

                            }
                        });
                    }
                });
    }

    @Override
    public void onShowing() {
      // Registration happens on every show and is undone in dismiss, so show and dismiss must
      // alternate. EventBus throws if the same subscriber registers twice.
      getNumber();
        //注册
      EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        // Both animations are stopped with clear set to true, so neither keeps drawing after the
        // window closes.
        super.dismiss();
        if (svga_bg!=null) svga_bg.stopAnimation(true);
        if (svga!=null) svga.stopAnimation(true);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false for every event so the button's normal click handling still runs.
        // ACTION_CANCEL restores the scale as well as ACTION_UP, so a drag off the button does not
        // leave it shrunk.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.iv_one || v.getId() == R.id.iv_ten || v.getId() == R.id.iv_bai) {
                    v.setScaleX(0.85f);
                    v.setScaleY(0.85f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.iv_one || v.getId() == R.id.iv_ten || v.getId() == R.id.iv_bai) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
