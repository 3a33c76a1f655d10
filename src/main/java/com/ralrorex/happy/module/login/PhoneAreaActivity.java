/*
 * Shows the area codes that PhoneAreaPresenter hands to refreshPhone in a RecyclerView whose
 * adapter is built over mList. refreshPhone empties and refills that same list and then notifies
 * the adapter. A selection comes back through phoneSelect as the activity result.
 */
package com.ralrorex.happy.module.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.active.PhoneArea;
import com.ralrorex.happy.module.login.adapter.PhoneAreaAdapter;
import com.ralrorex.happy.module.login.presenter.PhoneAreaPresenter;
import com.ralrorex.happy.module.login.view.IViewPhoneArea;
import com.module.mvpframe.view.IViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机区号选择：选中的区号以 "code" 返回给打开它的页面
 */
public class PhoneAreaActivity extends BaseNewActivity<PhoneAreaPresenter> implements IViewPhoneArea {

    RecyclerView rvArea;

    PhoneAreaAdapter mAdapter;

    /**
     * Passed to the adapter when it is built; it is only cleared and refilled, never reassigned.
     */
    List<PhoneArea> mList = new ArrayList<>();

    /**
     * The caller picks the request code and reads the chosen code from the "code" extra of its
     * result.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_phone_area);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.login_area_title));
        rvArea = (RecyclerView) find_view(R.id.rv_area);
        rvArea.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PhoneAreaAdapter(this, mList);
        rvArea.setAdapter(mAdapter);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new PhoneAreaPresenter(this, this));
    }

    @Override
    public void refreshPhone(List<PhoneArea> list) {
        mList.clear();
        // A null list leaves the screen empty instead of throwing.
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选中区号，返回上一页
     */
    public void phoneSelect(String code) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        // RESULT_OK followed by finish returns the code at once; a back press returns
        // RESULT_CANCELED with no data.
        setResult(RESULT_OK, intent);
        finish();
    }
}
