/*
 * Lists the user's approved skills with their service switches and keeps the screen in step with
 * AuthPlayPresenter. Each onStart asks for the approved list and the uncertified list. The replies
 * come back through the IViewAuthPlay callbacks, which fill the adapter, keep the uncertified list
 * for the add popup, and set the order count and the all-skills switch. Row taps and switch taps
 * show progress, call the presenter, and apply its answer through updateDesc, updateItem or
 * updateServer.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.OrderNumInfo;
import com.ralrorex.happy.module.auth.view.IViewAuthPlay;
import com.ralrorex.happy.module.order.adapter.AuthPlayServerAdapter;
import com.ralrorex.happy.module.order.presenter.AuthPlayPresenter;
import com.ralrorex.happy.view.popup.AuthPlayListPopup;
import com.ralrorex.happy.view.popup.InputPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * "My skills": the skills that passed review, each with its on/off switch (a tap on the row edits
 * its description), the order count, the switch of all skills, and "add" for the skills that
 * can still be certified.
 */
public class AuthPlayListActivity extends BaseNewActivity<AuthPlayPresenter> implements IViewAuthPlay {

    private TextView tvCurrentNum;
    private ImageView ivSwitchAll;
    private AuthPlayServerAdapter passAdapter;
    /**
     * Starts empty so the add popup never gets null before refreshLoseList has run; each reply
     * replaces it whole.
     */
    private List<AuthPlayInfo> loseList = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AuthPlayListActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_auth_play_list);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.voice_play_title));
        tvCurrentNum = (TextView) find_view(R.id.tv_current_num);
        ivSwitchAll = (ImageView) find_view(R.id.iv_switch_server);
        RecyclerView rv = (RecyclerView) find_view(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        passAdapter = new AuthPlayServerAdapter(R.layout.auth_play_server_item, new ArrayList<>());
        // The adapter shows this view while the approved list is empty.
        passAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_data, null));
        rv.setAdapter(passAdapter);
        passAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_switch) {
                    AuthPlayInfo info = passAdapter.getData().get(position);
                    showProgress();
                    // Sends the row's current serviceButton as text (1 becomes "1") together with
                    // its skill type and position; updateItem later flips that same row.
                    getPresenter().playerSwitch(info.serviceButton + "", info.skillType, position);
                }
            }
        });
        passAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                editDescribe(passAdapter.getData().get(position));
            }
        });
        ivSwitchAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // Sends the opposite of the switch's current state: a selected switch sends "0"
                // and an unselected one sends "1". No skill type and position -1 are passed
                // because no row is involved.
                getPresenter().playerSwitch(ivSwitchAll.isSelected() ? "0" : "1", null, -1);
            }
        });
        find_view(R.id.add_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses loseList as it is at tap time, so before the reply arrives the popup gets
                // an empty list.
                AuthPlayListPopup popup = new AuthPlayListPopup(AuthPlayListActivity.this, loseList);
                popup.setBackgroundColor(Color.TRANSPARENT);
                new XPopup.Builder(AuthPlayListActivity.this).enableDrag(false).asCustom(popup).show();
            }
        });
    }

    /**
     * Opens an input popup showing the skill name. On OK, the entered text goes to serverModify
     * with the skill's id, and the answer comes back through updateDesc.
     */
    private void editDescribe(AuthPlayInfo info) {
        InputPopup popup = new InputPopup(this, R.id.dialog_input, info.skillName, getString(R.string.server_describe_hint),
                null, null, null, 0);
        popup.setCallback(new InputPopup.InputPopupCallback() {
            @Override
            public void ok(int vid, Object position, String remark) {
                showProgress();
                getPresenter().serverModify(info.id, remark);
            }

            @Override
            public void cancel(int vid, Object position, String remark) {
            }
        });
        new XPopup.Builder(this).enableDrag(false).asCustom(popup).show();
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AuthPlayPresenter(this, this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both lists reload on every start, so returning from the add popup or another screen
        // shows fresh data.
        getPresenter().getPlayerPassInfo();
        getPresenter().getPlayerLoseInfo();
    }

    @Override
    public void refreshOderNum(OrderNumInfo info) {
        // The count is turned into text because setText(int) would treat it as a string resource
        // id. An orderButton of 1 selects the switch, and any other value clears it.
        tvCurrentNum.setText(info.currentOrderNum + "");
        ivSwitchAll.setSelected(info.orderButton == 1);
    }

    @Override
    public void refreshPassList(List<AuthPlayInfo> dataBean) {
        passAdapter.setNewData(dataBean);
    }

    @Override
    public void refreshPlayList(List<AuthPlayInfo> dataBean) {
    }

    @Override
    public void refreshLoseList(List<AuthPlayInfo> dataBean) {
        // A null reply is stored as an empty list so the add popup always gets a list.
        loseList = dataBean == null ? new ArrayList<>() : dataBean;
    }

    @Override
    public void updateDesc(int skillId, String describe) {
        // Every row whose id matches gets the new text, and then the whole list is redrawn because
        // the row's position is not known here.
        for (AuthPlayInfo info : passAdapter.getData()) {
            if (info.id == skillId) {
                info.skillDescribe = describe;
            }
        }
        passAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateItem(int position) {
        AuthPlayInfo info = passAdapter.getData().get(position);
        // The state is flipped locally instead of being reloaded: 0 becomes 1, and any other
        // value, such as 1, becomes 0.
        info.serviceButton = info.serviceButton == 0 ? 1 : 0;
        passAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateServer(String status) {
        // Only the exact text "1" selects the switch; "0", null or any other value clears it.
        ivSwitchAll.setSelected("1".equals(status));
    }
}
