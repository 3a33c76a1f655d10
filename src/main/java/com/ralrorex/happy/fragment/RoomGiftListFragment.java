/*
 * Shows one page of room gifts in a four-column grid and keeps one highlighted gift in step with
 * other gift lists through EventBus. The list arrives as JSON in the arguments, is parsed in
 * doInitViews and copied into mGiftListBean, which the inner adapter reads directly. A tap, or the
 * default rule for type 0 with index 0, sets mCurrentPosition and posts a GiftSelectEvent; each
 * registered list then clears its own highlight unless it holds that gift id. Registration starts
 * in doInitViews and ends in onDestroy.
 */
package com.ralrorex.happy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.event.GiftCancelSelectEvent;
import com.ralrorex.happy.event.GiftSelectEvent;
import com.ralrorex.happy.fragment.present.RoomGiftListPresenter;
import com.ralrorex.happy.fragment.view.IViewRoomGiftList;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomGiftListFragment extends BaseNewFragment<RoomGiftListPresenter> implements IViewRoomGiftList {

    @BindView(R.id.rv_gift)
    RecyclerView mRvGift;
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.empty)
    RelativeLayout empty;


    /**
     * Changed in place and read directly by GiftAdapter, so every change needs a notify call for
     * the grid to match.
     */
    private List<RoomGiftListBean.DataBean> mGiftListBean = new ArrayList<>();
    private boolean mIsGift;
    /**
     * Quantity sent with each GiftSelectEvent; reset to 1 on every selection.
     */
    private int mNumber;
    public GiftAdapter mAdapter;
    private Context mContext;
    /**
     * The list travels as a JSON string so it fits in a Bundle. Only type 0 together with index 0
     * triggers the default selection in refreshGift.
     */
    public static RoomGiftListFragment newInstance(List<RoomGiftListBean.DataBean> list, int type,int index) {
        RoomGiftListFragment fragment = new RoomGiftListFragment();
        Bundle args = new Bundle();
        args.putString("data", JsonUtil.getJson(list));
        args.putInt("type", type);
        args.putInt("index",index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_gift_list_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    private int giftindex;
    @Override
    public void doInitViews() {
        // Paired with the unregister in onDestroy; from here both event handlers below run on the
        // main thread.
        EventBus.getDefault().register(this);
        String giftData = getArguments().getString("data");
        // Sets the field; the local Type declared below shadows the name, so in the rest of this
        // method type means the Gson list type.
        type = getArguments().getInt("type");
        giftindex = getArguments().getInt("index",-1);
        Type type = new TypeToken<List<RoomGiftListBean.DataBean>>() {
        }.getType();

        mRvGift.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new GiftAdapter();
        mRvGift.setAdapter(mAdapter);
        // Set before the first bind, since the adapter inflates cells and loads images with it.
        mContext = getContext();
        refreshGift((List<RoomGiftListBean.DataBean>) JsonUtil.getBean(giftData, type));
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doSetPresenter() {
        setPresenter(new RoomGiftListPresenter(getActivity_(),this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Replaces the items only when bean is non-empty; an empty bean keeps the old items but still
     * shows the empty view and hides the grid. bean must not be null.
     */
    public void refreshGift(List<RoomGiftListBean.DataBean> bean) {
        if(bean.size() > 0){
            mGiftListBean.clear();
            mGiftListBean.addAll(bean);
            mAdapter.notifyDataSetChanged();
            // Item 0 still draws highlighted although mCurrentPosition is set after
            // notifyDataSetChanged, because rebinding waits for the next layout pass. This
            // fragment also receives its own event and keeps the highlight, since the gift id is
            // in its list.
            if (type==0&&giftindex==0){
                //默认选中第一个
                mCurrentPosition = 0;
                mNumber = 1;
                selectIndex =0;
                EventBus.getDefault().post(new GiftSelectEvent(type, mNumber, mGiftListBean.get(0)));
            }
        }
        empty.setVisibility(bean.size() == 0 ? View.VISIBLE : View.GONE);
        tvEmptyText.setText(getString(R.string.no_date));
        mRvGift.setVisibility(bean.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Redraws without replacing data and repeats the default selection, posting the first gift
     * again on every call.
     */
    public void refreshGift() {
        if(mGiftListBean.size() > 0){
            mAdapter.notifyDataSetChanged();

        }
        empty.setVisibility(mGiftListBean.size() == 0 ? View.VISIBLE : View.GONE);
        tvEmptyText.setText(getString(R.string.no_date));
        mRvGift.setVisibility(mGiftListBean.size() == 0 ? View.GONE : View.VISIBLE);
        if (type==0&&giftindex==0&&mGiftListBean.size() > 0){
            //默认选中第一个
            mCurrentPosition = 0;
            selectIndex =0;
            mNumber = 1;
            EventBus.getDefault().post(new GiftSelectEvent(type, mNumber, mGiftListBean.get(0)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_popup_gift, parent, false));
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            ImageLoad.loadImage(mContext,mGiftListBean.get(position).getGiftUrl(), holder.mIvIcon, -1);
            holder.mIvType.setVisibility(View.VISIBLE);

            // priceType 2 shows the diamond icon; any other value shows the gold one.
            if(mGiftListBean.get(position).getPriceType()==2){
                //钻石
                holder.mIvType.setImageResource(R.mipmap.ic_store_diamond);
            }else {
                //金币
                holder.mIvType.setImageResource(R.mipmap.ic_store_gold);
            }

            holder.mTvMonkey.setText(mGiftListBean.get(position).getGiftPrice() + "");
            // type 0 cells show "name xcount" plus an expiry line; other types hide the expiry
            // with INVISIBLE, which keeps its layout space.
            if (type == 0) {
                holder.mTvGiftName.setText(mGiftListBean.get(position).getGiftName() + " x" + mGiftListBean.get(position).getGiftNum());
                holder.tv_gift_time.setVisibility(View.VISIBLE);
                holder.tv_gift_time.setText(mGiftListBean.get(position).getExpireDate()+  getContext().getString(R.string.expires));
            } else {
                holder.mTvGiftName.setText(mGiftListBean.get(position).getGiftName());
                holder.tv_gift_time.setVisibility(View.INVISIBLE);
            }
            // Set both ways because holders are recycled.
            if (mCurrentPosition == position) {
                holder.mLl.setSelected(true);
            } else {
                holder.mLl.setSelected(false);
            }

            // An empty or null label url hides the view, so a recycled cell never keeps a previous
            // label.
            if(!TextUtils.isEmpty(mGiftListBean.get(position).getLabel_url())){
                ImageLoad.loadImage(mContext,mGiftListBean.get(position).getLabel_url(), holder.iv_type_top, -1);
                holder.iv_type_top.setVisibility(View.VISIBLE);
            }else {
                holder.iv_type_top.setVisibility(View.GONE);
            }
            // position is captured at bind time, and a tap on the highlighted cell does nothing.
            // Otherwise both cells rebind: with selectIndex 2, tapping 5 redraws cells 2 and 5 and
            // leaves selectIndex at 5.
            holder.mLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCurrentPosition != position){
                        if(selectIndex !=-1){
                            notifyItemChanged(selectIndex);
                        }
                        mCurrentPosition = position;
                        notifyItemChanged(position);
                        selectIndex =position;
                        mNumber = 1;
                        EventBus.getDefault().post(new GiftSelectEvent(RoomGiftListFragment.this.type, mNumber, mGiftListBean.get(position)));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mGiftListBean == null ? 0 : mGiftListBean.size();
        }

        class GiftViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIvIcon;// 礼物图标
            private ImageView mIvType;
            private ImageView iv_type_top;
            private TextView mTvGiftName;
            private TextView mTvMonkey;
            private LinearLayout mLl;
            private TextView tv_gift_type;
            private TextView tv_gift_time;



            public GiftViewHolder(View itemView) {
                super(itemView);

                mLl = (LinearLayout) itemView.findViewById(R.id.ll);
                mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                mTvGiftName = (TextView) itemView.findViewById(R.id.tv_gift_name);
                mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
                mTvMonkey = (TextView) itemView.findViewById(R.id.tv_money);
                iv_type_top=itemView.findViewById(R.id.iv_type_top);
                tv_gift_type = (TextView) itemView.findViewById(R.id.tv_gift_type);
                tv_gift_time = (TextView) itemView.findViewById(R.id.tv_gift_time);

            }
        }
    }

    private int type;
    /**
     * -1 means nothing is highlighted. The event handlers reset only mCurrentPosition, while
     * selectIndex stays as the cell the next tap redraws.
     */
    public int mCurrentPosition = -1;
    public int selectIndex = -1;//上次选中的位置，默认-1

    /**
     * If the announced gift id, compared with ==, is in this list, nothing changes; otherwise the
     * local highlight is cleared and only that cell is redrawn. Events without a dataBean, and an
     * empty list, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftNumberEvent(GiftSelectEvent event) {
        if (event == null || event.dataBean == null) {
            return;
        }
        if (mGiftListBean == null || mGiftListBean.size() <= 0 ) {
            return;
        }
        boolean isRemove = true;
        for (int i = 0; i < mGiftListBean.size(); i++) {
            if (mGiftListBean.get(i).getGiftId() == event.dataBean.getGiftId()) {
                isRemove = false;
                break;
            }
        }
        //选中的礼物不在本列表中时，取消本列表的选中
        if (!isRemove){
            return;
        }
        if (mCurrentPosition > -1){
            // Copied before the reset so the cell that was highlighted is the one redrawn.
            int position = mCurrentPosition;
            mCurrentPosition = -1;
            mAdapter.notifyItemChanged(position);
        }

    }

    /**
     * Clears the highlight no matter which gift the event names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftCancelSelectEvent(GiftCancelSelectEvent event) {
        if (mGiftListBean == null || mGiftListBean.size() <= 0 ) {
            return;
        }
        if (mCurrentPosition > -1){
            int position = mCurrentPosition;
            mCurrentPosition = -1;
            mAdapter.notifyItemChanged(position);
        }

    }

}
