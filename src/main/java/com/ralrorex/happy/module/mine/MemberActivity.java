/*
 * Shows a member centre screen. initData reads the login token, the user id and the stored VIP
 * flag, shows loading and asks the presenter for member-centre data. memberCenterSuccess fills one
 * shared category list that backs both the level tabs and the card carousel, then selects the tab
 * matching the user's vip level. For the chosen level it rebuilds the benefit grid and a pager
 * holding one fragment per benefit. Picking another tab, or calling typeSrcollView, repeats that
 * rebuild for the new level. Tapping a benefit opens an overlay with the pager already on that
 * benefit; tapping the overlay or its blank image hides it again.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.RuleImageActivity;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.custom_view.CenterLayoutManager;
import com.ralrorex.happy.custom_view.recyclerview_gallery.CardScaleHelper;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.member.InterestListBean;
import com.ralrorex.happy.model.bean.member.VipCategory;
import com.ralrorex.happy.module.mine.adapter.MemberCardAdapter;
import com.ralrorex.happy.module.mine.contract.MemberContract;
import com.ralrorex.happy.module.mine.presenter.MemberPresenter;
import com.ralrorex.happy.network.bean.MemberCenterBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.utils.ScreenUtils;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.module.tools.util.PXUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The view side of the member contract: the presenter reports back through memberCenterSuccess,
 * memberCenterFail and updateVip.
 */
