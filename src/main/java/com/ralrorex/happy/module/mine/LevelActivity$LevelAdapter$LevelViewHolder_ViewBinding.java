/*
 * Links a level row's holder to its star image and level label by looking each one up by id in the
 * row view, failing if a view is missing or has the wrong type.
 */
package com.ralrorex.happy.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class LevelActivity$LevelAdapter$LevelViewHolder_ViewBinding implements Unbinder {
  private LevelActivity.LevelAdapter.LevelViewHolder target;

  public LevelActivity$LevelAdapter$LevelViewHolder_ViewBinding(
      LevelActivity.LevelAdapter.LevelViewHolder target, View source) {
    this.target = target;

    target.mIvStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'mIvStar'", ImageView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    LevelActivity.LevelAdapter.LevelViewHolder target = this.target;
    // Clearing target before the fields means a second unbind throws IllegalStateException instead
    // of quietly doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStar = null;
    target.mTvLevel = null;
  }
}
