/*
 * Shows each rule with a check box and keeps the box and the entry's select flag in step, so the
 * owner can read which rules are ticked from getData(). The constructor that takes a Context
 * ignores it.
 */
package com.ralrorex.happy.module.order.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.ServerRule;

import java.util.List;

/**
* @description 陪玩声明
*/

public class ServerRuleAdapter extends BaseQuickAdapter<ServerRule, BaseViewHolder> {

    @Override
    protected void convert(final BaseViewHolder helper, ServerRule item) {

        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_rule, item.rule);
        CheckBox cb = helper.getView(R.id.cb);
        // The previous listener is cleared and the checked state is set before the new listener
        // is attached, so this call triggers no listener.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(item.select);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips select rather than copying isChecked. This matches the box only because
                // binding sets the box from select before the listener is attached, so each later
                // change flips both together.
                getData().get(helper.getAdapterPosition()).select = !getData().get(helper.getAdapterPosition()).select;
            }
        });

    }

    public ServerRuleAdapter(int layoutResId, List<ServerRule> data) {
        super(layoutResId, data);
    }

    public ServerRuleAdapter(Context activity, int layoutResId, List<ServerRule> data) {
        super(layoutResId, data);
    }

}
