/*
 * Connects MemberActivity's view fields to views in a layout tree, routes three views' clicks to
 * its onClick, and undoes both in unbind. The one-argument constructor uses the window's decor
 * view as the source, so the layout must already be set. Every lookup fails with an exception
 * naming the field when an id is missing or the view has another type. The views kept in clickRefs
 * lose their listeners on unbind, which may run only once.
 */
package com.ralrorex.happy.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

/**
 * Binds the 15 fields of MemberActivity and sends the 3 clickable views to onClick.
 */
public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  private View[] clickRefs;

  public MemberActivity_ViewBinding(MemberActivity target) {
    // The decor view spans the whole window, so ids anywhere in the set layout are found;
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MemberActivity_ViewBinding(final MemberActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent or the view is not
    // an ImageView.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.iv_blank = Utils.findRequiredViewAsType(source, R.id.iv_blank, "field 'iv_blank'", ImageView.class);
    target.mRvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'mRvItem'", RecyclerView.class);
    target.mRlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'mRlView'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_points, "field 'linearLayout'", LinearLayout.class);
    target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tvArriveTime'", TextView.class);
    target.tvSaveLevel = Utils.findRequiredViewAsType(source, R.id.tv_save_level, "field 'tvSaveLevel'", TextView.class);
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", RelativeLayout.class);
    target.ll_label1 = Utils.findRequiredViewAsType(source, R.id.ll_label1, "field 'll_label1'", LinearLayout.class);
    target.rv_level_item = Utils.findRequiredViewAsType(source, R.id.rv_level_item, "field 'rv_level_item'", RecyclerView.class);

    // All three views share one handler; target.onClick tells them apart by the view it receives.
    int[] ids = {R.id.iv_back, R.id.rl_view, R.id.iv_blank};
    clickRefs = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // DebouncingOnClickListener ignores further clicks until the main thread runs its next
      // posted task, so a double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Kept so unbind can remove exactly these listeners.
      clickRefs[i] = view;
    }
  }

  @Override
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields so the binding no longer
    // refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.iv_blank = null;
    target.mRvItem = null;
    target.mRlView = null;
    target.mViewPager = null;
    target.llSave = null;
    target.iv_more = null;
    target.linearLayout = null;
    target.tvArriveTime = null;
    target.tvSaveLevel = null;
    target.ll_label = null;
    target.ll_label1 = null;
    target.rv_level_item = null;
    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable after unbinding.
    for (View view : clickRefs) {
      view.setOnClickListener(null);
    }
    clickRefs = null;
  }
}
