/*
 * Binds a category row's title text and its container layout, found by ID in the inflated row,
 * into the holder's fields; unbind clears them again and throws if it is called a second time.
 */
package com.ralrorex.happy.module.game;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class StoreGameActivity$CategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private StoreGameActivity.CategoryAdapter.CategoryViewHolder target;

  @UiThread
  public StoreGameActivity$CategoryAdapter$CategoryViewHolder_ViewBinding(StoreGameActivity.CategoryAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreGameActivity.CategoryAdapter.CategoryViewHolder target = this.target;
    // The first unbind nulls the target, so a second call fails loudly instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLl = null;
  }
}
