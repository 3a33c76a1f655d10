/*
 * Each view that UserInfoActivity needs is looked up in the given root and stored in one of the
 * activity's fields; the lookup throws at once if an id is missing or has another type. A fixed
 * list of ids is then wired to the activity's single onClick through debouncing listeners, and
 * those views are kept so unbind() can detach them. unbind() nulls every field and listener and
 * can run once; a second call throws. Fields and clickable ids are separate lists, so a clickable
 * id need not have a field.
 */
package com.ralrorex.happy.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralrorex.happy.custom_view.MyBanner;
import com.ralrorex.happy.custom_view.SvgaAndImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

/**
 * Binds the 45 fields of UserInfoActivity and sends the 14 clickable views to onClick.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value afterwards marks the bindings as cleared.
   */
  private UserInfoActivity target;

  /**
   * Indexed like the ids array below. It is the only reference to clickable views that have no
   * field, such as rl_gift, so unbind() can still reach them.
   */
  private View[] clickRefs;

  /**
   * This form searches the window's decor view, so it must run after the activity has set its
   * content view, or the required lookups throw.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view has another type. A layout change therefore fails here rather than later
    // as a NullPointerException.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvCharm = Utils.findRequiredViewAsType(source, R.id.tv_charm, "field 'tvCharm'", TextView.class);
    target.svgImg = Utils.findRequiredViewAsType(source, R.id.svg_img, "field 'svgImg'", SvgaAndImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.rl_level = Utils.findRequiredViewAsType(source, R.id.rl_level, "field 'rl_level'", RelativeLayout.class);
    target.iv_level_bg = Utils.findRequiredViewAsType(source, R.id.iv_level_bg, "field 'iv_level_bg'", ImageView.class);
    target.ivSystem = Utils.findRequiredViewAsType(source, R.id.iv_system, "field 'ivSystem'", ImageView.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
    target.rlMemberIcon = Utils.findRequiredViewAsType(source, R.id.rl_member_icon, "field 'rlMemberIcon'", RelativeLayout.class);
    target.ll_chat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'll_chat'", LinearLayout.class);
    target.CollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.CollapsingToolbarLayout, "field 'CollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.vv_title_margin = Utils.findRequiredViewAsType(source, R.id.vv_title_margin, "field 'vv_title_margin'", View.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'ivHeadPortrait'", ImageView.class);
    target.ll_vp = Utils.findRequiredViewAsType(source, R.id.ll_vp, "field 'll_vp'", LinearLayout.class);
    target.tab_layout_comm = Utils.findRequiredViewAsType(source, R.id.tab_layout_comm, "field 'tab_layout_comm'", CommonTabLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ll_intro = Utils.findRequiredViewAsType(source, R.id.ll_intro, "field 'll_intro'", LinearLayout.class);
    target.ivFriendGift = Utils.findRequiredViewAsType(source, R.id.iv_friend_gift, "field 'ivFriendGift'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.llBottomServer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_server, "field 'llBottomServer'", LinearLayout.class);
    target.rlMeili = Utils.findRequiredViewAsType(source, R.id.rl_meili, "field 'rlMeili'", RelativeLayout.class);
    target.ivMeili = Utils.findRequiredViewAsType(source, R.id.iv_meili, "field 'ivMeili'", ImageView.class);
    target.rlHeart = Utils.findRequiredViewAsType(source, R.id.rl_heart, "field 'rlHeart'", RelativeLayout.class);
    target.ivHeartPlay = Utils.findRequiredViewAsType(source, R.id.iv_heart_play, "field 'ivHeartPlay'", ImageView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tv_heart, "field 'tvHeart'", TextView.class);
    target.ivXin = Utils.findRequiredViewAsType(source, R.id.iv_xin, "field 'ivXin'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MyBanner.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    target.tvHide = Utils.findRequiredViewAsType(source, R.id.tv_hide, "field 'tvHide'", TextView.class);
    target.ivEditPaint = Utils.findRequiredViewAsType(source, R.id.iv_edit_paint, "field 'ivEditPaint'", ImageView.class);
    target.tvBottomLeft = Utils.findRequiredViewAsType(source, R.id.tv_bottom_left, "field 'tvBottomLeft'", TextView.class);
    target.tvBottomRight = Utils.findRequiredViewAsType(source, R.id.tv_bottom_right, "field 'tvBottomRight'", TextView.class);
    target.llAddFriend = Utils.findRequiredViewAsType(source, R.id.ll_add_friend, "field 'llAddFriend'", LinearLayout.class);

    // Every id in this list must exist in the layout, including rl_gift and ll_often_game, which
    // have no field. The order only decides each view's slot in clickRefs.
    int[] ids = {R.id.iv_back, R.id.ll_chat, R.id.iv_more, R.id.ll_play, R.id.iv_edit_paint, R.id.rl_meili, R.id.iv_head_portrait, R.id.ll_add_friend, R.id.rl_heart, R.id.iv_friend_gift, R.id.tv_bottom_left, R.id.tv_bottom_right, R.id.rl_gift, R.id.ll_often_game};
    clickRefs = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // ButterKnife's debouncing listener ignores further clicks on any bound view until the main
      // thread's queue has run again, so a fast double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All clickable ids go to one method, which has to tell them apart by the clicked view's
          // id.
          target.onClick(p0);
        }
      });
      clickRefs[i] = view;
    }
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared before anything else, so a second unbind() hits
    // the check above and throws.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.mRefreshLayout = null;
    target.rlContent = null;
    target.tvLevel = null;
    target.tvCharm = null;
    target.svgImg = null;
    target.tvName = null;
    target.ivSex = null;
    target.rl_level = null;
    target.iv_level_bg = null;
    target.ivSystem = null;
    target.vip = null;
    target.rlMemberIcon = null;
    target.ll_chat = null;
    target.CollapsingToolbarLayout = null;
    target.ivEmptyIcon = null;
    target.ivBack = null;
    target.rlEmpty = null;
    target.tvEmptyText = null;
    target.appBar = null;
    target.vv_title_margin = null;
    target.ivHeadPortrait = null;
    target.ll_vp = null;
    target.tab_layout_comm = null;
    target.tab = null;
    target.ivMore = null;
    target.ll_intro = null;
    target.ivFriendGift = null;
    target.rlTop = null;
    target.llBottomServer = null;
    target.rlMeili = null;
    target.ivMeili = null;
    target.rlHeart = null;
    target.ivHeartPlay = null;
    target.tvHeart = null;
    target.ivXin = null;
    target.banner = null;
    target.ivPlay = null;
    target.tvPlay = null;
    target.llPlay = null;
    target.tvHide = null;
    target.ivEditPaint = null;
    target.tvBottomLeft = null;
    target.tvBottomRight = null;
    target.llAddFriend = null;
    // Listeners are removed so the views no longer hold anonymous listeners that refer to the
    // activity.
    for (View view : clickRefs) {
      view.setOnClickListener(null);
    }
    clickRefs = null;
  }
}
