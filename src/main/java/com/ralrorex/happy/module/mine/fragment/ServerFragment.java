/*
 * Lists the services a user offers, as AuthPlayInfo rows, for the user id passed to newInstance.
 * doInitViews reads the id, builds the adapter and wires each row tap to ServerDetailActivity with
 * that row's skillType. onActivityCreated asks the presenter for the list. refreshPlayList
 * replaces the whole list with each result, so there is no paging.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.mine.adapter.ServerListAdapter;
import com.ralrorex.happy.module.mine.presenter.ServerPresenter;
import com.ralrorex.happy.module.mine.view.IViewServer;
import com.ralrorex.happy.module.order.ServerDetailActivity;
import com.ralrorex.happy.view.popup.AppointmentPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪玩 - 服务
 */
public class ServerFragment extends BaseNewFragment<ServerPresenter> implements IViewServer {

    /**
     * Empty list given to the adapter at construction; results later replace it through
     * setNewData.
     */
    private List<AuthPlayInfo> data = new ArrayList<>();
    private ServerListAdapter mAdapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Id of the user whose services are shown. It is read from the arguments in doInitViews and
     * passed on as an int or a String, depending on the callee.
     */
    private int userId;

    /**
     * Stores the id under "userId", the key doInitViews reads back.
     */
    public static ServerFragment newInstance(int id) {
        ServerFragment fragment = new ServerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void doInitViews() {
        userId = getArguments().getInt("userId");
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ServerListAdapter(R.layout.server_play_item, data);
        // The id is copied onto the adapter's public field before rv.setAdapter, so it is already
        // set when any row is bound.
        mAdapter.userId = userId;
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
        mAdapter.setEmptyView(emptyView);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The skillType comes from the tapped row, but the user id is the fragment's, the
                // same for every row.
                ServerDetailActivity.start(getActivity_(), mAdapter.getData().get(position).skillType, userId + "");
            }
        });
    }

    /**
     * Opens an AppointmentPopup for the given skill type and this fragment's user; the XPopup
     * builder turns drag-to-dismiss off.
     */
    private void showAppointmentPop(int skillType) {
        AppointmentPopup appointmentPopup = new AppointmentPopup(getContext(), skillType, userId + "");
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .enableDrag(false);
        builder.asCustom(appointmentPopup).show();
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ServerPresenter(getActivity_(), this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests the full service list for userId, sent as a String.
        getPresenter().getServer(userId + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refreshPlayList(List<AuthPlayInfo> list) {
        // Replaces all rows; an empty list brings back the empty view set in doInitViews.
        mAdapter.setNewData(list);
    }

}
