/*
 * Shows visitor records in a paged list with pull-to-refresh and load-more, plus a mode for
 * selecting and clearing records. Every request goes through the presenter's getTrace(page), and
 * visitorRecordSuccess takes each page: it stores mAllPages and fills mBeanList, which the inner
 * adapter reads by position. showCbx toggles the row checkboxes and the bottom bar. Row checkboxes
 * and cbChoice, the select-all box, mark items through setSelect. btn_send gathers the marked
 * items and, after a confirm dialog, asks the presenter to clear them. The host must be a
 * VisitorRecordActivity, since an empty first page calls its resetClear.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.custom_view.LevelView;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.MemberActivity;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.mine.VisitorRecordActivity;
import com.ralrorex.happy.module.mine.presenter.VisitorListPresenter2;
import com.ralrorex.happy.module.mine.view.IViewVisitorList2;
import com.ralrorex.happy.network.bean.VisitorRecordBean;
import com.module.tools.util.GetResourcesUtils;
import com.module.tools.util.TimeUtils;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VisitorList2Fragment extends BaseNewFragment<VisitorListPresenter2> implements IViewVisitorList2
{
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.rv_item)
    RecyclerView rvItem;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.cb_choice)
    CheckBox cbChoice;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_open)
    Button btnOpen;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_open_vip)
    RelativeLayout rl_open_vip;

    /**
     * Read from the "type" argument; 1 selects the user_visibility_no empty text and any other
     * value selects user_foot_no.
     */
    private int type;
    VisitorRecordAdapter mAdapter;

    /**
     * 1-based page last requested. Refresh resets it to 1, which makes visitorRecordSuccess clear
     * the list before adding rows.
     */
    int mPageNum = 1;
    int mPageSize = 30;
    /**
     * Page count from the latest response, 0 before any arrives, so load-more before then fails 1
     * < 0 and only reports no more data.
     */
    int mAllPages;

    /**
     * The visibility argument is stored under the key "type".
     */
    public static VisitorList2Fragment newInstance(int visibility) {
        VisitorList2Fragment fragment = new VisitorList2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", visibility);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitor_list_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doInitViews() {
        type = getArguments().getInt("type");

        //开通会员
        rl_open_vip.setVisibility(View.GONE);

        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data state left by a previous last page, so load-more works again
            // after the refresh.
            mRefreshLayout.setNoMoreData(false);
            mPageNum = 1;
            getPresenter().getTrace(mPageNum);
        });
        // Example with mAllPages = 3: load-more on page 1 or 2 requests page 2 or 3, and on page 3
        // it only reports no more data.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mPageNum < mAllPages) {
                mPageNum++;
                getPresenter().getTrace(mPageNum);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new VisitorRecordAdapter();
        rvItem.setAdapter(mAdapter);
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new VisitorListPresenter2(getActivity_(), this));

        // Page 1 is requested as soon as the presenter exists, so the response may arrive before
        // or after the views are bound.
        getPresenter().getTrace(mPageNum);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
    public void refreshTrace(List<VisitorRecordBean.DataBean.ListBean> list) {
    }

    /**
     * Row data shared by the whole fragment. visitorRecordSuccess fills it, the adapter binds from
     * it, and the checkbox listeners and btn_send read and set each item's select flag.
     */
    private List<VisitorRecordBean.DataBean.ListBean> mBeanList = new ArrayList<>();

    @Override
    public void visitorRecordSuccess(VisitorRecordBean visitorRecordBean) {
        // With no bound views, the response is dropped before any view is touched.
        if (mRefreshLayout == null) {
            return;
        }

        mAllPages = visitorRecordBean.getData().getPages();
        // Only page 1 resets the list. When the response reports 0 pages, it shows the empty view,
        // hides the list and the bottom bar, and calls the host's resetClear.
        if (mPageNum == 1) {
            mBeanList.clear();
            empty.setVisibility(mAllPages == 0 ? View.VISIBLE : View.GONE);
            tvEmptyText.setText(getString(type == 1 ? R.string.user_visibility_no : R.string.user_foot_no));
            if (mAllPages == 0) {
                rlBottom.setVisibility(View.GONE);
                ((VisitorRecordActivity) getActivity_()).resetClear();
            }

            rvItem.setVisibility(mAllPages == 0 ? View.GONE : View.VISIBLE);
        }
        // On the last page, load-more is turned off. With 0 pages and page 1 this check fails; the
        // hidden list covers that case instead.
        if (mPageNum == mAllPages) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Rows are appended even for page 1, after the clear above, so page 1 replaces the list
        // and later pages extend it.
        mBeanList.addAll(visitorRecordBean.getData().getList());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.finishLoadMore(true);
        }

        // The select-all listener is set again on every response. Checking the box marks every
        // loaded item selected and redraws the rows; unchecking does nothing here, so items keep
        // their flags.
        cbChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < mBeanList.size(); i++) {
                        mBeanList.get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicators, with no data change.
     */
    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @OnClick({R.id.btn_open, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_open:
                MemberActivity.start(getActivity_());

                break;
            // With select-all unchecked, only ticked items are gathered into select and their ids
            // into selectList. With select-all checked, both stay empty or null.
            case R.id.btn_send:
                //勾选的删除ID
                List<VisitorRecordBean.DataBean.ListBean> select = new ArrayList<>();
                int[] selectList = null;
                //未全选时收集勾选项
                if (!cbChoice.isChecked()) {
                    for (int i = 0; i < mBeanList.size(); i++) {
                        if (mBeanList.get(i).isSelect()) {
                            select.add(mBeanList.get(i));
                        }
                    }
                    // Nothing ticked: a hint toast is shown and no dialog opens.
                    if (select.size() == 0) {
                        ToastUtil.show(getString(R.string.user_visibility_select));
                        return;
                    }

                    // Example: ticked items with ids 7 and 9 give selectList {7, 9}, in list
                    // order.
                    selectList = new int[select.size()];
                    for (int i = 0; i < select.size(); i++) {
                        selectList[i] = select.get(i).getId();
                    }
                }

                ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(getActivity_());
                dialog.show(R.id.btn_send, getString(R.string.user_visibility_clear), null, null, null);
                // The anonymous callback can capture only effectively final locals, and selectList
                // may be reassigned above, so it is copied here.
                final int[] finalSelectList = selectList;
                dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback()
                {
                    @Override
                    public void ok(int requestCode, Object args) {
                        // The 1/0 select-all flag is read when OK is pressed, not when btn_send
                        // was tapped.
                        getPresenter().clearVisitor(cbChoice.isChecked() ? 1 : 0, select, finalSelectList);
                    }

                    @Override
                    public void cancel(int requestCode, Object args) {

                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Binds rows straight from the fragment's mBeanList. showCheckBox, flipped by showCbx, decides
     * whether each row's checkbox is visible.
     */
    class VisitorRecordAdapter extends RecyclerView.Adapter<VisitorRecordAdapter.VisitorRecordViewHolder>
    {
        public boolean showCheckBox = false;

        @Override
        public VisitorRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VisitorRecordViewHolder(LayoutInflater.from(getActivity_()).inflate(R.layout.item_visitor_record, parent, false));
        }

        @Override
        public void onBindViewHolder(VisitorRecordViewHolder holder, final int position) {
            // A null or empty avatar URL skips image loading.
            if (!TextUtils.isEmpty(mBeanList.get(position).getThumbIconUrl())) {
                ImageLoad.loadImageCircle(getActivity(), mBeanList.get(position).getThumbIconUrl(), holder.mIvIcon);
            }

            // Sex 1 gets the man icon; any other value, 0 included, gets the woman icon.
            if (mBeanList.get(position).getSex() == 1) {
                holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_man);
            } else {
                holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_woman);
            }

            holder.mTvName.setText(mBeanList.get(position).getNickName());
            holder.mLevelView.setLevelView(mBeanList.get(position).getLevel());
            holder.mTvTime.setText(TimeUtils.formatRelativeChat(getActivity_(), mBeanList.get(position).getVisitTime()));
            // The VIP badge appears only when isMember is 1 and vip > 0. The drawable is looked up
            // by name, so vip 3 resolves the resource named vip_leavel_3.
            if (mBeanList.get(position).getIsMember() == 1 && mBeanList.get(position).getVip() > 0) {
                holder.vip.setVisibility(View.VISIBLE);
                int mipmap = GetResourcesUtils.getDrawableId(getContext(), "vip_leavel_" + mBeanList.get(position).getVip());
                holder.vip.setImageResource(mipmap);
            } else {
                holder.vip.setVisibility(View.GONE);
            }
            if (showCheckBox) {
                holder.cbx.setVisibility(View.VISIBLE);
            } else {
                holder.cbx.setVisibility(View.GONE);
            }

            holder.mIvIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.start(getActivity(), mBeanList.get(position).getUserId() + "");
                }
            });
            // The listener is replaced before the setChecked calls below, so a recycled holder
            // writes only into the item at this position. The setChecked calls can also fire it,
            // which writes the same value back. Unticking a row also unticks select-all.
            holder.cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mBeanList.get(position).setSelect(isChecked);
                    if (!isChecked) {
                        cbChoice.setChecked(false);
                    }
                }
            });

            // While select-all is checked, every bound row is shown ticked and marked selected, so
            // rows scrolled into view later are included too.
            if (cbChoice.isChecked()) {
                holder.cbx.setChecked(true);
                mBeanList.get(position).setSelect(true);
            } else {
                holder.cbx.setChecked(mBeanList.get(position).isSelect());
            }
        }

        @Override
        public int getItemCount() {
            return mBeanList == null ? 0 : mBeanList.size();
        }


        class VisitorRecordViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.ll)
            LinearLayout mLl;
            @BindView(R.id.iv_icon)
            ImageView mIvIcon;
            @BindView(R.id.iv_sex)
            ImageView mIvSex;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.level_view)
            LevelView mLevelView;
            @BindView(R.id.tv_time)
            TextView mTvTime;
            @BindView(R.id.cbx)
            CheckBox cbx;
            @BindView(R.id.vip)
            ImageView vip;

            public VisitorRecordViewHolder(View itemView) {
                super(itemView);
                // Fills the fields through ButterKnife, which throws if any of the eight ids is
                // missing from item_visitor_record.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Each call flips checkbox mode, redraws the rows and shows or hides the bottom bar to match.
     * Items' select flags are left unchanged.
     */
    public void showCbx() {
        mAdapter.showCheckBox = !mAdapter.showCheckBox;
        mAdapter.notifyDataSetChanged();
        rlBottom.setVisibility(mAdapter.showCheckBox ? View.VISIBLE : View.GONE);
    }
}
