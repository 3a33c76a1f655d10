/*
 * Connects each view field of ServerIntroActivity to the view with the matching id and clears
 * those references again on unbind. The constructor fills all fifteen fields through
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type, naming the
 * field in its message. unbind nulls the same fields, so the activity no longer holds the views,
 * and clears the stored target so a second call is detected.
 */
package com.ralrorex.happy.module.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class ServerIntroActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * noticed.
   */
  private ServerIntroActivity target;

  @UiThread
  public ServerIntroActivity_ViewBinding(ServerIntroActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view, so the
    // layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerIntroActivity_ViewBinding(ServerIntroActivity target, View source) {
    this.target = target;

    // Each lookup pairs an id from R with the field name used in the error text if the view is
    // absent or of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_finish_service = Utils.findRequiredViewAsType(source, R.id.tv_finish_service, "field 'tv_finish_service'", TextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_check = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'll_check'", LinearLayout.class);
    target.ll_wait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'll_wait'", LinearLayout.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerIntroActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every reference the constructor set, covering the same fifteen fields.
    target.tvTitle = null;
    target.tv_desc = null;
    target.tv_finish_service = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_user_agreement = null;
    target.tv_privacy = null;
    target.tv_content = null;
    target.ll_check = null;
    target.ll_wait = null;
    target.cb_agree = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
  }
}
