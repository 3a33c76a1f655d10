/*
 * Binds the nineteen views of a ranking row into the holder's fields, and unbind clears them
 * again. The rank adapter may inflate any of three layouts for this holder. Each of those layouts
 * must contain every one of these ids with the matching widget type, or construction throws.
 * Unbind drops the target reference, so a second call is caught.
 */
package com.ralrorex.happy.module.room.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class RoomBottleRankAdapter$RoomContributeViewHolder_ViewBinding implements Unbinder {
  private RoomBottleRankAdapter.RoomContributeViewHolder target;

  @UiThread
  public RoomBottleRankAdapter$RoomContributeViewHolder_ViewBinding(
      RoomBottleRankAdapter.RoomContributeViewHolder target, View source) {
    // The target is kept only so that unbind can find and clear the same holder.
    this.target = target;

    // The message names the holder field, so a missing or mistyped id in the row layout is
    // reported by field name.
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    target.mIvRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'mIvRank'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    // Each of the three gift slots has an icon, a count text and a container, and the adapter
    // shows or hides the containers.
    target.iv_gift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'iv_gift1'", ImageView.class);
    target.iv_gift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'iv_gift2'", ImageView.class);
    target.iv_gift3 = Utils.findRequiredViewAsType(source, R.id.iv_gift3, "field 'iv_gift3'", ImageView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.gift_num3 = Utils.findRequiredViewAsType(source, R.id.gift_num3, "field 'gift_num3'", TextView.class);
    target.gift_num2 = Utils.findRequiredViewAsType(source, R.id.gift_num2, "field 'gift_num2'", TextView.class);
    target.gift_num1 = Utils.findRequiredViewAsType(source, R.id.gift_num1, "field 'gift_num1'", TextView.class);
    // The adapter fills the difference text and shows its container only outside gift-count mode.
    target.tv_diff = Utils.findRequiredViewAsType(source, R.id.tv_diff, "field 'tv_diff'", TextView.class);
    target.rl_gift1 = Utils.findRequiredViewAsType(source, R.id.rl_gift1, "field 'rl_gift1'", RelativeLayout.class);
    target.rl_gift2 = Utils.findRequiredViewAsType(source, R.id.rl_gift2, "field 'rl_gift2'", RelativeLayout.class);
    target.rl_gift3 = Utils.findRequiredViewAsType(source, R.id.rl_gift3, "field 'rl_gift3'", RelativeLayout.class);
    target.ll_diff = Utils.findRequiredViewAsType(source, R.id.ll_diff, "field 'll_diff'", LinearLayout.class);
    target.ll_gift_nums = Utils.findRequiredViewAsType(source, R.id.ll_gift_nums, "field 'll_gift_nums'", LinearLayout.class);
    // Whole-row container whose background the adapter changes according to the game type.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomBottleRankAdapter.RoomContributeViewHolder target = this.target;
    // A second unbind fails here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views of this row.
    target.mTvRank = null;
    target.mIvRank = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.iv_gift1 = null;
    target.iv_gift2 = null;
    target.iv_gift3 = null;
    target.mTvLevel = null;
    target.gift_num3 = null;
    target.gift_num2 = null;
    target.gift_num1 = null;
    target.tv_diff = null;
    target.rl_gift1 = null;
    target.rl_gift2 = null;
    target.rl_gift3 = null;
    target.ll_diff = null;
    target.ll_gift_nums = null;
    target.rl_item = null;
  }
}
