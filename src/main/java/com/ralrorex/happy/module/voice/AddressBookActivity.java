/*
 * Lists the user's friends loaded through AddressBookPresenter, filters them by the search box,
 * and turns the ticked friends into a group chat. Two lists share the work: mAllData holds every
 * friend from the latest response and carries the tick state on each bean, while mShown is the
 * filtered subset the adapter draws, so a tick survives when a search hides its row. Confirm
 * gathers the ticks from mAllData, posts a create-group request with the current user as sponsor,
 * and on success opens ChatGroupActivity for the new group and closes this screen.
 */
package com.ralrorex.happy.module.voice;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.fragment.present.AddressBookPresenter;
import com.ralrorex.happy.fragment.view.IViewAddressBook;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.message.request.HttpRequestCreateGroup;
import com.ralrorex.happy.model.bean.message.response.HttpReponseCreateGroup;
import com.ralrorex.happy.module.message.ChatGroupActivity;
import com.ralrorex.happy.network.bean.AddressBookBean;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.view.LetterListView;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录: the friend picker. With type TYPE_CREATE_GROUP the friends ticked (a search narrows the
 * list) become a new group with me as its owner, whose chat then opens.
 */
public class AddressBookActivity extends BaseNewActivity<AddressBookPresenter> implements IViewAddressBook {

    /**
     * This is also the default when the intent has no "type" extra.
     */
    public static final int TYPE_CREATE_GROUP = 1;

    ImageView mIbBack;
    TextView mTvTitle;
    TextView mTvConfirm;
    EditText mEtSearch;
    RecyclerView mRvData;
    LetterListView mLvLetter;
    RecyclerView mRvSearchData;
    TextView mTvNoSearchResult;
    RelativeLayout rl_group_chat;
    ImageView iv_search;
    RelativeLayout empty;
    TextView tv_empty_text;

    /**
     * mSelect decides whether the confirm button and each row's checkbox are shown; it defaults to
     * true when the extra is missing.
     */
    private int mType;
    private boolean mSelect;
    /**
     * Every friend from the last response; addressBookSuccess clears it before refilling it.
     */
    private final List<AddressBookBean.DataBean> mAllData = new ArrayList<>();
    /**
     * The entries of mAllData that match the search, in the same order; the adapter reads only
     * this list.
     */
    private final List<AddressBookBean.DataBean> mShown = new ArrayList<>();
    private FriendAdapter mAdapter;

    /**
     * type: TYPE_CREATE_GROUP; select: whether friends can be ticked.
     */
    public static void start(Activity activity, int type, boolean select) {
        Intent intent = new Intent(activity, AddressBookActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("select", select);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_address_book);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        mType = getIntent().getIntExtra("type", TYPE_CREATE_GROUP);
        mSelect = getIntent().getBooleanExtra("select", true);
        // These settings are the same for every type: the group-chat row, the letter index and the
        // separate search list stay hidden, and a search narrows mRvData itself.
        mTvTitle.setText(R.string.address_book_create_group);
        rl_group_chat.setVisibility(View.GONE);
        mLvLetter.setVisibility(View.GONE);
        mRvSearchData.setVisibility(View.GONE);
        tv_empty_text.setText(R.string.address_book_no_people);
        mIbBack.setOnClickListener(v -> finish());
        mTvConfirm.setVisibility(mSelect ? View.VISIBLE : View.GONE);
        mTvConfirm.setOnClickListener(v -> createGroup());
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FriendAdapter();
        mRvData.setAdapter(mAdapter);
        // Filtering runs on every change to the text, using the trimmed, lowercased input.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString().trim().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AddressBookPresenter(this, this));
        // The friend list is requested as soon as the presenter exists, with the user id kept in
        // shared preferences; the answer is handled in addressBookSuccess.
        getPresenter().addressBook(null, SharedPreferenceUtils.getInstance(this).getString("user_id"), "");
    }

    @Override
    public void addressBookSuccess(AddressBookBean addressBookBean) {
        // A null roster or friend list leaves the list empty. The current search text is applied
        // again after the data is replaced, so what is shown matches what is typed.
        mAllData.clear();
        AddressBookBean.RosterBean roster = addressBookBean.getData();
        if (roster != null && roster.friendList != null) {
            mAllData.addAll(roster.friendList);
        }
        filter(mEtSearch.getText().toString().trim().toLowerCase());
    }

