/*
 * onCreate attaches an adapter that reads mUsers directly, wires the two tabs and the more button,
 * and loads the VIP tab first. Each load sets the presenter's type, empties the list and asks for
 * page 1. The presenter answers through refreshUsers, which appends the page, stores the total
 * page count on the presenter and works out mPage from the list size. finishFresh then sets the
 * empty text and the more button from mUsers and mPage.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.presenter.RoomVipPresenter;
import com.ralrorex.happy.module.room.view.IViewRoomVip;
import com.ralrorex.happy.network.bean.RoomUserListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's users in fl_room_vip_contain (the room redirects that id here): the nobles (VIP
 * users, presenter type 2) or everyone online (type 1), a page of 10 at a time through
 * RoomVipPresenter; "more" loads the next page while there is one.
 */
public class RoomVipPopup extends BottomPopupView implements IViewRoomVip {

    private RoomVipPresenter mPresenter;
    private final List<RoomUserListBean.DataBean> mUsers = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView tvEmpty;
    private TextView tvMore;
    /**
     * The number of pages held so far, worked out from mUsers.size() in refreshUsers rather than
     * counted per request.
     */
    private int mPage = 1;

    public RoomVipPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_room_vip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_shell_vip);
        tvEmpty = findViewById(R.id.tv_empty_text);
        tvMore = findViewById(R.id.tv_more);
        RecyclerView rv = findViewById(R.id.rv_vip);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_room_vip, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                RoomUserListBean.DataBean user = mUsers.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(user.getNickName());
                ((TextView) holder.itemView.findViewById(R.id.tv_vip)).setText(user.getVip() > 0
                        ? getContext().getString(R.string.room_vip_level, user.getVip()) : "");
            }

            @Override
            public int getItemCount() {
                return mUsers.size();
            }
        };
        rv.setAdapter(mAdapter);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        mPresenter = new RoomVipPresenter((AppCompatActivity) getContext(), this);
        findViewById(R.id.tv_tab_vip).setOnClickListener(v -> load(2));
        findViewById(R.id.tv_tab_online).setOnClickListener(v -> load(1));
        tvMore.setOnClickListener(v -> {
            // The button hides itself first, so a second tap cannot ask for the same page before
            // the answer arrives; finishFresh shows it again if more pages remain.
            tvMore.setVisibility(View.GONE);
            mPresenter.fetchUser(mPage + 1);
        });
        load(2);
    }

    private void load(int type) {
        mPresenter.type = type;
        // Clearing before fetching page 1 keeps a tab switch from mixing the two lists, since
        // refreshUsers only appends.
        mUsers.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.fetchUser(1);
    }

    @Override
    public void refreshUsers(RoomUserListBean.PageBean page) {
        // A null page keeps the list and the page count and only updates the empty text and the
        // more button.
        if (page == null) {
            finishFresh();
            return;
        }
        mPresenter.mAllSquarePages = page.pages;
        if (page.list != null) {
            mUsers.addAll(page.list);
        }
        // Rounds up by the page size of 10: 25 users give (25+9)/10 = 3 pages, 20 give 2, and 0
        // give 0.
        mPage = (mUsers.size() + 9) / 10;
        mAdapter.notifyDataSetChanged();
        finishFresh();
    }

    @Override
    public void finishFresh() {
        tvEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
        // With mPage 2 and 3 pages in all, more shows; once mPage reaches the total, it hides.
        tvMore.setVisibility(mPage < mPresenter.mAllSquarePages ? View.VISIBLE : View.GONE);
    }

    @Override
    public AppCompatActivity getActivity_() {
        return (AppCompatActivity) getContext();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
