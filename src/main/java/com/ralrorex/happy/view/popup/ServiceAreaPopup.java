/*
 * Picker that lists service countries when type is 1 and service regions for any other type, shown
 * inside a ServerManageActivity. Choosing a country stores its id and name in static fields and
 * passes the id to the activity's presenter. Choosing a region hands it, together with the stored
 * country, to the activity's updateAreaUI. Because the country lives in static fields, it is
 * shared across instances: a region pick carries a real country only after a country was picked in
 * an earlier popup. Height is capped at 70% of the screen.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.message.ServiceCountry;
import com.ralrorex.happy.module.order.ServerManageActivity;
import com.ralrorex.happy.module.order.adapter.ServerCountryAdapter;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ServiceAreaPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tv_cancel;
    private RecyclerView mRvItem;
    private TextView tv_area;
    private ImageView iv_blank;
    ServerCountryAdapter mServerCountryAdapter;
    /**
     * Static, so they outlive the country popup and are read by a later region popup; before any
     * country pick they hold 0 and null.
     */
    static String serviceCountryName;
    static int serviceCountryId;

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_service_area);
    }

    /**
     * On a 2400-pixel-tall screen this gives (int) (2400 * 0.7) = 1680.
     */
    public int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    public BasePopupWindow setMaxHeight(int maxHeight) {
        return super.setMaxHeight(getMaxHeight()); }

    public ServiceAreaPopup(Context context, List<ServiceCountry> serviceCountries, final int type) {
        super(context);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        mRvItem = (RecyclerView) findViewById(R.id.rv_item);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        tv_cancel.setOnClickListener(this::onClick);
        iv_blank.setOnClickListener(this::onClick);
        tv_area.setText(type==1? getContext().getString(R.string.server_country): getContext().getString(R.string.server_area));
        mServerCountryAdapter = new ServerCountryAdapter(R.layout.server_country_item, serviceCountries);
        mRvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shows this view in place of rows when the list is empty.
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
        mServerCountryAdapter.setEmptyView(empty);
        mRvItem.setAdapter(mServerCountryAdapter);
        mServerCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type==1){
                    serviceCountryId = mServerCountryAdapter.getData().get(position).serviceCountryId;
                    serviceCountryName = mServerCountryAdapter.getData().get(position).serviceCountryName;
                  ((ServerManageActivity)getContext()).getPresenter().serviceCountryId(serviceCountryId);
                    dismiss();
                }else{
                    ((ServerManageActivity) getContext()).updateAreaUI(mServerCountryAdapter.getData().get(position).serviceRegionId, mServerCountryAdapter.getData().get(position).serviceRegionName,serviceCountryId,serviceCountryName);
                    dismiss();

                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.iv_blank:
                dismiss();
                break;
        }
    }
}
