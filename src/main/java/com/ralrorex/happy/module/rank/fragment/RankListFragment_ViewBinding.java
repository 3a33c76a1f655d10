/*
 * Connects RankListFragment's annotated fields to views in its inflated layout and detaches them
 * again. The constructor looks up each view by id with a type check, and for the three head images
 * also installs a click listener that forwards to onViewClicked. unbind nulls every field and
 * removes those listeners. The three head views are also kept in this object's own fields, so
 * their listeners can still be removed after the fragment's fields have been nulled.
 */
package com.ralrorex.happy.module.rank.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RankListFragment_ViewBinding implements Unbinder {
  private RankListFragment target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View ivHead1View;

  private View ivHead2View;

  private View ivHead3View;

  public RankListFragment_ViewBinding(final RankListFragment target, View source) {
    this.target = target;

    View view;
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // A single lookup serves both the field, after a cast, and the click listener, so a missing
    // view reports both uses in its error text.
    view = Utils.findRequiredView(source, R.id.iv_head_1, "field 'ivHead1' and method 'onViewClicked'");
    target.ivHead1 = Utils.castView(view, R.id.iv_head_1, "field 'ivHead1'", ImageView.class);
    ivHead1View = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding one
    // to the fragment, so a double tap does not open a room or profile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name_1, "field 'tvName1'", TextView.class);
    target.tvCharm1 = Utils.findRequiredViewAsType(source, R.id.tv_charm_1, "field 'tvCharm1'", TextView.class);
    target.llRank1 = Utils.findRequiredViewAsType(source, R.id.ll_rank_1, "field 'llRank1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_head_2, "field 'ivHead2' and method 'onViewClicked'");
    target.ivHead2 = Utils.castView(view, R.id.iv_head_2, "field 'ivHead2'", ImageView.class);
    ivHead2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tvName2'", TextView.class);
    target.tvCharm2 = Utils.findRequiredViewAsType(source, R.id.tv_charm_2, "field 'tvCharm2'", TextView.class);
    target.llRank2 = Utils.findRequiredViewAsType(source, R.id.ll_rank_2, "field 'llRank2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_head_3, "field 'ivHead3' and method 'onViewClicked'");
    target.ivHead3 = Utils.castView(view, R.id.iv_head_3, "field 'ivHead3'", ImageView.class);
    ivHead3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name_3, "field 'tvName3'", TextView.class);
    target.iv_gift_type1 = Utils.findRequiredViewAsType(source, R.id.iv_gift_type1, "field 'iv_gift_type1'", ImageView.class);
    target.iv_gift_type2 = Utils.findRequiredViewAsType(source, R.id.iv_gift_type2, "field 'iv_gift_type2'", ImageView.class);
    target.iv_gift_type3 = Utils.findRequiredViewAsType(source, R.id.iv_gift_type3, "field 'iv_gift_type3'", ImageView.class);
    // Stored as a plain View, so only its presence is checked, not its type.
    target.vv_star = Utils.findRequiredView(source, R.id.vv_star, "field 'vv_star'");
    target.tvCharm3 = Utils.findRequiredViewAsType(source, R.id.tv_charm_3, "field 'tvCharm3'", TextView.class);
    target.llRank3 = Utils.findRequiredViewAsType(source, R.id.ll_rank_3, "field 'llRank3'", RelativeLayout.class);
    target.netScroll = Utils.findRequiredViewAsType(source, R.id.netScroll, "field 'netScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    RankListFragment target = this.target;
    // The binding can be released only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
    target.ivEmptyIcon = null;
    target.tvEmptyText = null;
    target.empty = null;
    target.mRefreshLayout = null;
    target.ivHead1 = null;
    target.tvName1 = null;
    target.tvCharm1 = null;
    target.llRank1 = null;
    target.ivHead2 = null;
    target.tvName2 = null;
    target.tvCharm2 = null;
    target.llRank2 = null;
    target.ivHead3 = null;
    target.tvName3 = null;
    target.iv_gift_type1 = null;
    target.iv_gift_type2 = null;
    target.iv_gift_type3 = null;
    target.vv_star = null;
    target.tvCharm3 = null;
    target.llRank3 = null;
    target.netScroll = null;

    // The listeners are removed through this object's own references, because the fragment's
    // ivHead fields were already nulled above.
    ivHead1View.setOnClickListener(null);
    ivHead1View = null;
    ivHead2View.setOnClickListener(null);
    ivHead2View = null;
    ivHead3View.setOnClickListener(null);
    ivHead3View = null;
  }
}
