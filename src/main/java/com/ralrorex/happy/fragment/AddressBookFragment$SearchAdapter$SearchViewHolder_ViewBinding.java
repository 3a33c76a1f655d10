/*
 * Wires the ten view fields of a search-result row holder to the views with matching ids in the
 * row layout, and clears them on unbind. The ids are the same as in the address-book row binding,
 * because both adapters inflate item_address_book. Binding must happen once, before the holder's
 * fields are read, and unbinding twice throws.
 */
package com.ralrorex.happy.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.LevelView;

public class AddressBookFragment$SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. The null check at the top of unbind relies on this.
   */
  private AddressBookFragment.SearchAdapter.SearchViewHolder target;

  public AddressBookFragment$SearchAdapter$SearchViewHolder_ViewBinding(
      AddressBookFragment.SearchAdapter.SearchViewHolder target, View source) {
    this.target = target;

    // If an id is missing, or a view has another class, an exception is raised whose message
    // carries the quoted field description.
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
    target.mLevelView = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'mLevelView'", LevelView.class);
    target.cb_choice = Utils.findRequiredViewAsType(source, R.id.cb_choice, "field 'cb_choice'", CheckBox.class);
    target.ll_play = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'll_play'", LinearLayout.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressBookFragment.SearchAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset first, so a second unbind fails at the check above instead of clearing the fields
    // again.
    this.target = null;

    // Releasing the references stops the holder from holding the row's views after unbind.
    target.mTvType = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.mRlItem = null;
    target.mLevelView = null;
    target.cb_choice = null;
    target.ll_play = null;
    target.iv_play = null;
    target.tv_play = null;
  }
}