public class MemberActivity extends BaseActivity implements MemberContract.View{
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_blank)
    ImageView iv_blank;
    @BindView(R.id.rv_item)
    RecyclerView mRvItem;
    @BindView(R.id.rl_view)
    RelativeLayout mRlView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.linearLayout_points)
    LinearLayout linearLayout;
    @BindView(R.id.tv_arrive_time)
    TextView tvArriveTime;
    @BindView(R.id.tv_save_level)
    TextView tvSaveLevel;
    @BindView(R.id.ll_label)
    RelativeLayout ll_label;
    @BindView(R.id.ll_label1)
    LinearLayout ll_label1;
    @BindView(R.id.rv_level_item)
    RecyclerView rv_level_item;

    private String mToken;
    private String mUserId;
    private String mIpAddress;
    private IWXAPI mWxapi;
    private MemberPresenter mPresenter;
    private MemberAdapter mAdapter;
    /**
     * Benefits of the selected level, refilled in place on every level change. It backs the grid
     * adapter, is the source of the pager fragments, and its size bounds pageToRight.
     */
    private List<InterestListBean> mInterestList =new ArrayList<>();
    private String mChargeName = "";
    MemberCenterBean mMemberCenterBean;
    private int mIsMember;
    private CardScaleHelper mCardScaleHelper;
    MemberCardAdapter mMemberCardAdapter;
    /**
     * Categories from the last successful response. Index i is treated as vip level i+1 by the
     * selection code, and VipTypeAdapter keeps this same list object, so it is refilled rather
     * than replaced.
     */
    private List<VipCategory> vipCategoryList = new ArrayList<>();
    /**
     * Decides whether memberCenterSuccess attaches the card helper or re-positions and re-measures
     * it.
     */
    boolean hasAttch=false;
    /**
     * Created together with the activity, so its posts run on the main thread; it is used to delay
     * the tab scroll.
     */
    Handler mHandler=new Handler();
    CenterLayoutManager centerLayoutManager;
    VipTypeAdapter vipTypeAdapter;
    FragmentStatePagerAdapter fragmentPagerAdapter;
    /**
     * Pager pages, rebuilt from mInterestList in the same order, which lets grid positions and
     * pager positions line up. The pager adapter reads this list live.
     */
    public List<Fragment> fragments=new ArrayList<>();
    //记录当前currentPos
    int currentPos = 0;
    /**
     * Rule page address from the last response. It stays null until data arrives and is handed
     * unchanged to RuleImageActivity by the more button.
     */
    String shipUrl;
    /**
     * Kept so that a reload can remove the previous listener before adding a new one; without it,
     * each response would stack another listener.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public static void start(Activity activity){
        Intent intent=new Intent(activity,MemberActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_member;
    }

    @Override
    public void initToolBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void initPresenter() {
        mPresenter = new MemberPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Moves the label row down by the status bar height, because initToolBar makes the status
        // bar transparent. The cast requires ll_label's layout params to be LinearLayout params.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_label.getLayoutParams();
        linearParams.topMargin = ScreenUtils.getStatusHeight(mActivity);
        ll_label.setLayoutParams(linearParams);
        mToken = SharedPreferenceUtils.getInstance(mActivity).getString("login_token");
        mUserId = SharedPreferenceUtils.getInstance(mActivity).getString("user_id");
        mIsMember = SharedPreferenceUtils.getInstance(getActivity()).getInt("VIP");
        // The loading indicator is hidden again in both presenter callbacks.
        showLoading();
        mPresenter.memberCenter(mToken,mUserId);
        mAdapter = new MemberAdapter();
        mRvItem.setLayoutManager(new GridLayoutManager(mActivity,3));
        mRvItem.setAdapter(mAdapter);
        // The IP lookup runs on its own thread so the network call stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIpAddress = StringUtils.GetNetIp();
            }
        }).start();


        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleImageActivity.start(getActivity(),shipUrl);
            }
        });
        // Level tabs scroll horizontally, and the selected tab is brought into view through this
        // manager's smoothScrollToPosition.
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_level_item.setLayoutManager(centerLayoutManager);
        // The tab adapter and the card adapter both get the same vipCategoryList, so filling it in
        // memberCenterSuccess feeds both of them.
        vipTypeAdapter = new VipTypeAdapter(this, vipCategoryList);
        rv_level_item.setAdapter(vipTypeAdapter);
        initRecyclerView();


    }
    /**
     * Sets up the card carousel. The scale helper is only configured here; it is attached to the
     * list later, in memberCenterSuccess, once data exists.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mMemberCardAdapter = new MemberCardAdapter(this, vipCategoryList);
        mRecyclerView.setAdapter(mMemberCardAdapter);
        mCardScaleHelper  = new CardScaleHelper();
        mCardScaleHelper.setPagePadding(10);
        mCardScaleHelper.setShowLeftCardWidth(20);
    }

    /**
     * Selects a level from outside the tab list and does nothing if pos is already selected; pos
     * must be a valid category index. Example: with selectPos 0 and pos 2, it scrolls to tab 2,
     * redraws rows 0 and 2, and refills the grid and pager from category 2. Unlike a tab click, it
     * leaves the card carousel where it is.
     */
    public void typeSrcollView(int pos){

        if(pos!=vipTypeAdapter.selectPos){
            centerLayoutManager.smoothScrollToPosition(rv_level_item, new RecyclerView.State(), pos);
            int oldPos = vipTypeAdapter.selectPos;
            vipTypeAdapter.selectPos = pos;
            // Only the old row and the new row are redrawn, so their text size and selected state
            // swap.
            vipTypeAdapter.notifyItemChanged(oldPos);
            vipTypeAdapter.notifyItemChanged(vipTypeAdapter.selectPos);
            mInterestList.clear();
            mInterestList.addAll(vipCategoryList.get(pos).interestList);
            mAdapter.notifyDataSetChanged();

            {
                // Pages are rebuilt as new fragment instances. setViewpageData then installs a
                // fresh adapter and resets currentPos to 0.
                fragments.clear();
                for (int i = 0; i < mInterestList.size(); i++) {
                    fragments.add(MemberFragment.newInstance(mInterestList.get(i),i,mInterestList.size()));
                }
                setViewpageData();
            }
        }
    }



    @Override
    protected void onStart() {
        super.onStart();

    }

    @OnClick({R.id.iv_back, R.id.rl_view, R.id.iv_blank})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                if (StringUtils.isNotFastClick()) {
                    finish();
                }
                break;
            case R.id.rl_view:
            case R.id.iv_blank:
                if(mRlView.getVisibility()==View.VISIBLE){
                    mRlView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void memberCenterSuccess(MemberCenterBean result) {
        hideLoading();
        // A null or empty category list leaves the screen unchanged apart from hiding loading,
        // which also keeps the get(selectPos) calls below off an empty list.
        if(result==null||result.vipCategoryList==null||result.vipCategoryList.size()==0){
            return;
        }
        mMemberCenterBean = result;
        mMemberCardAdapter.bean = result;
        vipCategoryList.clear();
        vipCategoryList.addAll(result.vipCategoryList);
        // 数组比vip少1
        vipTypeAdapter.selectPos = mMemberCenterBean.vip>0?(mMemberCenterBean.vip-1):0;
        vipTypeAdapter.notifyDataSetChanged();

        // The scroll to the selected tab runs 200 ms later on the main thread, after the data
        // change above has been posted to the tab list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                centerLayoutManager.smoothScrollToPosition(rv_level_item, new RecyclerView.State(), vipTypeAdapter.selectPos);
            }
        }, 200);


        mMemberCardAdapter.notifyDataSetChanged();
        // The position is set before attaching, so the carousel starts on the user's level.
        mCardScaleHelper.setCurrentItemPos(vipTypeAdapter.selectPos);
        if(!hasAttch) {
            mCardScaleHelper.attachToRecyclerView(mRecyclerView);
        }else{
            mCardScaleHelper.setCurrentItemPos(vipTypeAdapter.selectPos);
            mCardScaleHelper.initWidth();
        }

        // Fills the grid and the pages from the selected level, exactly as a tab click does.
        mInterestList.clear();
        mInterestList.addAll(vipCategoryList.get(vipTypeAdapter.selectPos).interestList);
        mAdapter.notifyDataSetChanged();

        fragments.clear();
        for (int i = 0; i < mInterestList.size(); i++) {
            fragments.add(MemberFragment.newInstance(mInterestList.get(i),i,mInterestList.size()));
        }
        setViewpageData();

        mTvTitle.setText(getString(R.string.mine_vip_center));
        shipUrl = result.shipUrl;

        // The retain panel appears only for isMember -1 or 1 with a vip above 0. It shows the
        // expiry text and progress written as relegation/relegationLine, for example 120/300.
        if((mMemberCenterBean.isMember==-1||mMemberCenterBean.isMember==1)&&mMemberCenterBean.vip>0){
            llSave.setVisibility(View.VISIBLE);
            tvArriveTime.setText(mMemberCenterBean.expirationStr);
            tvSaveLevel.setText(mMemberCenterBean.relegation+"/"+mMemberCenterBean.relegationLine);
        }else {
            llSave.setVisibility(View.GONE);
        }

        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots and currentPos in step with swipes, so pageToLeft and pageToRight
                // move on from the page actually shown.
                switchPoint(position);
                currentPos = position;//记录当前的position
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }



    @Override
    public void memberCenterFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void updateVip(UserBaseInfoBean userBaseInfoBean) {
        // Stores the new member flag, reads it back, then reloads member-centre data, which runs
        // memberCenterSuccess again.
        SharedPreferenceUtils.getInstance(getActivity()).put("VIP",userBaseInfoBean.getIsMember());
        mIsMember = SharedPreferenceUtils.getInstance(getActivity()).getInt("VIP");
        mPresenter.memberCenter(mToken,mUserId);
    }

    @Override
    public void onDestroyActivity() {
        mPresenter = null;
    }

    /**
     * Steps one page left, stopping at 0; pageToRight stops at the last benefit. Example: with 4
     * benefits and currentPos 3, pageToRight does nothing.
     */
    public void pageToLeft() {
        if ((currentPos - 1) > -1) {
            --currentPos;
            mViewPager.setCurrentItem(currentPos,true);
        }
    }

    public void pageToRight() {
        if (currentPos + 1 < mInterestList.size()) {
            ++currentPos;
            mViewPager.setCurrentItem(currentPos, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler of this activity to its content
        // view.
        ButterKnife.bind(this);
    }

    private void setViewpageData() {
        // A new adapter is created on every call. It reads the fragments list live, so that list
        // should only change together with a call to this method.
        fragmentPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }


        };
        // Up to 20 pages on each side of the current one are kept alive.
        mViewPager.setOffscreenPageLimit(20);//设置缓存的页数
        mViewPager.setAdapter(fragmentPagerAdapter);
        // A new adapter starts the pager at page 0, so currentPos is reset to match.
        currentPos = 0;
    }

    /**
     * Marks the dot at currentPosition dark and every other dot light. Every child of linearLayout
     * must be an ImageView for the cast to work.
     */
    private void switchPoint(int currentPosition) {
        //点的切换
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView mimageView = (ImageView) linearLayout.getChildAt(i);
            if (i == currentPosition) {
                mimageView.setImageResource(R.drawable.selector_gray_oval);
            } else {
                mimageView.setImageResource(R.drawable.selector_light_gray_oval);
            }
        }
    }
    /**
     * Scales each page by its distance from the centre: position 0 gives 1.0, ±0.5 gives 0.85, and
     * ±1 or beyond gives 0.7.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.7f;
        private static final float MAX_SCALE = 1f;
        @Override
        public void transformPage(View view, float position) {
            if(position<-1){
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }else if(position<=1){
                //先常变小再变大
                float scaleFactor=MIN_SCALE+(1-Math.abs(position))*(1-MIN_SCALE);
                //一直中心对称放大缩小
                view.setScaleX(scaleFactor);
                // Right-hand pages shift left and left-hand pages shift right, each by twice the
                // scale in pixels, for example 1.7 px at scale 0.85. The centred page at position
                // 0 keeps whatever translation it already had.
                if(position>0){
                    view.setTranslationX(-scaleFactor*2);
                } else if(position<0){
                    view.setTranslationX(scaleFactor*2);
                }
                view.setScaleY(scaleFactor);
            }else{
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }

    }
    /**
     * Appends one 5 dp dot per current benefit, each with a 10 px left margin, after any dots
     * already in linearLayout.
     */
    private void addPoints() {
        //小点点指示页
        for (int i = 0; i < mInterestList.size(); i++) {
            ImageView mView = new ImageView(this);
            mView.setImageResource(R.drawable.selector_light_gray_oval);
            //设置用来显示小圆点布局的宽与高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    PXUtil.dip2px(5), PXUtil.dip2px(5)
            );
            //设置小圆点布局的外边距
            params.setMargins(10, 0, 0, 0);//分别是左，上，右，下的外边距
            mView.setLayoutParams(params);
            //添加到mlinearLayout中。
            linearLayout.addView(mView);
        }

    }

    /**
     * Three-column grid of the selected level's benefits, reading mInterestList directly.
     */
    class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

        @Override
        public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MemberViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_member,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull MemberViewHolder holder, final int position) {

            // Gained benefits show iconUrl and the others show darkUrl.
            ImageLoad.loadImage(mActivity,mInterestList.get(position).isGain?mInterestList.get(position).iconUrl:mInterestList.get(position).darkUrl,holder.mIvIcon);
            holder.mTvName.setText(mInterestList.get(position).interest);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StringUtils.isNotFastClick()) {
                            mRlView.setVisibility(View.VISIBLE);

                            // Jumps without animation, so the overlay opens straight on the tapped
                            // benefit's page. This works because the fragments were built from
                            // mInterestList in the same order.
                            mViewPager.setCurrentItem(position,false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mInterestList == null?0:mInterestList.size();
        }
        class MemberViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.iv_icon)
            ImageView mIvIcon;
            @BindView(R.id.tv_name)
            TextView mTvName;
            public MemberViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }
    }

    /**
     * Level tab list. selectPos holds the single selected tab and is also written directly by the
     * activity.
     */
    class VipTypeAdapter extends RecyclerView.Adapter<VipTypeAdapter.ViewHolder> {

        // 当前选择的item
        public int selectPos = 0;
        private List<VipCategory> mList;
        private Context mContext;

        public VipTypeAdapter(Context context, List<VipCategory> list) {
            mList = list;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_type,parent,false);
            return new ViewHolder(view);
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView name;
            public ViewHolder(View v) {
                super(v);
                name = v.findViewById(R.id.name);
            }
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.name.setText(mList.get(position).name);
            // The selected tab uses the 15sp dimension and the others 14sp; both are read as pixel
            // sizes and applied in px units.
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(selectPos==position
                    ?R.dimen.text_size_15sp:R.dimen.text_size_14sp));
            holder.name.setSelected(selectPos==position);

            // When binding the selected tab, the retain panel shows only if the user's own level
            // is this tab (vip == position+1); for example, vip 2 shows it on tab 1 only.
            // mMemberCenterBean is always set before the list is filled, so it is non-null here.
            if(selectPos==position){
                //根据等级有所改变
                if((mMemberCenterBean.isMember==-1||mMemberCenterBean.isMember==1)&&mMemberCenterBean.vip>0&&mMemberCenterBean.vip==position+1){
                    llSave.setVisibility(View.VISIBLE);
                }else {
                    llSave.setVisibility(View.GONE);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected tab does nothing.
                    if(position==selectPos)
                        return;
                    // 选中监听事件
                    centerLayoutManager.smoothScrollToPosition(rv_level_item, new RecyclerView.State(), position);
                    int oldPos = selectPos;
                    selectPos= position;
                    notifyItemChanged(oldPos);
                    notifyItemChanged(selectPos);
                    // Unlike typeSrcollView, a tab click also moves the card carousel to the same
                    // index and re-measures it.
                    mCardScaleHelper.setCurrentItemPos(position);
                    mCardScaleHelper.initWidth();
                    mInterestList.clear();
                    mInterestList.addAll(vipCategoryList.get(position).interestList);
                    mAdapter.notifyDataSetChanged();

                    {
                        fragments.clear();
                        for (int i = 0; i < mInterestList.size(); i++) {
                            fragments.add(MemberFragment.newInstance(mInterestList.get(i),i,mInterestList.size()));
                        }
                        setViewpageData();
                    }



                }
            });
        }

        @Override
        public int getItemCount() {
            if(mList==null){
                return 0;
            }
            return mList.size();
        }
    }
}
