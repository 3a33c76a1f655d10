/*
 * The constructor fills the activity's view fields from the source view and wires the clickable
 * ids to its onClick; unbind undoes both and may run only once. ButterKnife's findRequired lookups
 * throw when an id is missing, so a layout that lacks one of these views fails at bind time
 * instead of later.
 */
package com.ralrorex.happy.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

/**
 * Binds the ten fields of PhoneLoginActivity and sends the seven clickable views to onClick.
 */
public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  /**
   * Kept so that unbind can detach every listener; slot i holds the view of ids[i].
   */
  private View[] clickRefs;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    target.mTvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'mTvUserAgreement'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mIvDeletePhone = Utils.findRequiredViewAsType(source, R.id.iv_delete_phone, "field 'mIvDeletePhone'", ImageView.class);
    target.mTvGetVerify = Utils.findRequiredViewAsType(source, R.id.tv_get_verify, "field 'mTvGetVerify'", TextView.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLlLogin'", LinearLayout.class);
    target.mTvLoginWx = Utils.findRequiredViewAsType(source, R.id.tv_login_wx, "field 'mTvLoginWx'", TextView.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.tv_eara = Utils.findRequiredViewAsType(source, R.id.tv_eara, "field 'tv_eara'", TextView.class);

    // Every id forwards to the same onClick, which receives the clicked view to tell them apart.
    int[] ids = {R.id.iv_delete_phone, R.id.tv_get_verify, R.id.ll_login, R.id.tv_login_wx, R.id.tv_privacy,
            R.id.tv_user_agreement, R.id.tv_eara};
    clickRefs = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // ButterKnife's debouncing listener ignores more clicks, across all these views, until the
      // main thread has handled the one just taken.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      clickRefs[i] = view;
    }
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrivacy = null;
    target.mTvUserAgreement = null;
    target.mEtPhone = null;
    target.mIvDeletePhone = null;
    target.mTvGetVerify = null;
    target.mEtVerify = null;
    target.mLlLogin = null;
    target.mTvLoginWx = null;
    target.cb_agree = null;
    target.tv_eara = null;

    // Removing each listener stops the views from calling back into the activity after unbind.
    for (View view : clickRefs) {
      view.setOnClickListener(null);
    }
    clickRefs = null;
  }
}
