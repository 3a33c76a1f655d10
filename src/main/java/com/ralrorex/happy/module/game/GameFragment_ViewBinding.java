/*
 * Butterknife binding for GameFragment: the constructor looks up every view field in the inflated
 * layout and attaches debounced click handlers that forward to target.onClick, and unbind undoes
 * both. The fragment must call unbind exactly once; afterwards its view fields are null and the
 * four clickable views hold no listeners, and a second call throws. If any required id is missing
 * from the layout, the constructor throws before the fragment can use its fields.
 */
package com.ralrorex.happy.module.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.HomeGameView;
import com.ralrorex.happy.custom_view.MyBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fills the home tab's view fields from fragment_game and routes clicks on the game, server, room
 * and topic entries to onClick.
 */
public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null means the bindings are already cleared.
   */
  private GameFragment target;

  /**
   * The four click views are kept only so that unbind can detach their listeners; iv_game_more is
   * stored here even though the fragment has no field for it.
   */
  private View ivGameMoreView;

  private View llServerView;

  private View ivRoomMoreView;

  private View ivTopicMoreView;

  /**
   * Each findRequiredViewAsType looks up the id in source and casts the view to the given class.
   * It throws, quoting the field name, when the view is absent or is of another type.
   */
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // Reused as a scratch slot for each view that needs both a field and a click listener.
    View view;
    target.rv_server = Utils.findRequiredViewAsType(source, R.id.rv_server, "field 'rv_server'", RecyclerView.class);
    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.llFriend = Utils.findRequiredViewAsType(source, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    target.ryFriend = Utils.findRequiredViewAsType(source, R.id.ry_friend, "field 'ryFriend'", RecyclerView.class);
    target.ryRoom = Utils.findRequiredViewAsType(source, R.id.ry_room, "field 'ryRoom'", RecyclerView.class);
    target.llTopic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    target.ryTopic = Utils.findRequiredViewAsType(source, R.id.ry_topic, "field 'ryTopic'", RecyclerView.class);
    target.llRoom = Utils.findRequiredViewAsType(source, R.id.ll_room, "field 'llRoom'", LinearLayout.class);
    target.ryJump = Utils.findRequiredViewAsType(source, R.id.ry_jump, "field 'ryJump'", RecyclerView.class);
    // A view with a click handler is first found as a plain View and then cast for the field, so
    // the same instance gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.ll_server, "field 'llServer' and method 'onClick'");
    target.llServer = Utils.castView(view, R.id.ll_server, "field 'llServer'", LinearLayout.class);
    llServerView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onClick once; the clicked view is passed on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ryServer = Utils.findRequiredViewAsType(source, R.id.ry_server, "field 'ryServer'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", MyBanner.class);
    target.netScroll = Utils.findRequiredViewAsType(source, R.id.netScroll, "field 'netScroll'", NestedScrollView.class);
    target.ivServerMore = Utils.findRequiredViewAsType(source, R.id.iv_server_more, "field 'ivServerMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_topic_more, "field 'ivTopicMore' and method 'onClick'");
    target.ivTopicMore = Utils.castView(view, R.id.iv_topic_more, "field 'ivTopicMore'", ImageView.class);
    ivTopicMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'ivFriend'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_room_more, "field 'ivRoomMore' and method 'onClick'");
    target.ivRoomMore = Utils.castView(view, R.id.iv_room_more, "field 'ivRoomMore'", ImageView.class);
    ivRoomMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.homeGameView = Utils.findRequiredViewAsType(source, R.id.homeGameView, "field 'homeGameView'", HomeGameView.class);
    // Only a click binding here: this view reaches the fragment solely through onClick.
    view = Utils.findRequiredView(source, R.id.iv_game_more, "method 'onClick'");
    ivGameMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target first lets the method clear this.target before touching any fields, so a
    // repeated call fails fast instead of clearing twice.
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_server = null;
    target.ll_banner = null;
    target.empty = null;
    target.ivEmptyIcon = null;
    target.tvEmptyText = null;
    target.llFriend = null;
    target.ryFriend = null;
    target.ryRoom = null;
    target.llTopic = null;
    target.ryTopic = null;
    target.llRoom = null;
    target.ryJump = null;
    target.llServer = null;
    target.ryServer = null;
    target.mRefreshLayout = null;
    target.mBanner = null;
    target.netScroll = null;
    target.ivServerMore = null;
    target.ivTopicMore = null;
    target.ivFriend = null;
    target.ivRoomMore = null;
    target.homeGameView = null;

    // Listeners are removed as well as references dropped, because each anonymous listener
    // captures the fragment and would otherwise keep it reachable from the view.
    ivGameMoreView.setOnClickListener(null);
    ivGameMoreView = null;
    llServerView.setOnClickListener(null);
    llServerView = null;
    ivRoomMoreView.setOnClickListener(null);
    ivRoomMoreView = null;
    ivTopicMoreView.setOnClickListener(null);
    ivTopicMoreView = null;
  }
}
