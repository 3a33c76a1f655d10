/*
 * Shows a list of subject types, lets the user mark one row, and on confirm writes that row's
 * title and code into a TextView the caller supplies. show() keeps the target TextView, marks the
 * starting row and gives the list to the adapter. Row taps move the mark, and the ok button reads
 * the marked row back from the adapter's data. The marked position lives in selectIndex and is
 * kept between show() calls, so a reopened dialog starts on the last chosen row when that row
 * still fits the new list.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.adapter.SubjectTypeAdapter;
import com.ralrorex.happy.model.bean.help.SubjectType;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubjectTypeSelectorDialog extends FullScreenDialog implements View.OnClickListener, QuickListAdapter.OnItemClickListener {
    RecyclerView mRvEnjoy;
    ImageView blank;
    TextView cancel;
    TextView ok;
    List<SubjectType> mEnjoyBeans = new ArrayList<>();
    SubjectTypeAdapter adapter;
    TextView numTextView;
    /**
     * Position in the adapter's list of the marked row; onItemClick updates it and the ok button
     * reads it.
     */
    int selectIndex = 0;

    @Override
    public void initViews(View view) {
        mRvEnjoy = findViewById(R.id.rv);
        blank = findViewById(R.id.blank);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        setCanceledOnTouchOutside(true);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        mRvEnjoy.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SubjectTypeAdapter(activity, mEnjoyBeans);
        mRvEnjoy.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Tapping the blank area closes the dialog without writing anything into the caller's
        // TextView.
        blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectTypeSelectorDialog.this.dismiss();
            }
        });
    }

    public SubjectTypeSelectorDialog(Context context) {
        super(context);
    }

    public SubjectTypeSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SubjectTypeSelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }






    /**
     * A null or empty list shows nothing. If selectIndex is past the end of beans, the first row
     * is selected instead.
     */
    public void show(TextView textBean,List<SubjectType> beans) {
        if(beans!=null&&beans.size()>0){
            this.numTextView = textBean;
            super.show();
            if (selectIndex >= beans.size()) {
                selectIndex = 0;
            }
            // The flag is set on the caller's own SubjectType object, so it stays set on that
            // object after the dialog closes.
            beans.get(selectIndex).isSelect=true;
            adapter.setDatas(beans);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_subject_type_selector;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // The title becomes the visible text and labelCode is stored as the view's tag, so
                // the caller can read the code back from the same TextView.
                numTextView.setText(adapter.datas.get(selectIndex).labelTitle);
                numTextView.setTag(adapter.datas.get(selectIndex).labelCode);
                dismiss();
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position, Object item) {
        // The old row is unflagged and redrawn before the new one is flagged. Tapping the row that
        // is already marked clears it and then sets it again, so it ends up selected.
        adapter.datas.get(selectIndex).isSelect=false;
        adapter.notifyItemChanged(selectIndex);
        adapter.datas.get(position).isSelect=true;
        adapter.notifyItemChanged(position);
        selectIndex=position;
    }
}
