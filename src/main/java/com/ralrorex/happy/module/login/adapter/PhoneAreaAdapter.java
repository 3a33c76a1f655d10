/*
 * Renders a list of phone area codes where each row is either a letter header or a selectable area
 * entry, and reports the tapped code back to the hosting activity. Rows with a null code act as
 * headers. Entry rows show an uppercase letter label only when their letter starts a new group
 * compared with the row before.
 */
package com.ralrorex.happy.module.login.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.active.PhoneArea;
import com.ralrorex.happy.module.login.PhoneAreaActivity;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.List;

public class PhoneAreaAdapter extends QuickListAdapter<PhoneArea> {

    /**
     * The same list handed to the superclass, kept here as a public field.
     */
    public List<PhoneArea> datas;
    public PhoneAreaAdapter(AppCompatActivity activity, List<PhoneArea> datas) {
        super(activity, datas);
        this.datas = datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_phone_area;
    }

    @Override
    public void doInitCustomerViews(VH vh) {

    }

    @Override
    public void bind(VH vh, List<PhoneArea> datas, int position) {
        final PhoneArea data = datas.get(position);
        if(data == null){
            return;
        }
        // A null code marks a header row: only the letter label shows, as given and not
        // uppercased, and the area block is hidden.
        if(data.code == null){
            vh.setText(R.id.tv_label,data.letter);
            vh.getView(R.id.tv_label).setVisibility(View.VISIBLE);
            vh.getView(R.id.rl_area).setVisibility(View.GONE);
        }else {
            // The entry label shows when the previous row's letter is empty or differs. For
            // example, previous "a" and this "b" gives label "B", while previous "b" and this "b"
            // hides it. Position 0 or a null letter also hides the label.
            if(position > 0 && data.letter != null){
                if((!TextUtils.isEmpty(datas.get(position-1).letter) && !data.letter.equals(datas.get(position-1).letter)) || TextUtils.isEmpty(datas.get(position-1).letter)){
                    vh.getView(R.id.tv_label).setVisibility(View.VISIBLE);
                    vh.setText(R.id.tv_label,data.letter.toUpperCase());
                }else{
                    vh.setText(R.id.tv_label,"");
                    vh.getView(R.id.tv_label).setVisibility(View.GONE);
                }
            }else{
                vh.setText(R.id.tv_label,"");
                vh.getView(R.id.tv_label).setVisibility(View.GONE);
            }
            vh.setText(R.id.tv_area,data.area);
            vh.setText(R.id.tv_code,data.code);
            vh.getView(R.id.rl_area).setVisibility(View.VISIBLE);
            // A tap passes this row's code to phoneSelect only when the activity is a
            // PhoneAreaActivity; otherwise the tap does nothing.
            vh.getView(R.id.rl_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof PhoneAreaActivity){
                        ((PhoneAreaActivity) activity).phoneSelect(data.code);
                    }
                }
            });
        }
    }
}