    /**
     * A friend's name is the remark when it is set, otherwise the nickname, and it is lowercased
     * and checked with contains. For example, the keyword "an" keeps a friend with remark "Anna",
     * and also one with an empty remark and nickname "Dan". An empty keyword keeps everyone, and a
     * friend with neither name fails any non-empty keyword.
     */
    private void filter(String keyWord) {
        mShown.clear();
        for (AddressBookBean.DataBean bean : mAllData) {
            String name = TextUtils.isEmpty(bean.getRemark()) ? bean.getNickName() : bean.getRemark();
            if (TextUtils.isEmpty(keyWord) || (name != null && name.toLowerCase().contains(keyWord))) {
                mShown.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The empty view means there are no friends at all; the no-result text shows only when
        // friends exist but none match the search.
        empty.setVisibility(mAllData.isEmpty() ? View.VISIBLE : View.GONE);
        mTvNoSearchResult.setVisibility(!mAllData.isEmpty() && mShown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A new group of me and the ticked friends; at least one friend must be ticked.
     */
    private void createGroup() {
        // Ticks are read from mAllData, not mShown, so friends hidden by the current search are
        // still included.
        List<Integer> ids = new ArrayList<>();
        for (AddressBookBean.DataBean bean : mAllData) {
            if (bean.isSelect()) {
                // The user id is parsed as an integer here; an id that is not numeric throws
                // NumberFormatException.
                ids.add(Integer.valueOf(bean.getUserId()));
            }
        }
        if (ids.isEmpty()) {
            ToastUtil.show(getString(R.string.address_book_pick_friend));
            return;
        }
        HttpRequestCreateGroup request = new HttpRequestCreateGroup();
        // The current user goes in only as the sponsor; userIds holds just the ticked friends.
        request.sponsorId = UserCache.userId;
        request.userIds = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            request.userIds[i] = ids.get(i);
        }
        // Both callbacks post their work with runOnUiThread, so they do not depend on the thread
        // the callback runs on.
        HttpUtil.doPost(HttpUtil.CREATEGROUP, JsonUtil.getJson(request), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                HttpReponseCreateGroup response = JsonUtil.getBean(result, HttpReponseCreateGroup.class);
                runOnUiThread(() -> {
                    MessageListBean.DataBean.ChatListBean chat = new MessageListBean.DataBean.ChatListBean();
                    chat.setSort(2);
                    // The new group id comes back as text and is trimmed before it is parsed; sort
                    // 2 and the group-chat alias describe the chat that ChatGroupActivity opens.
                    chat.setGroupId(Integer.parseInt(response.getGroupId().trim()));
                    chat.setAlias(getString(R.string.group_chat));
                    ChatGroupActivity.start(AddressBookActivity.this, chat);
                    // The picker closes once the chat has started, so going back from the chat
                    // skips it.
                    finish();
                });
            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }

    /**
     * Rows are drawn from mShown, so a position here is an index into the filtered list, not into
     * mAllData.
     */
    class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(AddressBookActivity.this).inflate(R.layout.item_address_book, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            AddressBookBean.DataBean bean = mShown.get(position);
            holder.itemView.findViewById(R.id.tv_type).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.ll_play).setVisibility(View.GONE);
            ImageLoad.loadImageCircle(AddressBookActivity.this, bean.getThumbIconUrl(), holder.itemView.findViewById(R.id.iv_icon));
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(bean.getRemark()) ? bean.getNickName() : bean.getRemark());
            CheckBox cb = holder.itemView.findViewById(R.id.cb_choice);
            cb.setVisibility(mSelect ? View.VISIBLE : View.GONE);
            cb.setChecked(bean.isSelect());
            // The tick lives on the bean, so a recycled row reads it again through setChecked. A
            // click listener is used instead of a checked-change listener, so that setChecked
            // during binding does not write back to the bean.
            cb.setOnClickListener(v -> bean.setSelect(cb.isChecked()));
            holder.itemView.setOnClickListener(v -> {
                // A tap on the row flips the bean and then sets the checkbox to match.
                bean.setSelect(!bean.isSelect());
                cb.setChecked(bean.isSelect());
            });
        }

        @Override
        public int getItemCount() {
            return mShown.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
