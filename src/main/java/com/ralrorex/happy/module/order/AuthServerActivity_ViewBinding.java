/*
 * Binds AuthServerActivity's views: the constructor looks up each required view under a root,
 * assigns it to the activity's field, and gives each of the five clickable views a debouncing
 * listener that forwards to onViewClicked. Those five views are also kept here so unbind can
 * detach their listeners. unbind nulls every bound field and works only once; a second call throws
 * IllegalStateException.
 */
package com.ralrorex.happy.module.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class AuthServerActivity_ViewBinding implements Unbinder {
  private AuthServerActivity target;

  private View cardViewClickable;
  private View reTryClickable;
  private View playClickable;
  private View joinClickable;
  private View sendClickable;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView or the required
   * lookups fail.
   */
  public AuthServerActivity_ViewBinding(AuthServerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthServerActivity_ViewBinding(final AuthServerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPicVideoIcon = Utils.findRequiredViewAsType(source, R.id.iv_pic_video_icon, "field 'ivPicVideoIcon'", ImageView.class);
    View view;
    // Clickable views are looked up and cast in two steps because the plain View is also kept for
    // removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.card_view, "field 'cardView' and method 'onViewClicked'");
    target.cardView = Utils.castView(view, R.id.card_view, "field 'cardView'", CardView.class);
    cardViewClickable = view;
    // The debouncing listener ignores a click that comes too soon after another, then passes the
    // view to onViewClicked, whose switch on the id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivButtonIcon = Utils.findRequiredViewAsType(source, R.id.iv_button_icon, "field 'ivButtonIcon'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reTry, "field 'tvReTry' and method 'onViewClicked'");
    target.tvReTry = Utils.castView(view, R.id.tv_reTry, "field 'tvReTry'", TextView.class);
    reTryClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    joinClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRecorder = Utils.findRequiredViewAsType(source, R.id.ll_recorder, "field 'llRecorder'", LinearLayout.class);
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed, "field 'ed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    sendClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuthServerActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivPicVideoIcon = null;
    target.cardView = null;
    target.ivButtonIcon = null;
    target.tvHint = null;
    target.tvReTry = null;
    target.ivPlay = null;
    target.tvRecordTime = null;
    target.llPlay = null;
    target.tvJoin = null;
    target.llRecorder = null;
    target.ed = null;
    target.btnSend = null;
    target.rlSend = null;
    target.llContent = null;
    target.ivBg = null;
    target.tv_tip = null;
    target.llBg = null;

    // Removing the listeners drops the anonymous classes that still refer to the activity through
    // target.
    cardViewClickable.setOnClickListener(null);
    cardViewClickable = null;
    reTryClickable.setOnClickListener(null);
    reTryClickable = null;
    playClickable.setOnClickListener(null);
    playClickable = null;
    joinClickable.setOnClickListener(null);
    joinClickable = null;
    sendClickable.setOnClickListener(null);
    sendClickable = null;
  }
}
