/*
 * Butter Knife binding for VisitorList2Fragment. The constructor fills eleven view fields from the
 * root view and routes clicks on the open and send buttons to the fragment's onViewClicked. unbind
 * reverses this by nulling the fields and removing the click listeners it set, and it may be
 * called only once per binding.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

/**
 * Binds the 11 fields of VisitorList2Fragment and sends the 2 clickable views to onViewClicked.
 */
public class VisitorList2Fragment_ViewBinding implements Unbinder {
  private VisitorList2Fragment target;

  /**
   * Holds the views that got a click listener, so unbind can remove exactly those listeners.
   */
  private View[] clickRefs;

  public VisitorList2Fragment_ViewBinding(final VisitorList2Fragment target, View source) {
    this.target = target;

    // Each lookup throws at once when its id is absent or the view has another type, and the error
    // names the field.
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.cbChoice = Utils.findRequiredViewAsType(source, R.id.cb_choice, "field 'cbChoice'", CheckBox.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btnOpen'", Button.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rl_open_vip = Utils.findRequiredViewAsType(source, R.id.rl_open_vip, "field 'rl_open_vip'", RelativeLayout.class);

    // Both buttons share one handler, so onViewClicked must tell them apart by the view's id;
    // index i here matches index i in clickRefs.
    int[] ids = {R.id.btn_open, R.id.btn_send};
    clickRefs = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // The debouncing listener ignores a click that comes right after another one until the main
      // thread has run again, so a double tap does not act twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      clickRefs[i] = view;
    }
  }

  @Override
  public void unbind() {
    VisitorList2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmptyIcon = null;
    target.tvEmptyText = null;
    target.empty = null;
    target.rvItem = null;
    target.mRefreshLayout = null;
    target.tvLabel = null;
    target.cbChoice = null;
    target.btnSend = null;
    target.btnOpen = null;
    target.rlBottom = null;
    target.rl_open_vip = null;
    // Listeners are cleared before clickRefs is dropped, so the views no longer call into the
    // released fragment.
    for (View view : clickRefs) {
      view.setOnClickListener(null);
    }
    clickRefs = null;
  }
}
