/*
 * Looks up each of the activity's eleven view fields by id, requiring every view to exist with the
 * declared type, and clears them all on unbind. Each lookup names its field in the failure
 * message, so a layout missing an id fails as soon as the binding is created, before any later use
 * of the view.
 */
package com.ralrorex.happy.module.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class LevelActivity_ViewBinding implements Unbinder {
  private LevelActivity target;

  public LevelActivity_ViewBinding(LevelActivity target) {
    // The single-argument form searches the activity's whole window decor view, so each id must
    // appear somewhere in the content set by setContentLayout.
    this(target, target.getWindow().getDecorView());
  }

  public LevelActivity_ViewBinding(LevelActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mRvLevelItem = Utils.findRequiredViewAsType(source, R.id.rv_level_item, "field 'mRvLevelItem'", RecyclerView.class);
    target.mTvExperienceValue = Utils.findRequiredViewAsType(source, R.id.tv_experience_value, "field 'mTvExperienceValue'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.iv_gift_icon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'iv_gift_icon'", ImageView.class);
    target.mRlGift = Utils.findRequiredViewAsType(source, R.id.rl_gift, "field 'mRlGift'", RelativeLayout.class);
    target.btn_getAll = Utils.findRequiredViewAsType(source, R.id.btn_getAll, "field 'btn_getAll'", Button.class);
  }

  @Override
  public void unbind() {
    LevelActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work; after this
    // the activity's view fields are null, which handleMessage checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.mRvLevelItem = null;
    target.mTvExperienceValue = null;
    target.mTvLevel = null;
    target.iv_gift_icon = null;
    target.mRlGift = null;
    target.btn_getAll = null;
  }
}
