/*
 * Lists service areas, one text row each, showing the country name or, when it is null, the region
 * name. The two-argument and three-argument constructors behave the same, since the Context is
 * unused.
 */
package com.ralrorex.happy.module.order.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.message.ServiceCountry;

import java.util.List;

/**
* @description 陪玩地区选择
*/

public class ServerCountryAdapter extends BaseQuickAdapter<ServiceCountry, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ServiceCountry item) {

        if (item == null) {
            return;
        }
        // Only null falls back to the region name; an empty serviceCountryName is shown as an
        // empty row.
        helper.setText(R.id.tv_rule, item.serviceCountryName == null ? item.serviceRegionName : item.serviceCountryName);

    }

    public ServerCountryAdapter(int layoutResId, List<ServiceCountry> data) {
        super(layoutResId, data);
    }

    public ServerCountryAdapter(Context activity, int layoutResId, List<ServiceCountry> data) {
        super(layoutResId, data);
    }

}
