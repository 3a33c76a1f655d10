/*
 * Connects each view field of ServerDetailActivity to the view with the matching id and clears
 * those references again on unbind. The constructor fills all fourteen fields through
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type, naming the
 * field in its message. unbind nulls the same fields, so the activity stops holding the views, and
 * marks the binding as used so it cannot be cleared twice.
 */
package com.ralrorex.happy.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ServerDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ServerDetailActivity target;

  @UiThread
  public ServerDetailActivity_ViewBinding(ServerDetailActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerDetailActivity_ViewBinding(ServerDetailActivity target, View source) {
    this.target = target;

    // Each lookup pairs an id from R with the field name used in the error text if the view is
    // absent or of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_jia_num = Utils.findRequiredViewAsType(source, R.id.tv_jia_num, "field 'tv_jia_num'", TextView.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.progress_5 = Utils.findRequiredViewAsType(source, R.id.progress_5, "field 'progress_5'", ProgressBar.class);
    target.progress_1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress_1'", ProgressBar.class);
    target.progress_2 = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress_2'", ProgressBar.class);
    target.progress_3 = Utils.findRequiredViewAsType(source, R.id.progress_3, "field 'progress_3'", ProgressBar.class);
    target.progress_4 = Utils.findRequiredViewAsType(source, R.id.progress_4, "field 'progress_4'", ProgressBar.class);
    target.page_refreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'page_refreshLayout'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerDetailActivity target = this.target;
    // Calling unbind a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every reference set by the constructor, in the same set of fourteen fields.
    target.tvTitle = null;
    target.tvName = null;
    target.tv_price = null;
    target.tv_rate = null;
    target.tv_jia_num = null;
    target.iv_thumb = null;
    target.tv_pay = null;
    target.progress_5 = null;
    target.progress_1 = null;
    target.progress_2 = null;
    target.progress_3 = null;
    target.progress_4 = null;
    target.page_refreshLayout = null;
    target.rv = null;
  }
}
