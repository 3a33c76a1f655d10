/*
 * Looks up the room screen's views by resource id, stores each one in a field of a RoomActivity,
 * and connects nineteen of them to the activity's single onClick method, then undoes all of it on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root
 * and passes it to the two-argument constructor, which does the lookups, casts and listener setup
 * in a fixed order. unbind reverses that work: it clears the stored target first, then nulls every
 * bound field, then detaches each listener through a privately held view reference. The
 * constructor has to finish before unbind is called, and unbind works only once.
 */
package com.ralrorex.happy.module.room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.MyBanner;
import com.ralrorex.happy.custom_view.RoomBgView;
import com.ralrorex.happy.custom_view.view.impl.MicView;
import com.ralrorex.happy.custom_view.view.impl.animation.GlobalAnimationView;
import com.ralrorex.happy.custom_view.view.impl.animation.HorizontalAnimationView;
import com.ralrorex.happy.view.CircleWithRedBoradeProgressBar;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds two kinds of state: the bound activity, and one private reference for each clickable view.
 * The private references keep listener removal possible after the activity's own fields have been
 * nulled.
 */
public class RoomActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses null here to mean the bindings
   * are already cleared.
   */
  private RoomActivity target;

  /**
   * Kept separately from target.tvFocus because unbind nulls the activity field before it removes
   * the listener. Each ClickView field below follows the same pattern for one clickable view.
   */
  private View tvFocusClickView;

  private View ivRoomMoreClickView;

  private View tvNoticeClickView;

  private View ivShareClickView;

  private View ivQiangClickView;

  private View ivBottomMcClickView;

  private View ivBottomVoiceClickView;

  private View ivBottomChatClickView;

  private View ivBottomEnjoyClickView;

  private View ivBottomMoreClickView;

  private View ivBottomPresentClickView;

  private View globelAnimationClickView;

  private View llRankClickView;

  private View ivGuiClickView;

  private View rlShangmaiClickView;

  private View ivBottomMessageClickView;

  private View ivRoomTypeClickView;

  private View ivBottomOrderClickView;

  private View tvNewMessageClickView;

  /**
   * Searches the window's decor view, so the activity's content layout must already be set.
   * Otherwise the first required lookup fails and the constructor throws.
   */
  public RoomActivity_ViewBinding(RoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree holds every id used below. target is final so the
   * anonymous listeners can capture it. Those listeners call the activity directly, not through
   * this.target, so they keep referring to it until unbind detaches them.
   */
  public RoomActivity_ViewBinding(final RoomActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same instance is cast into the activity field, saved
    // in a ClickView field and given a listener.
    View view;
    // findRequiredViewAsType finds and casts in one call and throws IllegalStateException if the
    // id is absent or the view has another type. The quoted text appears only in that error
    // message.
    target.roomBg = Utils.findRequiredViewAsType(source, R.id.room_bg, "field 'roomBg'", RoomBgView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    // Clickable views are found and cast in two steps so the uncast view can also be saved and
    // given a listener. The message names both the field and the method it feeds.
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
    target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    tvFocusClickView = view;
    // The debouncing listener drops a further tap that arrives before the first one has been
    // handled. Rapid repeat taps therefore do not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view. Every clickable view calls this same handler, so onClick has to
        // tell the nineteen sources apart from the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_room_more, "field 'ivRoomMore' and method 'onClick'");
    target.ivRoomMore = Utils.castView(view, R.id.iv_room_more, "field 'ivRoomMore'", ImageView.class);
    ivRoomMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain display fields like this one get no listener and no ClickView reference, so unbind
    // only nulls them.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice, "field 'tvNotice' and method 'onClick'");
    target.tvNotice = Utils.castView(view, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    tvNoticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity field is iv_share while its saved reference is ivShareClickView. Renaming
    // either side means changing the activity's field declaration, this lookup and the matching
    // lines in unbind together.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Nine seat views, mic_0 through mic_8, all required. Removing any of them from the layout
    // makes construction throw at that line.
    target.mic0 = Utils.findRequiredViewAsType(source, R.id.mic_0, "field 'mic0'", MicView.class);
    target.mic1 = Utils.findRequiredViewAsType(source, R.id.mic_1, "field 'mic1'", MicView.class);
    target.mic2 = Utils.findRequiredViewAsType(source, R.id.mic_2, "field 'mic2'", MicView.class);
    target.mic3 = Utils.findRequiredViewAsType(source, R.id.mic_3, "field 'mic3'", MicView.class);
    target.mic4 = Utils.findRequiredViewAsType(source, R.id.mic_4, "field 'mic4'", MicView.class);
    target.mic5 = Utils.findRequiredViewAsType(source, R.id.mic_5, "field 'mic5'", MicView.class);
    target.mic6 = Utils.findRequiredViewAsType(source, R.id.mic_6, "field 'mic6'", MicView.class);
    target.mic7 = Utils.findRequiredViewAsType(source, R.id.mic_7, "field 'mic7'", MicView.class);
    target.mic8 = Utils.findRequiredViewAsType(source, R.id.mic_8, "field 'mic8'", MicView.class);
    target.llMics = Utils.findRequiredViewAsType(source, R.id.ll_mics, "field 'llMics'", LinearLayout.class);
    // An SVGAImageView that also takes taps. Its cast type has to match the field declared in the
    // activity, or castView throws.
    view = Utils.findRequiredView(source, R.id.iv_qiang, "field 'ivQiang' and method 'onClick'");
    target.ivQiang = Utils.castView(view, R.id.iv_qiang, "field 'ivQiang'", SVGAImageView.class);
    ivQiangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The chat list is only found here. Its adapter and layout manager are not set in this class.
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_bottom_mc, "field 'ivBottomMc' and method 'onClick'");
    target.ivBottomMc = Utils.castView(view, R.id.iv_bottom_mc, "field 'ivBottomMc'", ImageView.class);
    ivBottomMcClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_voice, "field 'ivBottomVoice' and method 'onClick'");
    target.ivBottomVoice = Utils.castView(view, R.id.iv_bottom_voice, "field 'ivBottomVoice'", ImageView.class);
    ivBottomVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_chat, "field 'ivBottomChat' and method 'onClick'");
    target.ivBottomChat = Utils.castView(view, R.id.iv_bottom_chat, "field 'ivBottomChat'", ImageView.class);
    ivBottomChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_enjoy, "field 'ivBottomEnjoy' and method 'onClick'");
    target.ivBottomEnjoy = Utils.castView(view, R.id.iv_bottom_enjoy, "field 'ivBottomEnjoy'", ImageView.class);
    ivBottomEnjoyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_more, "field 'ivBottomMore' and method 'onClick'");
    target.ivBottomMore = Utils.castView(view, R.id.iv_bottom_more, "field 'ivBottomMore'", ImageView.class);
    ivBottomMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id iv_bottom_present binds to the field ivBottomRedPresent, and its saved reference is
    // named after the id. The three names are kept as they stand.
    view = Utils.findRequiredView(source, R.id.iv_bottom_present, "field 'ivBottomRedPresent' and method 'onClick'");
    target.ivBottomRedPresent = Utils.castView(view, R.id.iv_bottom_present, "field 'ivBottomRedPresent'", SVGAImageView.class);
    ivBottomPresentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The full-screen animation and image are bound as plain fields. Any playback is driven from
    // the activity, not here.
    target.full_animation = Utils.findRequiredViewAsType(source, R.id.full_animation, "field 'full_animation'", SVGAImageView.class);
    target.full_img = Utils.findRequiredViewAsType(source, R.id.full_img, "field 'full_img'", ImageView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    // The id globel_animation binds to mGlobalAnimationView. Its spelling has to match the layout
    // resource exactly, or the required lookup fails.
    view = Utils.findRequiredView(source, R.id.globel_animation, "field 'mGlobalAnimationView' and method 'onClick'");
    target.mGlobalAnimationView = Utils.castView(view, R.id.globel_animation, "field 'mGlobalAnimationView'", GlobalAnimationView.class);
    globelAnimationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.enter_animation = Utils.findRequiredViewAsType(source, R.id.enter_animation, "field 'enter_animation'", SVGAImageView.class);
    // The generic id container binds to animationContainer, so the layout must have exactly that
    // id for the lookup to succeed.
    target.animationContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'animationContainer'", FrameLayout.class);
    target.iv_center_bottom = Utils.findRequiredViewAsType(source, R.id.iv_center_bottom, "field 'iv_center_bottom'", ImageView.class);
    target.tvPkTime = Utils.findRequiredViewAsType(source, R.id.tv_pk_time, "field 'tvPkTime'", TextView.class);
    target.pai_num = Utils.findRequiredViewAsType(source, R.id.pai_num, "field 'pai_num'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    // The two horizontal animation views use the ids horizontal_animaiton and
    // horizontal_animaiton2, spelled as in the resources.
    target.horizontalAnimationView = Utils.findRequiredViewAsType(source, R.id.horizontal_animaiton, "field 'horizontalAnimationView'", HorizontalAnimationView.class);
    target.horizontalAnimationView2 = Utils.findRequiredViewAsType(source, R.id.horizontal_animaiton2, "field 'horizontalAnimationView2'", HorizontalAnimationView.class);
    view = Utils.findRequiredView(source, R.id.ll_rank, "field 'll_rank' and method 'onClick'");
    target.ll_rank = Utils.castView(view, R.id.ll_rank, "field 'll_rank'", LinearLayout.class);
    llRankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gui, "field 'iv_gui' and method 'onClick'");
    target.iv_gui = Utils.castView(view, R.id.iv_gui, "field 'iv_gui'", ImageView.class);
    ivGuiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three rank images sit beside the clickable ll_rank container. Only the container gets a
    // listener, so taps are reported through ll_rank.
    target.iv_rank_1 = Utils.findRequiredViewAsType(source, R.id.iv_rank_1, "field 'iv_rank_1'", ImageView.class);
    target.iv_rank_2 = Utils.findRequiredViewAsType(source, R.id.iv_rank_2, "field 'iv_rank_2'", ImageView.class);
    target.iv_rank_3 = Utils.findRequiredViewAsType(source, R.id.iv_rank_3, "field 'iv_rank_3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_shangmai, "field 'rl_shangmai' and method 'onClick'");
    target.rl_shangmai = Utils.castView(view, R.id.rl_shangmai, "field 'rl_shangmai'", RelativeLayout.class);
    rlShangmaiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_message, "field 'iv_bottom_message' and method 'onClick'");
    target.iv_bottom_message = Utils.castView(view, R.id.iv_bottom_message, "field 'iv_bottom_message'", ImageView.class);
    ivBottomMessageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_unread is cast to TextView despite its prefix, because the cast follows the type declared
    // in the activity, not the name.
    target.iv_unread = Utils.findRequiredViewAsType(source, R.id.iv_unread, "field 'iv_unread'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_room_type, "field 'iv_room_type' and method 'onClick'");
    target.iv_room_type = Utils.castView(view, R.id.iv_room_type, "field 'iv_room_type'", ImageView.class);
    ivRoomTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binds the resource id named ID to tv_ID.
    target.tv_ID = Utils.findRequiredViewAsType(source, R.id.ID, "field 'tv_ID'", TextView.class);
    target.bannerUp = Utils.findRequiredViewAsType(source, R.id.banner_active_up, "field 'bannerUp'", MyBanner.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_active, "field 'banner'", MyBanner.class);
    target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
    target.ll_point_up = Utils.findRequiredViewAsType(source, R.id.ll_point_up, "field 'll_point_up'", LinearLayout.class);
    target.rl_lian_song = Utils.findRequiredViewAsType(source, R.id.rl_lian_song, "field 'rl_lian_song'", RelativeLayout.class);
    // Cast to the custom CircleWithRedBoradeProgressBar type, so the layout element must be that
    // class or a subclass.
    target.lian_song_progress = Utils.findRequiredViewAsType(source, R.id.lian_song_progress, "field 'lian_song_progress'", CircleWithRedBoradeProgressBar.class);
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    target.ivAudition = Utils.findRequiredViewAsType(source, R.id.iv_audition, "field 'ivAudition'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_bottom_order, "field 'iv_bottom_order' and method 'onClick'");
    target.iv_bottom_order = Utils.castView(view, R.id.iv_bottom_order, "field 'iv_bottom_order'", ImageView.class);
    ivBottomOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the PK layout parts are plain fields with no listeners, apart from
    // tv_new_message.
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    target.llLeftProgress = Utils.findRequiredViewAsType(source, R.id.ll_left_progress, "field 'llLeftProgress'", LinearLayout.class);
    target.llRightProgress = Utils.findRequiredViewAsType(source, R.id.ll_right_progress, "field 'llRightProgress'", LinearLayout.class);
    target.tvPkLeft = Utils.findRequiredViewAsType(source, R.id.tv_pk_left, "field 'tvPkLeft'", TextView.class);
    target.tvPkRight = Utils.findRequiredViewAsType(source, R.id.tv_pk_right, "field 'tvPkRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_message, "field 'tv_new_message' and method 'onClick'");
    target.tv_new_message = Utils.castView(view, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
    tvNewMessageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPkTop = Utils.findRequiredViewAsType(source, R.id.ll_pk_top, "field 'llPkTop'", LinearLayout.class);
    target.ll_left_pk_mics = Utils.findRequiredViewAsType(source, R.id.ll_left_pk_mics, "field 'll_left_pk_mics'", LinearLayout.class);
    target.ll_right_pk_mics = Utils.findRequiredViewAsType(source, R.id.ll_right_pk_mics, "field 'll_right_pk_mics'", LinearLayout.class);
    target.ivCenterLabel = Utils.findRequiredViewAsType(source, R.id.iv_center_label, "field 'ivCenterLabel'", ImageView.class);
    // Lookups run top to bottom. If one throws, every field and listener set before it stays on
    // the activity.
    target.iv_pk_center = Utils.findRequiredViewAsType(source, R.id.iv_pk_center, "field 'iv_pk_center'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before anything else, so a second call fails
    // the null check with IllegalStateException instead of touching views again.
    RoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the activity's references to the views. Any code in the activity that reads
    // these fields after unbind sees null.
    target.roomBg = null;
    target.tvRoomName = null;
    target.tvFocus = null;
    target.ivRoomMore = null;
    target.tvNumber = null;
    target.tvNotice = null;
    target.iv_share = null;
    target.mic0 = null;
    target.mic1 = null;
    target.mic2 = null;
    target.mic3 = null;
    target.mic4 = null;
    target.mic5 = null;
    target.mic6 = null;
    target.mic7 = null;
    target.mic8 = null;
    target.llMics = null;
    target.ivQiang = null;
    target.rvChat = null;
    target.ivBottomMc = null;
    target.ivBottomVoice = null;
    target.ivBottomChat = null;
    target.ivBottomEnjoy = null;
    target.ivBottomMore = null;
    target.ivBottomRedPresent = null;
    target.full_animation = null;
    target.full_img = null;
    target.llActivity = null;
    target.rlBg = null;
    target.mGlobalAnimationView = null;
    target.enter_animation = null;
    target.animationContainer = null;
    target.iv_center_bottom = null;
    target.tvPkTime = null;
    target.pai_num = null;
    target.llLabel = null;
    target.horizontalAnimationView = null;
    target.horizontalAnimationView2 = null;
    target.ll_rank = null;
    target.iv_gui = null;
    target.iv_rank_1 = null;
    target.iv_rank_2 = null;
    target.iv_rank_3 = null;
    target.rl_shangmai = null;
    target.iv_bottom_message = null;
    target.iv_unread = null;
    target.iv_room_type = null;
    target.tv_ID = null;
    target.bannerUp = null;
    target.banner = null;
    target.ll_point = null;
    target.ll_point_up = null;
    target.rl_lian_song = null;
    target.lian_song_progress = null;
    target.ivOrder = null;
    target.ivAudition = null;
    target.iv_bottom_order = null;
    target.iv_lock = null;
    target.llHot = null;
    target.llLeftProgress = null;
    target.llRightProgress = null;
    target.tvPkLeft = null;
    target.tvPkRight = null;
    target.tv_new_message = null;
    target.llPkTop = null;
    target.ll_left_pk_mics = null;
    target.ll_right_pk_mics = null;
    target.ivCenterLabel = null;
    target.iv_pk_center = null;

    // Listeners are removed through the saved references because the matching activity fields are
    // already null. Removing them breaks the link from each view back to the activity that the
    // captured target creates.
    tvFocusClickView.setOnClickListener(null);
    tvFocusClickView = null;
    ivRoomMoreClickView.setOnClickListener(null);
    ivRoomMoreClickView = null;
    tvNoticeClickView.setOnClickListener(null);
    tvNoticeClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    ivQiangClickView.setOnClickListener(null);
    ivQiangClickView = null;
    ivBottomMcClickView.setOnClickListener(null);
    ivBottomMcClickView = null;
    ivBottomVoiceClickView.setOnClickListener(null);
    ivBottomVoiceClickView = null;
    ivBottomChatClickView.setOnClickListener(null);
    ivBottomChatClickView = null;
    ivBottomEnjoyClickView.setOnClickListener(null);
    ivBottomEnjoyClickView = null;
    ivBottomMoreClickView.setOnClickListener(null);
    ivBottomMoreClickView = null;
    ivBottomPresentClickView.setOnClickListener(null);
    ivBottomPresentClickView = null;
    // The saved references are named after the layout ids, not the activity fields:
    // globelAnimation here, for the field mGlobalAnimationView.
    globelAnimationClickView.setOnClickListener(null);
    globelAnimationClickView = null;
    llRankClickView.setOnClickListener(null);
    llRankClickView = null;
    ivGuiClickView.setOnClickListener(null);
    ivGuiClickView = null;
    rlShangmaiClickView.setOnClickListener(null);
    rlShangmaiClickView = null;
    ivBottomMessageClickView.setOnClickListener(null);
    ivBottomMessageClickView = null;
    ivRoomTypeClickView.setOnClickListener(null);
    ivRoomTypeClickView = null;
    ivBottomOrderClickView.setOnClickListener(null);
    ivBottomOrderClickView = null;
    // Last of the nineteen pairs. Each saved reference is nulled after its listener is removed, so
    // this binding object holds no views once unbind returns.
    tvNewMessageClickView.setOnClickListener(null);
    tvNewMessageClickView = null;
  }
}
