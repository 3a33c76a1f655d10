/*
 * ButterKnife binding for AuthActivity. The constructor looks up every annotated view in the
 * source view, assigns it to the activity's field, and gives the seven clickable views a
 * debouncing listener that forwards to AuthActivity.onClick. It keeps its own references to those
 * seven views, so unbind can detach their listeners after clearing the activity's fields. Every
 * lookup is required, so the source view must contain each id. unbind may run only once per
 * binding.
 */
package com.ralrorex.happy.module.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class AuthActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AuthActivity target;

  /**
   * Clickable views, kept only so unbind can remove their listeners after the activity's fields
   * have been nulled.
   */
  private View rightViewRef;
  private View right1ViewRef;
  private View bankViewRef;
  private View bank1ViewRef;
  private View handViewRef;
  private View hand1ViewRef;
  private View btnOkViewRef;

  /**
   * Binds against the activity's whole decor view, so the layout must already be set, as
   * doSetContentView does before binding.
   */
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field description if the id is absent from the
    // source or the view has a different type.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIbBack'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onClick'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    rightViewRef = view;
    // The debouncing listener drops clicks that come in quick succession and passes the clicked
    // view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_1, "field 'iv_right_1' and method 'onClick'");
    target.iv_right_1 = Utils.castView(view, R.id.iv_right_1, "field 'iv_right_1'", ImageView.class);
    right1ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with id iv_bank is stored in the field iv_back, and iv_bank_1 below goes into
    // iv_back_1.
    view = Utils.findRequiredView(source, R.id.iv_bank, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_bank, "field 'iv_back'", ImageView.class);
    bankViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bank_1, "field 'iv_back_1' and method 'onClick'");
    target.iv_back_1 = Utils.castView(view, R.id.iv_bank_1, "field 'iv_back_1'", ImageView.class);
    bank1ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hand, "field 'iv_hand' and method 'onClick'");
    target.iv_hand = Utils.castView(view, R.id.iv_hand, "field 'iv_hand'", ImageView.class);
    handViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hand_1, "field 'iv_hand_1' and method 'onClick'");
    target.iv_hand_1 = Utils.castView(view, R.id.iv_hand_1, "field 'iv_hand_1'", ImageView.class);
    hand1ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    // The OK button gets the same forwarding listener and lands in the btn_ok case of onClick.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAuthNo = Utils.findRequiredViewAsType(source, R.id.ll_auth_no, "field 'llAuthNo'", LinearLayout.class);
    target.llAuthYes = Utils.findRequiredViewAsType(source, R.id.ll_auth_yes, "field 'llAuthYes'", LinearLayout.class);
    target.llAuthWait = Utils.findRequiredViewAsType(source, R.id.ll_auth_wait, "field 'llAuthWait'", LinearLayout.class);
  }

  /**
   * Clears in a fixed order. this.target goes first, so a second call hits the exception. Then the
   * activity's fields are nulled, then each listener is removed, so a stale view cannot call back
   * into the activity.
   */
  @Override
  public void unbind() {
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.iv_head = null;
    target.iv_right = null;
    target.iv_right_1 = null;
    target.iv_back = null;
    target.iv_back_1 = null;
    target.iv_hand = null;
    target.iv_hand_1 = null;
    target.tvTitle = null;
    target.tv_name = null;
    target.tv_id = null;
    target.btnOk = null;
    target.llAuthNo = null;
    target.llAuthYes = null;
    target.llAuthWait = null;

    // Listeners are removed through the kept references because the activity's fields were already
    // nulled above.
    rightViewRef.setOnClickListener(null);
    rightViewRef = null;
    right1ViewRef.setOnClickListener(null);
    right1ViewRef = null;
    bankViewRef.setOnClickListener(null);
    bankViewRef = null;
    bank1ViewRef.setOnClickListener(null);
    bank1ViewRef = null;
    handViewRef.setOnClickListener(null);
    handViewRef = null;
    hand1ViewRef.setOnClickListener(null);
    hand1ViewRef = null;
    btnOkViewRef.setOnClickListener(null);
    btnOkViewRef = null;
  }
}
