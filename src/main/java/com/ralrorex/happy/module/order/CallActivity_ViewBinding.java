/*
 * Wires a CallActivity to its layout. The constructor looks up each required view by resource ID,
 * stores it in the activity's field, and attaches a debounced click listener to each of the five
 * tappable icons. All five listeners route to the activity's single onViewClicked handler. The
 * binding keeps its own references to those five views so that unbind can detach their listeners
 * later. unbind clears every field it set and every listener, after which the binding is spent and
 * a second call throws. A missing or wrongly typed view makes the constructor throw.
 */
package com.ralrorex.happy.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.opensource.svgaplayer.SVGAImageView;

public class CallActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private CallActivity target;

  /**
   * The five clickable views are held apart from the activity's fields so that unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View ivSuoView;
  private View ivMicView;
  private View ivPhoneView;
  private View ivPhoneAdjustView;
  private View ivSpeakerView;

  public CallActivity_ViewBinding(CallActivity target) {
    // This constructor searches from the window's decor view, so it only finds the views once the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // The quoted description is used only in the exception message when the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_suo, "field 'ivSuo' and method 'onViewClicked'");
    target.ivSuo = Utils.castView(view, R.id.iv_suo, "field 'ivSuo'", ImageView.class);
    ivSuoView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on the lock icon
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method with the tapped view, so any per-button
        // behaviour has to depend on v.
        target.onViewClicked(v);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.svgaImg = Utils.findRequiredViewAsType(source, R.id.svgaImg, "field 'svgaImg'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_mic, "field 'ivMic' and method 'onViewClicked'");
    target.ivMic = Utils.castView(view, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    ivMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMic = Utils.findRequiredViewAsType(source, R.id.ll_mic, "field 'llMic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    ivPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCallOff = Utils.findRequiredViewAsType(source, R.id.ll_call_off, "field 'llCallOff'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_adjust, "field 'ivPhoneAdjust' and method 'onViewClicked'");
    target.ivPhoneAdjust = Utils.castView(view, R.id.iv_phone_adjust, "field 'ivPhoneAdjust'", ImageView.class);
    ivPhoneAdjustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCallOn = Utils.findRequiredViewAsType(source, R.id.ll_call_on, "field 'llCallOn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'onViewClicked'");
    target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    ivSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSpeaker = Utils.findRequiredViewAsType(source, R.id.ll_speaker, "field 'llSpeaker'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CallActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivSuo = null;
    target.ivHead = null;
    target.tvName = null;
    target.svgaImg = null;
    target.ivMic = null;
    target.llMic = null;
    target.ivPhone = null;
    target.llCallOff = null;
    target.ivPhoneAdjust = null;
    target.llCallOn = null;
    target.ivSpeaker = null;
    target.llSpeaker = null;
    target.ll_bottom = null;

    // Removing the listeners means the views no longer hold the anonymous listener objects, and
    // each of those objects captures the activity.
    ivSuoView.setOnClickListener(null);
    ivSuoView = null;
    ivMicView.setOnClickListener(null);
    ivMicView = null;
    ivPhoneView.setOnClickListener(null);
    ivPhoneView = null;
    ivPhoneAdjustView.setOnClickListener(null);
    ivPhoneAdjustView = null;
    ivSpeakerView.setOnClickListener(null);
    ivSpeakerView = null;
  }
}
