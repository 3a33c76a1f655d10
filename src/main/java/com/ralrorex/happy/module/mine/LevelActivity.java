/*
 * Shows the user's level page: a profile header from the bean passed in the intent, a horizontal
 * strip of levels loaded through the presenter, a gift panel and a claim-all button. initData
 * fills the header, computes the selected index and requests the list. The presenter answers
 * through the LevelContract.View callbacks, which rebuild mDataBeans with two placeholder rows in
 * front and refresh the adapter, labels and scroll. mCurrentPosition is the shared selection
 * index: the adapter reads it to draw the flower, row taps change it, and the gift panel uses it
 * to pick which level's award to request.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.custom_view.CenterLayoutManager;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.contract.LevelContract;
import com.ralrorex.happy.module.mine.presenter.LevelPresenter;
import com.ralrorex.happy.network.bean.LevelAwardBean;
import com.ralrorex.happy.network.bean.LevelListBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.LevelPopup;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级详情界面
 */
public class LevelActivity extends BaseActivity implements LevelContract.View {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.rv_level_item)
    RecyclerView mRvLevelItem;
    @BindView(R.id.tv_experience_value)
    TextView mTvExperienceValue;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.iv_gift_icon)
    ImageView iv_gift_icon;
    @BindView(R.id.rl_gift)
    RelativeLayout mRlGift;
    @BindView(R.id.btn_getAll)
    Button btn_getAll;

    private static final String KEY_PERSON_INFO = "person_info";

    private LevelPresenter mPresenter;
    private int mCurrentPosition;
    private LevelAdapter mAdapter;
    private List<LevelListBean.DataBean> mDataBeans;
    private PersonCenterBean mBean;
    private String mToken;
    private String mUserId;
    private int currentLevel;

    /**
     * Puts the profile under KEY_PERSON_INFO; initData reads it back with getSerializable under
     * the same key.
     */
    public static void start(Activity context, PersonCenterBean bean) {
        Intent intent = new Intent(context, LevelActivity.class);
        intent.putExtra(KEY_PERSON_INFO, bean);
        context.startActivity(intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_level;
    }

    @Override
    public void initToolBar() {
        // 设置状态栏的颜色 , 并且设置系统提供控件的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // Makes the status bar icons dark for a light background; this flag needs API 23,
            // hence the version check.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initPresenter() {
        mPresenter = new LevelPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBean = (PersonCenterBean) getIntent().getExtras().getSerializable(KEY_PERSON_INFO);
        }
        // Token and user id come from shared preferences and are reused by every later presenter
        // request on this screen.
        mToken = SharedPreferenceUtils.getInstance(mActivity).getString("login_token");
        mUserId = SharedPreferenceUtils.getInstance(mActivity).getString("user_id");
        // The list request goes out before the header is filled; its result comes back through
        // levelListSuccess or levelListFail.
        mPresenter.levelList(mToken, mUserId);
        if (!TextUtils.isEmpty(mBean.getIconUrl()))
            ImageLoad.loadImageCircle(getActivity(), mBean.getIconUrl(), mIvIcon);
        mTvName.setText(mBean.getNickName());
        // Any sex value other than 1 shows the woman icon.
        if (mBean.getSex() == 1)
            mIvSex.setBackgroundResource(R.mipmap.ic_sex_man);
        else
            mIvSex.setBackgroundResource(R.mipmap.ic_sex_woman);

        int level = mBean.getLevel();
        // currentLevel keeps the profile level, so experience progress is shown only on that
        // level's row.
        currentLevel = mBean.getLevel();
        // 列表前有两个占位项
        mCurrentPosition = level - 1 + 2;
        // For example, level 5 gives mCurrentPosition 6 and the label Lv5; level 1 has its gift
        // panel removed entirely.
        if (level == 1) {
            mRlGift.setVisibility(View.GONE);
        } else {
            mRlGift.setVisibility(View.VISIBLE);
            mTvLevel.setText("Lv" + level);
        }

        // The manager is kept in a field because the handler and row clicks call its
        // smoothScrollToPosition to center a row.
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvLevelItem.setLayoutManager(centerLayoutManager);
        mAdapter = new LevelAdapter();
        mRvLevelItem.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotFastClick())
                    finish();
            }
        });

        mRlGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null || !StringUtils.isNotFastClick()) return;
                // Sends the award request only once the list has loaded, the selected index lies
                // inside it and the selected level is not 1; otherwise the tap does nothing.
                if (mDataBeans != null && mDataBeans.size() > mCurrentPosition && mDataBeans.get(mCurrentPosition).getLevel() != 1)
                    mPresenter.levelAward(mToken, mUserId, mDataBeans.get(mCurrentPosition).getLevel());
            }
        });

    }

    /**
     * Holds the scroll target between the handler message and its delayed runnable.
     */
    int pos;
    CenterLayoutManager centerLayoutManager;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so its messages and posted runnables run there; levelListSuccess sends it the
     * selected index minus one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Returns early once the view fields have been cleared, for example by
            // LevelActivity_ViewBinding.unbind.
            if (mRvLevelItem == null) return;

            // Example: level 5 gives mCurrentPosition 6, message what 5 and pos 3; the list jumps
            // so row 3 sits at the start, then after 200 ms smooth-scrolls to pos + 3 = 6, the
            // selected row.
            pos = msg.what - 2;
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvLevelItem.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(pos, 0);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This already runs on the main thread, so runOnUiThread performs the scroll
                    // at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            centerLayoutManager.smoothScrollToPosition(mRvLevelItem, new RecyclerView.State(), pos + 3);

                        }
                    });

                }
            }, 200);


        }
    };

    @Override
    public void onDestroyActivity() {
        // With the presenter cleared, callbacks and click handlers that check mPresenter stop
        // sending requests.
        mPresenter = null;
    }

    @Override
    public void levelListSuccess(LevelListBean bean) {
        // Any exception, such as an index past the end when the list holds fewer levels than the
        // profile level, is printed and the rest of the update is skipped.
        try {
            hideLoading();

            // The same placeholder bean with level -1 is added twice in front so that the first
            // real level can be centered; the adapter draws level -1 rows blank.
            mDataBeans = new ArrayList();
            LevelListBean.DataBean emptyBean = new LevelListBean.DataBean();
            emptyBean.setLevel(-1);
            mDataBeans.add(emptyBean);
            mDataBeans.add(emptyBean);
            mDataBeans.addAll(bean.getData());

            if (mAdapter != null) mAdapter.notifyDataSetChanged();

            // Experience progress shows only when the selected row is the user's own level.
            if (mDataBeans.get(mCurrentPosition).getLevel() != currentLevel) {
                mTvExperienceValue.setText("");
            } else {
                mTvExperienceValue.setText(mDataBeans.get(mCurrentPosition).getExperience() + "/" + mDataBeans.get(mCurrentPosition).getThreshold());
            }

            // An isGot of 1 shows the opened gift; any other value shows the closed one.
            if (mDataBeans.get(mCurrentPosition).getIsGot() == 1) {
                ImageLoad.loadImage(mActivity, R.mipmap.ic_level_gift_opened, iv_gift_icon);
            } else {
                ImageLoad.loadImage(mActivity, R.mipmap.ic_level_gift, iv_gift_icon);
            }

            // The scroll is delayed by 200 ms after the refresh; handleMessage turns the message's
            // what back into the selected index.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(mCurrentPosition - 1);
                }
            }, 200);

            // Counts unclaimed levels (isGot exactly 0), starting at index 2 to skip the
            // placeholders.
            int count = 0;
            for (int i=2;i<mDataBeans.size();i++){
                if (mDataBeans.get(i).getIsGot() == 0) {
                    count++;
                }
            }

            // With at least one unclaimed level the button turns red and claims all through the
            // presenter; otherwise it turns grey and is disabled, so it gets no clicks.
            if (count > 0){
                btn_getAll.setBackgroundResource(R.drawable.shape_red_r_20);
                btn_getAll.setEnabled(true);
                btn_getAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null)
                            mPresenter.levelGetAwardAll();
                    }
                });
            } else {
                btn_getAll.setBackgroundResource(R.drawable.shape_gray_btn_20);
                btn_getAll.setEnabled(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void levelListFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void levelAwardSuccess(LevelAwardBean bean) {
        // A null award list shows a message and returns without opening the popup.
        if (bean.getData() == null) {
            ToastUtil.show(getString(R.string.level_no_grade_data));
            return;
        }

        hideLoading();
        // The popup gets the selected level and its claim state; when it reports a level, that
        // level's award is claimed, ending in levelGetAwardSuccess or levelGetAwardFail.
        LevelPopup popup = new LevelPopup(mActivity, mDataBeans.get(mCurrentPosition).getLevel(), mDataBeans.get(mCurrentPosition).getIsGot(), bean.getData());
        popup.showPopupWindow();
        popup.setListener(new LevelPopup.onListener() {
            @Override
            public void onClick(int level) {
                if (mPresenter != null) mPresenter.levelGetAward(mToken, mUserId, level);
            }
        });
    }

    @Override
    public void levelAwardFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void levelGetAwardSuccess() {
        hideLoading();
        if (mPresenter != null) {
            // Reloads the list so claim states refresh, and resets the selection to the profile
            // level's index; the label is read from mDataBeans as it stands when this line runs.
            mPresenter.levelList(mToken, mUserId);
            mCurrentPosition = mBean.getLevel() - 1 + 2;
            mTvLevel.setText("Lv" + mDataBeans.get(mCurrentPosition).getLevel());
        }
    }

    @Override
    public void levelGetAwardFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Marks every unclaimed real level as claimed locally, leaving any other isGot value as it is,
     * then redraws the rows, experience text and gift icon for the current selection; exceptions,
     * such as mDataBeans still being null, are printed.
     */
    @Override
    public void hideGetAll() {
        try {
            btn_getAll.setBackgroundResource(R.drawable.shape_gray_btn_20);
            btn_getAll.setEnabled(false);
            for(int i=2;i<mDataBeans.size(); i++){
                mDataBeans.get(i).setIsGot(mDataBeans.get(i).getIsGot() == 0 ? 1 : mDataBeans.get(i).getIsGot());
            }
            mAdapter.notifyDataSetChanged();
            if (mDataBeans.get(mCurrentPosition).getLevel() != currentLevel) {
                mTvExperienceValue.setText("");
            } else {
                mTvExperienceValue.setText(mDataBeans.get(mCurrentPosition).getExperience() + "/" + mDataBeans.get(mCurrentPosition).getThreshold());
            }

            if (mDataBeans.get(mCurrentPosition).getIsGot() == 1) {
                ImageLoad.loadImage(mActivity, R.mipmap.ic_level_gift_opened, iv_gift_icon);
            } else {
                ImageLoad.loadImage(mActivity, R.mipmap.ic_level_gift, iv_gift_icon);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the activity's mDataBeans and mCurrentPosition directly, so both must be updated
     * before the adapter is notified.
     */
    class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {
        @Override
        public LevelViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new LevelViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_level, parent, false));
        }

        @Override
        public void onBindViewHolder(LevelViewHolder holder, int pos) {
            // Copied into a final local so that the click listener below can capture the bound
            // position.
            final int position = pos;

            // Placeholder rows hide their views but keep their space, and clear the listener so a
            // recycled row does not keep an old one.
            if (mDataBeans.get(position).getLevel() == -1) {
                holder.mTvLevel.setVisibility(View.INVISIBLE);
                holder.mIvStar.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                return;
            } else {
                holder.mTvLevel.setVisibility(View.VISIBLE);
                holder.mIvStar.setVisibility(View.VISIBLE);
            }

            holder.mTvLevel.setText("Lv" + mDataBeans.get(position).getLevel());
            int isGot = mDataBeans.get(position).getIsGot();
            // The selected row shows the flower; other rows show blue for claimed (1), red for
            // unclaimed (0) and a second red icon for any other value.
            if (mCurrentPosition == position) {
                holder.mIvStar.setImageResource(R.mipmap.ic_level_flower);
            } else {
                if (isGot == 1) {
                    holder.mIvStar.setImageResource(R.mipmap.ic_level_blue_star);
                } else if (isGot == 0) {
                    holder.mIvStar.setImageResource(R.mipmap.ic_level_red_star);
                } else {
                    holder.mIvStar.setImageResource(R.mipmap.ic_level_red_star_2);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Level 1 hides the gift panel with INVISIBLE here, which keeps its space,
                    // while initData uses GONE.
                    if (mDataBeans.get(position).getLevel() == 1) {
                        mRlGift.setVisibility(View.INVISIBLE);
                    } else {
                        mRlGift.setVisibility(View.VISIBLE);
                        mTvLevel.setText("Lv" + mDataBeans.get(position).getLevel());
                    }

                    if (mDataBeans.get(position).getIsGot() == 1) {
                        ImageLoad.loadImage(mActivity, R.mipmap.ic_level_gift_opened, iv_gift_icon);
                    } else {
                        ImageLoad.loadImage(mActivity, R.mipmap.ic_level_gift, iv_gift_icon);
                    }
                    // Notifying both the old and the new index moves the flower from one row to
                    // the other; the label and experience text change only when the selection
                    // changes.
                    if (mCurrentPosition != position) {
                        notifyItemChanged(mCurrentPosition);
                        mCurrentPosition = position;
                        notifyItemChanged(mCurrentPosition);

                        if (mDataBeans.get(position).getLevel() != currentLevel) {
                            mTvExperienceValue.setText("");
                        } else {
                            mTvExperienceValue.setText(mDataBeans.get(position).getExperience() + "/" + mDataBeans.get(position).getThreshold());
                        }

                        mTvLevel.setText("Lv" + mDataBeans.get(position).getLevel());
                    }

                    // Centers the tapped row, even if it was already selected.
                    centerLayoutManager.smoothScrollToPosition(mRvLevelItem, new RecyclerView.State(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first list arrives.
            return mDataBeans == null ? 0 : mDataBeans.size();
        }

        class LevelViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_star)
            ImageView mIvStar;
            @BindView(R.id.tv_level)
            TextView mTvLevel;

            public LevelViewHolder(View itemView) {
                super(itemView);
                // Fills mIvStar and mTvLevel through the generated LevelViewHolder binding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
