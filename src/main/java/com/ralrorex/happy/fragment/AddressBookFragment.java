/*
 * Shows the user's friends as a list grouped under letter headers, with a letter sidebar for
 * jumping and a search box that filters by nickname or remark. The presenter loads the list on
 * activity creation and on pull-to-refresh, using the token and user id that doInitViews reads
 * from preferences. addressBookSuccess hands the result to addData, which tags each friend with a
 * first letter, puts A–Z entries ahead of the rest, rebuilds alphaIndexer and refreshes the list.
 * Both adapters read the shared lists mAllData and mSearchData directly, so each change to those
 * lists is followed by notifyDataSetChanged. Touching a sidebar letter looks it up in
 * alphaIndexer, scrolls mRvData and briefly shows a floating letter overlay, which is added to the
 * window in doInitViews and removed in onDestroyView.
 */
package com.ralrorex.happy.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.GroupListActivity;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.custom_view.LevelView;
import com.ralrorex.happy.fragment.present.AddressBookPresenter;
import com.ralrorex.happy.fragment.view.IViewAddressBook;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.message.ChatGroupActivity;
import com.ralrorex.happy.network.bean.AddressBookBean;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.tools.GameInManager;
import com.ralrorex.happy.tools.RoomInManager;
import com.ralrorex.happy.utils.FirstLetterUtil;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.SoftKeyBoardListener;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.LetterListView;
import com.module.tools.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AddressBookFragment extends BaseNewFragment<AddressBookPresenter> implements IViewAddressBook {

    private static final String TAG = "AddressBookFragment";

    /**
     * Placeholder shown when there are no friends to list. Both addData and the search watcher
     * (when the query is cleared) toggle it.
     */
    @BindView(R.id.empty)
    RelativeLayout empty;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. The delayed scroll and the overlay-hide runnables go through it.
     */
    private Handler handler = new Handler();
    /**
     * TextView added straight to the activity's window to show the touched letter. It is not part
     * of the fragment's view tree.
     */
    private TextView overlay;
    /**
     * A Runnable, not a thread. A single instance is reused so that removeCallbacks can cancel a
     * pending hide before a new one is posted.
     */
    private OverlayThread overlayThread;
    private boolean mReady = false;
    private boolean isScroll = false;
    private String mToken;
    private String mUserId;

    public static AddressBookFragment newInstance() {
        return new AddressBookFragment();
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the caller rather than added to
        // container here.
        View mRootView = inflater.inflate(R.layout.fragment_address_book, container, false);
        // The @BindView fields stay null until this runs, so doInitViews and the adapters depend
        // on it having run first.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        // Results come back through the IViewAddressBook callbacks, such as addressBookSuccess
        // below.
        setPresenter(new AddressBookPresenter(getActivity_(), this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // keyWord is never changed in this class, so the request always carries an empty keyword.
        // The search box filters locally instead.
        getPresenter().addressBook(mToken, mUserId, keyWord);
    }

    @Override
    public void doInitViews() {
        // Both values are sent with every address-book request, from here and from the refresh
        // listener.
        mToken = SharedPreferenceUtils.getInstance(getContext()).getString("login_token");
        mUserId = SharedPreferenceUtils.getInstance(getContext()).getString("user_id");
        rl_group_chat.setVisibility(View.VISIBLE);
        tv_empty_text.setText(getString(R.string.address_book_no_people));
        // setNoMoreData(true) means no load-more footer is offered: each response replaces the
        // whole list in addData.
        page_refreshLayout.setEnableHeaderTranslationContent(true);
        page_refreshLayout.setNoMoreData(true);
        page_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The header animation ends after 200 ms whatever the request does. The reloaded
                // list arrives later through addressBookSuccess.
                page_refreshLayout.finishRefresh(200);
                getPresenter().addressBook(mToken, mUserId, keyWord);
            }
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        mRvData.setLayoutManager(mLayoutManager);
        mAddressBookAdapter = new AddressBookAdapter();
        mRvData.setAdapter(mAddressBookAdapter);
        // The sidebar gets 27 entries, A–Z plus "#".
        mLvLetter.setmItemList(mItemList);//设置字母数组
        // The overlay is created and added before the sidebar listener is set, so the first touch
        // already has a view to show.
        overlayThread = new OverlayThread();
        initOverlay();
        mLvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // The sidebar is hidden while the keyboard is up. On hide it comes back only if the query
        // is blank and there are no search results; for example, after typing "an" and closing the
        // keyboard it stays hidden while the result list shows.
        new SoftKeyBoardListener(getActivity_()).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mLvLetter.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                if (mSearchData.size() <= 0 && TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    mLvLetter.setVisibility(View.VISIBLE);
                } else {
                    mLvLetter.setVisibility(View.GONE);
                }
            }
        });
        mSearchAdapter = new SearchAdapter();
        mRvSearchData.setLayoutManager(new LinearLayoutManager(getActivity_()));
        mRvSearchData.setAdapter(mSearchAdapter);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Results are cleared on every change, so matches from an older query never
                // remain.
                mSearchData.clear();
                // The query, nickname and remark are all lower-cased, so matching is a
                // case-insensitive substring test: "Li" matches the nickname "Alice".
                String mKeyWord = s.toString().trim().toLowerCase();
                // A blank query restores the main list and group-chat entry. The placeholder then
                // depends on mAllData. The sidebar is left as it is; keyBoardHide brings it back.
                if (TextUtils.isEmpty(mKeyWord)) {
                    mRvData.setVisibility(View.VISIBLE);
                    mRvSearchData.setVisibility(View.GONE);
                    mTvNoSearchResult.setVisibility(View.GONE);
                    rl_group_chat.setVisibility(View.VISIBLE);
                    if (mAllData.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                } else {
                    mRvData.setVisibility(View.GONE);
                    rl_group_chat.setVisibility(View.GONE);
                    mLvLetter.setVisibility(View.GONE);

                    mRvSearchData.setVisibility(View.VISIBLE);
                    mTvNoSearchResult.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);

                    for (int i = 0; i < mAllData.size(); i++) {
                        String nick = mAllData.get(i).getNickName().toLowerCase();
                        // A null remark counts as empty text, so only the nickname can match.
                        String remark = mAllData.get(i).getRemark() == null ? "" : mAllData.get(i).getRemark().toLowerCase();
                        if (nick.contains(mKeyWord) || remark.contains(mKeyWord)) {
                            // The search list holds the same objects as mAllData, not copies.
                            mSearchData.add(mAllData.get(i));
                        }
                    }
                    // With at least one match the results are shown; with none the no-result text
                    // appears and the emptied list is redrawn.
                    if (mSearchAdapter != null && mSearchData.size() > 0) {
                        mTvNoSearchResult.setVisibility(View.GONE);
                        mSearchAdapter.notifyDataSetChanged();
                    } else {
                        mTvNoSearchResult.setVisibility(View.VISIBLE);
                        mSearchData.clear();
                        mSearchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The group-chat row opens the group list screen.
        rl_group_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupListActivity.start(getActivity_());
            }
        });
    }

    @Override
    public void addressBookSuccess(AddressBookBean addressBookBean) {
        hideProgress();
        addData(addressBookBean);
    }

    private void addData(AddressBookBean bean) {
        // Both lists are rebuilt from scratch, so a refresh replaces the list rather than
        // appending to it.
        mLetterData.clear();
        mAllData.clear();
        if (bean!=null&&bean.dataBean!=null&&bean.dataBean.friendList!=null){
            // mData refers to the response's own friendList, so the removeAll below shrinks that
            // list as well.
            mData = bean.dataBean.friendList;
        }else {
            mData = bean.getData().friendList;
        }
        for (int i = 0; i < mData.size(); i++) {
            String remark = mData.get(i).getRemark();
            // Friends with neither remark nor nickname get no letter here. They stay in mData and
            // end up after the lettered block.
            if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(mData.get(i).getNickName())) {
                continue;
            }
            // The remark decides the letter when set, the same name the rows display. Otherwise
            // the nickname decides it.
            if (TextUtils.isEmpty(remark)) {
                String pinyin = FirstLetterUtil.getFirstLetter(mData.get(i).getNickName());
                mData.get(i).setLetter(pinyin);
            } else {
                String pinyin = FirstLetterUtil.getFirstLetter(remark);
                mData.get(i).setLetter(pinyin);
            }
            // Only a letter equal to one of A–Z, ignoring case, moves the friend into mLetterData.
            // Any other result leaves the friend in mData.
            for (int j = 0; j < mLetter.length; j++) {
                if (mLetter[j].equalsIgnoreCase(mData.get(i).getLetter())) {
                    mLetterData.add(mData.get(i));
                }
            }
        }
        // After this, mData holds only the friends without an A–Z letter. They form the trailing
        // block.
        mData.removeAll(mLetterData);
        // For a one-character string, hashCode is its character code, so "A" (65) minus "B" (66)
        // is negative and A sorts first. Collections.sort is stable, so friends with the same
        // letter keep the server's order.
        Collections.sort(mLetterData, new Comparator<AddressBookBean.DataBean>() {
            @Override
            public int compare(AddressBookBean.DataBean o1, AddressBookBean.DataBean o2) {
                return o1.getLetter().hashCode() - o2.getLetter().hashCode();
            }
        });
        // Lettered friends come first, then the rest. For letters B, A and one untagged friend,
        // the order becomes A, B, untagged.
        mAllData.addAll(mLetterData);
        mAllData.addAll(mData);


        // Records in alphaIndexer the index where each letter's block starts. For letters A, A, B
        // the result is A→0 and B→2. The map is cleared first, so only letters of this load remain.
        alphaIndexer.clear();
        for (int i = 0; i < mAllData.size(); i++) {
            boolean isABC = false;
            String currentStr = mAllData.get(i).getLetter();
            // The single space never equals a letter, so entry 0 always starts a block.
            String previousStr = " ";
            if (i - 1 >= 0) {
                previousStr = mAllData.get(i - 1).getLetter();
            }
            for (int j = 0; j < mLetter.length; j++) {
                // A repeat of the previous letter skips every j, so isABC stays false. "#" is
                // therefore put both for repeats and for entries outside A–Z. Its value is always
                // mLetterData.size(): with 5 lettered friends, "#" maps to 5, the first trailing
                // entry, or past the end when there is none.
                if (previousStr.equals(currentStr)) {
                    continue;
                } else if (mLetter[j].equalsIgnoreCase(currentStr)) {
                    // The key keeps the case getFirstLetter returned (upper case), the case the
                    // sidebar looks keys up in.
                    alphaIndexer.put(currentStr, i);
                    isABC = true;
                    break;
                }
            }
            if (!isABC) {
                alphaIndexer.put("#", mLetterData.size());
            }
        }
        // The adapter is notified in both branches, so an empty response also clears the rows
        // shown before.
        if (mAllData.size() > 0 && mAddressBookAdapter != null) {
            mAddressBookAdapter.notifyDataSetChanged();
            empty.setVisibility(View.GONE);
        } else {
            if (mAddressBookAdapter != null) {
                mAddressBookAdapter.notifyDataSetChanged();
            }
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The pending hide is cancelled first, so overlayThread cannot run after the overlay is
        // removed. The overlay was added to the window directly, so it is not removed along with
        // the fragment's views and needs this explicit call.
        handler.removeCallbacks(overlayThread);
        if (overlay != null) {
            // A failure here is printed and not rethrown, for example when the overlay never
            // reached the window because initOverlay failed.
            try {
                WindowManager windowManager = (WindowManager) getActivity_().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(overlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.lv_letter)
    LetterListView mLvLetter;
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    @BindView(R.id.rv_search_data)
    RecyclerView mRvSearchData;
    @BindView(R.id.tv_no_search_result)
    TextView mTvNoSearchResult;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout page_refreshLayout;
    @BindView(R.id.rl_group_chat)
    RelativeLayout rl_group_chat;
    @BindView(R.id.tv_empty_text)
    TextView tv_empty_text;

    private LinearLayoutManager mLayoutManager;
    private SearchAdapter mSearchAdapter;
    private AddressBookAdapter mAddressBookAdapter;
    private List<AddressBookBean.DataBean> mData;
    /**
     * Maps each upper-case letter to the index in mAllData where its block starts, and "#" to the
     * start of the trailing block. The sidebar listener reads it.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<>();
    /**
     * The 26 letters that count as indexed. "#" is not among them, unlike in mItemList.
     */
    private String[] mLetter = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private List<AddressBookBean.DataBean> mLetterData = new ArrayList<>();//带ABCD的通讯录
    private List<AddressBookBean.DataBean> mAllData = new ArrayList<>();//所有的通讯录
    private List<AddressBookBean.DataBean> mSearchData = new ArrayList<>();//搜索的数据
    private List<AddressBookBean.DataBean> mSelectData = new ArrayList<>();
    private String keyWord = "";
    /**
     * The sidebar's entries: A–Z followed by "#".
     */
    public static String[] mItemList = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};


    int groudId;

    /**
     * Lists mSearchData in the same row layout as the main list, without letter headers.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

        @Override
        public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchViewHolder(LayoutInflater.from(getActivity_()).inflate(R.layout.item_address_book, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {
            // The header is hidden because search results are not grouped by letter.
            holder.mTvType.setVisibility(View.GONE);
            ImageLoad.loadImageCircle(getActivity_(),mSearchData.get(position).getThumbIconUrl(),holder.mIvIcon);
            String remark = mSearchData.get(position).getRemark();
            // The name shown is the remark when set, otherwise the nickname, the same rule as the
            // main list.
            if (TextUtils.isEmpty(remark)) {
                holder.mTvName.setText(mSearchData.get(position).getNickName());
            } else {
                holder.mTvName.setText(remark);
            }
            // A sex value of 1 shows the male icon. Any other value shows the female one.
            if (mSearchData.get(position).getSex() == 1) {
                holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_man);
            } else {
                holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_woman);
            }
            // The box is hidden here, but its listener still copies the toggled flag to the
            // mAllData entry with the same userId and redraws the main list.
            holder.cb_choice.setVisibility(View.GONE);
            holder.cb_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchData.get(position).setSelect(!mSearchData.get(position).isSelect());
                    holder.cb_choice.setChecked(mSearchData.get(position).isSelect());
                    for(int i=0;i<mAllData.size();i++){
                        if(mAllData.get(i).getUserId().equals(mSearchData.get(position).getUserId())){
                            mAllData.get(i).setSelect(mSearchData.get(position).isSelect());
                            mAddressBookAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
            // The level badge is drawn from the friend's level value.
            holder.mLevelView.setLevelView(mSearchData.get(position).getLevel());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotFastClick()) {
                        MessageListBean.DataBean.ChatListBean chat = new MessageListBean.DataBean.ChatListBean();
                        chat.setSort(1);//1为好友消息
                        chat.setAlias(TextUtils.isEmpty(mSearchData.get(position).getRemark())?mSearchData.get(position).getNickName():mSearchData.get(position).getRemark());
                        // The userId string is parsed with Integer.valueOf, so a non-numeric id
                        // throws NumberFormatException here.
                        chat.setTargetId(Integer.valueOf(mSearchData.get(position).getUserId()));
                        chat.setThumbIconURL(mSearchData.get(position).getThumbIconUrl());
                        chat.setSex(mSearchData.get(position).getSex());
                        ChatActivity.start(getActivity_(),chat);
                    }
                }
            });
            holder.ll_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play row is made visible only when getPlayStatus() is non-null, in
                    // onViewAttachedToWindow. A non-zero roomId with gameCode "0" means a party
                    // room; any other non-empty gameCode is treated as a game, so it must parse as
                    // an integer. An empty gameCode does nothing.
                    if(mSearchData.get(position).getPlayStatus().roomId!=0&&!TextUtils.isEmpty(mSearchData.get(position).getPlayStatus().gameCode)&&mSearchData.get(position).getPlayStatus().gameCode.equals("0")){
                        //房间
                        RoomInManager.getInstance(getActivity_()).attemptEnterRoom("AddressBookFragment",mSearchData.get(position).getPlayStatus().roomId,position);
                    }else if(!TextUtils.isEmpty(mSearchData.get(position).getPlayStatus().gameCode)){
                        //游戏
                        GameInManager.getInstance(getActivity_()).getGameInfo("AddressBookFragment",Integer.parseInt(mSearchData.get(position).getPlayStatus().gameCode),mSearchData.get(position).getPlayStatus().roomId,null);
                    }
                }
            });
        }

        @Override
        public void onViewAttachedToWindow(@NonNull SearchAdapter.SearchViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            Logger.e(TAG + "onViewAttachedToWindow,pos="+holder.getAdapterPosition());
            try {
                // getAdapterPosition can be -1 while the layout changes. The upper bound also
                // covers mSearchData having shrunk since the row was bound.
                if(holder.getAdapterPosition()>-1&&holder.getAdapterPosition()<mSearchData.size()){
                    AddressBookBean.DataBean bean = mSearchData.get(holder.getAdapterPosition());
                    // The play row is set on every attach rather than on bind, so it is rebuilt
                    // each time the row comes into view.
                    if(bean.getPlayStatus()!=null){
                        holder.ll_play.setVisibility(View.VISIBLE);
                        if(bean.getPlayStatus().roomId!=0&&!TextUtils.isEmpty(bean.getPlayStatus().gameCode)&&bean.getPlayStatus().gameCode.equals("0")){
                            // The tag holds the roomId (an Integer) for a party or the gameCode (a
                            // String) for a game. The click listener reads the bean, not this tag.
                            holder.tv_play.setTag(bean.getPlayStatus().roomId);
                            holder.tv_play.setText(getString(R.string.party)+getString(R.string.ing));
                        }else{
                            if(!TextUtils.isEmpty(bean.getPlayStatus().gameCode)){
                                holder.tv_play.setText(bean.getPlayStatus().gameName+getString(R.string.ing));
                                holder.tv_play.setTag(bean.getPlayStatus().gameCode);
                            }
                        }
                        // Starts the looping speaker animation on the row's icon.
                        play_animationVoice(holder.iv_play);
                    }else{
                        holder.ll_play.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onViewDetachedFromWindow(@NonNull SearchAdapter.SearchViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            try {
                Logger.e(TAG + "onViewDetachedFromWindow,pos="+holder.getAdapterPosition());
                if(holder.getAdapterPosition()>-1&&holder.getAdapterPosition()<mSearchData.size()){
                    AddressBookBean.DataBean bean = mSearchData.get(holder.getAdapterPosition());
                    // The animation is stopped on detach, so a row scrolled away no longer runs
                    // it.
                    if(bean.getPlayStatus()!=null&&holder.iv_play.getBackground()!=null&&holder.iv_play.getBackground() instanceof AnimationDrawable){
                        AnimationDrawable background = (AnimationDrawable) holder.iv_play.getBackground();
                        background.stop();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows mSearchData, so callers must notify after each change to it.
            return mSearchData == null ? 0 : mSearchData.size();
        }

        class SearchViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.rl_item)
            RelativeLayout mRlItem;
            @BindView(R.id.tv_type)
            TextView mTvType;
            @BindView(R.id.iv_icon)
            ImageView mIvIcon;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.iv_sex)
            ImageView mIvSex;
            @BindView(R.id.level_view)
            LevelView mLevelView;
            @BindView(R.id.cb_choice)
            CheckBox cb_choice;
            @BindView(R.id.ll_play)
            LinearLayout ll_play;
            @BindView(R.id.iv_play)
            ImageView iv_play;
            @BindView(R.id.tv_play)
            TextView tv_play;

            public SearchViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Lists mAllData, showing a letter header on the first row of each letter block.
     */
    class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.AddressBookViewHolder> {

        @Override
        public AddressBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddressBookViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_address_book, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AddressBookViewHolder holder, final int position) {
            // The avatar is loaded with the fragment's context. The search adapter uses the
            // activity instead.
            ImageLoad.loadImageCircle(getContext(),mAllData.get(position).getThumbIconUrl(),holder.mIvIcon);
            String remark = mAllData.get(position).getRemark();
            if (TextUtils.isEmpty(remark)) {
                holder.mTvName.setText(mAllData.get(position).getNickName());
            } else {
                holder.mTvName.setText(remark);
            }
            if (mAllData.get(position).getSex() == 1) {
                holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_man);
            } else {
                holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_woman);
            }
            // A header shows only where the letter changes. For the letters A, A, B, rows 0 and 2
            // show "A" and "B", and row 1 hides its header. The text is also cleared so a reused
            // row keeps no old letter.
            if (position > 0 && mAllData.get(position).getLetter().equals(mAllData.get(position - 1).getLetter())) {
                holder.mTvType.setText("");
                holder.mTvType.setVisibility(View.GONE);
            } else {
                holder.mTvType.setText(mAllData.get(position).getLetter());
                holder.mTvType.setVisibility(View.VISIBLE);
            }
            holder.cb_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time. The toggled flag lives on the bean, so it
                    // survives redraws of the row.
                    mAllData.get(position).setSelect(!mAllData.get(position).isSelect());
                    holder.cb_choice.setChecked(mAllData.get(position).isSelect());
                }
            });
            holder.mLevelView.setLevelView(mAllData.get(position).getLevel());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotFastClick()) {
                        MessageListBean.DataBean.ChatListBean chat = new MessageListBean.DataBean.ChatListBean();
                        chat.setSort(1);//1为好友消息
                        chat.setAlias(TextUtils.isEmpty(mAllData.get(position).getRemark())?mAllData.get(position).getNickName():mAllData.get(position).getRemark());
                        chat.setTargetId(Integer.valueOf(mAllData.get(position).getUserId()));
                        chat.setThumbIconURL(mAllData.get(position).getThumbIconUrl());
                        chat.setSex(mAllData.get(position).getSex());
                        ChatActivity.start(getActivity_(),chat);
                    }
                }
            });
            holder.ll_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the search list's play row: a non-zero roomId with gameCode "0"
                    // enters a party room, and any other non-empty gameCode opens that game.
                    if(mAllData.get(position).getPlayStatus().roomId!=0&&!TextUtils.isEmpty(mAllData.get(position).getPlayStatus().gameCode)&&mAllData.get(position).getPlayStatus().gameCode.equals("0")){
                        RoomInManager.getInstance(getActivity_()).attemptEnterRoom("AddressBookFragment",mAllData.get(position).getPlayStatus().roomId,position);
                    }else if(!TextUtils.isEmpty(mAllData.get(position).getPlayStatus().gameCode)){
                        GameInManager.getInstance(getActivity_()).getGameInfo("AddressBookFragment",Integer.parseInt(mAllData.get(position).getPlayStatus().gameCode),mAllData.get(position).getPlayStatus().roomId,null);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAllData == null ? 0 : mAllData.size();
        }

        class AddressBookViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.rl_item)
            RelativeLayout mRlItem;
            @BindView(R.id.tv_type)
            TextView mTvType;
            @BindView(R.id.iv_icon)
            ImageView mIvIcon;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.iv_sex)
            ImageView mIvSex;
            @BindView(R.id.level_view)
            LevelView mLevelView;
            @BindView(R.id.cb_choice)
            CheckBox cb_choice;
            @BindView(R.id.ll_play)
            LinearLayout ll_play;
            @BindView(R.id.iv_play)
            ImageView iv_play;
            @BindView(R.id.tv_play)
            TextView tv_play;

            AddressBookViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull AddressBookViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            Logger.e(TAG + "onViewAttachedToWindow,pos="+holder.getAdapterPosition());
            try {
                // Guards against -1 and a stale position, as in the search adapter.
                if(holder.getAdapterPosition()>-1&&holder.getAdapterPosition()<mAllData.size()){
                    AddressBookBean.DataBean bean = mAllData.get(holder.getAdapterPosition());
                    // An absent play status hides the row, so a reused view shows nothing from its
                    // previous friend.
                    if(bean.getPlayStatus()!=null){
                        holder.ll_play.setVisibility(View.VISIBLE);
                        if(bean.getPlayStatus().roomId!=0&&!TextUtils.isEmpty(bean.getPlayStatus().gameCode)&&bean.getPlayStatus().gameCode.equals("0")){
                            holder.tv_play.setTag(bean.getPlayStatus().roomId);
                            holder.tv_play.setText(getString(R.string.party)+getString(R.string.ing));
                        }else{
                            if(!TextUtils.isEmpty(bean.getPlayStatus().gameCode)) {
                                holder.tv_play.setText(bean.getPlayStatus().gameName + getString(R.string.ing));
                                holder.tv_play.setTag(bean.getPlayStatus().gameCode);
                            }
                        }
                        play_animationVoice(holder.iv_play);
                    }else{
                        holder.ll_play.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull AddressBookViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            try {
                Logger.e(TAG + "onViewDetachedFromWindow,pos="+holder.getAdapterPosition());
                if(holder.getAdapterPosition()>-1&&holder.getAdapterPosition()<mAllData.size()){
                    AddressBookBean.DataBean bean = mAllData.get(holder.getAdapterPosition());
                    // Only an AnimationDrawable background is stopped. Rows whose icon never got
                    // the animation are left alone.
                    if(bean.getPlayStatus()!=null&&holder.iv_play.getBackground()!=null&&holder.iv_play.getBackground() instanceof AnimationDrawable){
                        AnimationDrawable background = (AnimationDrawable) holder.iv_play.getBackground();
                        background.stop();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a looping animation of four frames, 250 ms each, so one cycle takes one second. Each
     * frame is decoded from a resource, passed through ChatGroupActivity.getAlphaBitmap with
     * white, and set as the view's background. Clearing the image bitmap first keeps the
     * foreground from covering that background. Each call decodes the four bitmaps again, and any
     * error is only printed.
     */
    private void play_animationVoice(View imageview) {
        try {
            ((ImageView)imageview).setImageBitmap(null);
            AnimationDrawable drawable = new AnimationDrawable();
            List<Integer> list=new ArrayList<>();
            list.add(R.drawable.msg_voice_play_1_white);
            list.add(R.drawable.msg_voice_play_2_white);
            list.add(R.drawable.msg_voice_play_3_white);
            list.add(R.drawable.msg_voice_play_4_white);
            for (int i = 0; i < list.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),list.get(i));
                Bitmap alphaBitmap = ChatGroupActivity.getAlphaBitmap(bitmap, Color.parseColor("#ffffff"));
                drawable.addFrame(new BitmapDrawable(getResources(),alphaBitmap), 250);
                //false为循环播放
                drawable.setOneShot(false);
            }
            // Each call installs a new drawable, so an animation left on a reused row is replaced,
            // not resumed.
            imageview.setBackground(drawable);
            drawable.stop();
            drawable.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posted through handler, it hides the letter overlay on the handler's thread, and it can be
     * cancelled with removeCallbacks.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay starts invisible. It is added as a non-focusable, non-touchable window, so it
     * takes no input and does not block touches to the list below. mReady is set before anything
     * can fail. Any failure is printed, and overlay may then be set without being attached to the
     * window.
     */
    private void initOverlay() {
        try {
            mReady = true;
            LayoutInflater inflater = LayoutInflater.from(getActivity_());
            // The null parent is used because the view becomes the root of its own window, not a
            // child of the fragment layout.
            overlay = (TextView) inflater.inflate(R.layout.overlay, null);
            overlay.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) getActivity_().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each letter change schedules a scroll after 200 ms and moves the hide to 700 ms after the
     * latest change. Dragging over A, B, C keeps the bubble up until 700 ms after C.
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            isScroll = false;
            // Only touched letters present in alphaIndexer scroll or show the bubble. The lookup
            // uses the letter as FirstLetterUtil gives it (upper case).
            if (alphaIndexer != null && alphaIndexer.size() > 0 && alphaIndexer.get(s) != null) {
                final int position = alphaIndexer.get(s);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // scrollToPosition only brings the row into view, so the block's first row
                        // may land at the bottom edge rather than the top.
                        mRvData.scrollToPosition(position);
                    }
                }, 200);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the earlier hide means only the last touch's 700 ms timer is in
                // effect.
                handler.removeCallbacks(overlayThread);
                //延迟后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);
            }
        }
    }
}
