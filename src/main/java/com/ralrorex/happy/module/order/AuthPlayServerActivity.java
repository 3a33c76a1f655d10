/*
 * Runs the screen where the signed-in user manages the skills they offer: it shows their order
 * counts and a list of their skills, lets them switch one skill or all service on and off, opens
 * the order lists, and offers new skills in a popup. The presenter feeds the screen through
 * refreshOderNum and refreshPlayList. refreshOderNum fills the counts and replaces the adapter's
 * skill list. refreshPlayList keeps the full skill catalogue and, one second later, rebuilds
 * `data` from the catalogue skills the adapter does not already hold. showPlayPopup shows that
 * `data` list, and the toggle clicks show progress before calling the presenter.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.OrderNumInfo;
import com.ralrorex.happy.module.auth.view.IViewAuthPlayServer;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.order.adapter.AuthPlayServerAdapter;
import com.ralrorex.happy.module.order.presenter.AuthPlayServerPresenter;
import com.ralrorex.happy.utils.StatusBarUtil;
import com.ralrorex.happy.view.popup.AuthPlayListPopup;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;

import java.util.ArrayList;
import java.util.List;

public class AuthPlayServerActivity extends BaseNewActivity<AuthPlayServerPresenter> implements IViewAuthPlayServer {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_back)
    BackButton ivBack;
    @BindView(R.id.tv_comment_right)
    TextView tvCommentRight;
    @BindView(R.id.iv_comment_right)
    ImageView ivCommentRight;
    @BindView(R.id.comm_ll_title)
    LinearLayout commLlTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_switch_server)
    ImageView iv_switch_server;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_current_num)
    TextView tvCurrentNum;
    @BindView(R.id.ll_current)
    LinearLayout llCurrent;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.ll_ding)
    LinearLayout llDing;
    @BindView(R.id.add_server)
    TextView addServer;
    /**
     * Holds the user's own skill rows; it is backed by passData until refreshOderNum swaps in the
     * server list with setNewData.
     */
    private AuthPlayServerAdapter authPlayAdapter;
    /**
     * Skills offered by the add popup; refreshPlayList rebuilds this list each time its filter runs.
     */
    public List<AuthPlayInfo> data = new ArrayList<>();
    /**
     * The full catalogue from the last refreshPlayList, kept so refreshOderNum can filter it
     * again; it is null until the catalogue first arrives.
     */
    private List<AuthPlayInfo> allPlay;
    /**
     * Starts empty, so the adapter shows its empty view until the first refreshOderNum.
     */
    public List<AuthPlayInfo> passData=new ArrayList<>();


    /**
     * Starts the screen with no extras; all content comes through the presenter afterwards.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AuthPlayServerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }


    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_auth_play_service);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        mActivity=this;
        tvTitle.setText(getString(R.string.voice_play_title));
        // If userId is 0 or userInfo is missing, the header avatar and name keep the layout's
        // defaults.
        if (UserCache.userId != 0 && UserCache.userInfo != null) {
            ImageLoad.loadImageCircle(mActivity, UserCache.userInfo.getThumbIconUrl(), ivHead);
            tvName.setText(UserCache.userInfo.getNickName());
        }
        authPlayAdapter = new AuthPlayServerAdapter(R.layout.auth_play_server_item,passData);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with no parent; the adapter shows it whenever its list is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.view_empty_data, null);
        authPlayAdapter.setEmptyView(view);
        rv.setAdapter(authPlayAdapter);
        authPlayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_switch:
                        showProgress();
                        // Sends the row's current serviceButton and skillType, plus its position
                        // so the result can be applied to that row; progress is shown before the
                        // request goes out.
                        getPresenter().playerSwitch(authPlayAdapter.getData().get(position).serviceButton,authPlayAdapter.getData().get(position).skillType,position);
                        break;
                }
            }
        });
        authPlayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServerManageActivity.start(getActivity_(),authPlayAdapter.getData().get(position));

            }
        });


    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AuthPlayServerPresenter(this, this));
    }




    @Override
    public void refreshPlayList(List<AuthPlayInfo> dataBean) {
        allPlay = dataBean;
        // The filter runs 1000 ms later on the calling thread's looper and reads the adapter list
        // as it is then. Until it runs, `data` keeps its old contents, so the popup opened in that
        // second shows the previous choices. Example: catalogue skillTypes A, B, C with the
        // adapter holding B gives data = A, C.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                data.clear();
                // collect the skills the user has not added yet
                for(int i=0;i<dataBean.size();i++){
                    boolean isHas=false;
                    for(int j=0;j<authPlayAdapter.getData().size();j++){
                        if(dataBean.get(i).skillType.equals(authPlayAdapter.getData().get(j).skillType)){
                            isHas=true;
                            break;
                        }
                    }
                    if(!isHas){
                        data.add(dataBean.get(i));
                    }

                }

            }
        }, 1000);

    }

    @Override
    public void refreshOderNum(OrderNumInfo info) {
        // The counts are turned into strings so setText treats them as text and not as resource
        // ids.
        tvTotalNum.setText(info.endOrderNum + "");
        tvCurrentNum.setText(info.currentOrderNum + "");
        // Only orderButton 1 shows the global switch as on; any other value shows it off.
        iv_switch_server.setSelected(info.orderButton == 1);
        authPlayAdapter.setNewData(info.userSkillList);
        // Filters again against the new skill list so the add popup leaves out skills that just
        // arrived; this is skipped until a catalogue exists.
        if (allPlay != null) {
            refreshPlayList(allPlay);
        }
    }

    @Override
    public void updateDesc(int skillId, String describe) {
        // Looks for the row by skill id; only the first match is updated, and an unknown id
        // changes nothing.
        for (int i = 0; i < authPlayAdapter.getData().size(); i++) {
            if (authPlayAdapter.getData().get(i).id == skillId) {
                authPlayAdapter.getData().get(i).skillDescribe = describe;
                authPlayAdapter.notifyItemChanged(i);
                break;
            }
        }

    }

    @OnClick({R.id.iv_head, R.id.iv_switch_server, R.id.ll_current, R.id.ll_ding, R.id.add_server})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                UserInfoActivity.start(mActivity, UserCache.userId + "");
                break;
            case R.id.iv_switch_server:
                showProgress();
                // Asks for the opposite of the switch's current look: selected sends 0, otherwise
                // 1. The switch itself is not changed here.
                getPresenter().playerSwitchAll(iv_switch_server.isSelected() ? 0 : 1);
                break;
            case R.id.ll_current:
                // The two order-list entries open the same screen with 0 for current orders and 1
                // for booked ones.
                PlayOrderActivity.start(mActivity,0);
                break;
            case R.id.ll_ding:
                PlayOrderActivity.start(mActivity,1);
                break;
            case R.id.add_server:
                showPlayPopup();
                break;
            default:
                break;
        }
    }

    private void showPlayPopup() {
        // The popup opens even when `data` is empty.
        if (data != null) {
            AuthPlayListPopup authPlayListPopup = new AuthPlayListPopup(this, data);
            authPlayListPopup.setBackgroundColor(Color.TRANSPARENT);
            new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .enableDrag(false)
                    .asCustom(authPlayListPopup)
                    .show();
        }
    }


    /**
     * Flips the row's serviceButton locally and redraws that row. For example, 0 becomes 1, 1
     * becomes 0, and any other value becomes 0.
     */
    public void updateItem(int position) {
        int serviceButton = authPlayAdapter.getData().get(position).serviceButton;
        authPlayAdapter.getData().get(position).serviceButton = serviceButton == 0 ? 1 : 0;
        authPlayAdapter.notifyItemChanged(position);
    }

    public void updateServer(String status) {
        // Only the exact string "1" selects the switch, and status must not be null.
        iv_switch_server.setSelected(status.equals("1"));
    }
}
