/*
 * Looks up the five views of a product row by ID in the inflated row and stores them on the
 * holder: the static icon, the SVGA animation view, the name text, the horizontal price list and
 * the row container. If any ID is missing or has the wrong type, the lookup fails with the given
 * field description. unbind nulls the target first and then each field, so the holder no longer
 * refers to its views; a second call throws.
 */
package com.ralrorex.happy.module.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.opensource.svgaplayer.SVGAImageView;

public class StoreGameActivity$CategoryDetailAdapter$CategoryDetailViewHolder_ViewBinding implements Unbinder {
  private StoreGameActivity.CategoryDetailAdapter.CategoryDetailViewHolder target;

  @UiThread
  public StoreGameActivity$CategoryDetailAdapter$CategoryDetailViewHolder_ViewBinding(StoreGameActivity.CategoryDetailAdapter.CategoryDetailViewHolder target,
      View source) {
    this.target = target;

    target.mIvDecorateIcon = Utils.findRequiredViewAsType(source, R.id.iv_decorate_icon, "field 'mIvDecorateIcon'", ImageView.class);
    // The animated icon shares one slot with the static icon. The activity shows one of the two
    // for each product, depending on its picture URL.
    target.mSvDecorateIcon = Utils.findRequiredViewAsType(source, R.id.sv_decorate_icon, "field 'mSvDecorateIcon'", SVGAImageView.class);
    target.mTvDecorateName = Utils.findRequiredViewAsType(source, R.id.tv_decorate_name, "field 'mTvDecorateName'", TextView.class);
    target.mRvMoney = Utils.findRequiredViewAsType(source, R.id.rv_money, "field 'mRvMoney'", RecyclerView.class);
    target.mLlDecorate = Utils.findRequiredViewAsType(source, R.id.ll_decorate, "field 'mLlDecorate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreGameActivity.CategoryDetailAdapter.CategoryDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDecorateIcon = null;
    target.mSvDecorateIcon = null;
    target.mTvDecorateName = null;
    target.mRvMoney = null;
    target.mLlDecorate = null;
  }
}
