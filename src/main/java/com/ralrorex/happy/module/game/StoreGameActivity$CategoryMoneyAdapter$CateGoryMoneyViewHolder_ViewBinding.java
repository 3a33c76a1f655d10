/*
 * Fills a price cell's holder with its currency icon, its price text and a divider, each found by
 * ID in the inflated cell. unbind clears the target and the three fields, and throws if it runs
 * twice.
 */
package com.ralrorex.happy.module.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class StoreGameActivity$CategoryMoneyAdapter$CateGoryMoneyViewHolder_ViewBinding implements Unbinder {
  private StoreGameActivity.CategoryMoneyAdapter.CateGoryMoneyViewHolder target;

  @UiThread
  public StoreGameActivity$CategoryMoneyAdapter$CateGoryMoneyViewHolder_ViewBinding(StoreGameActivity.CategoryMoneyAdapter.CateGoryMoneyViewHolder target,
      View source) {
    this.target = target;

    target.mIvMoneyIcon = Utils.findRequiredViewAsType(source, R.id.iv_money_icon, "field 'mIvMoneyIcon'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    // The divider is bound as a plain View, so no type cast is needed for it. The money adapter
    // only ever hides it.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreGameActivity.CategoryMoneyAdapter.CateGoryMoneyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMoneyIcon = null;
    target.mTvMoney = null;
    target.mView = null;
  }
}
