/*
 * Shows room members in a RecyclerView, with each row's badges and actions chosen by the display
 * mode type given at construction. onBindViewHolder first hides the optional views, then fills in
 * avatar, sex, name and level, and then shows the VIP badge, role tag, manage area or online tag
 * for that mode. The delete icon opens a bottom list whose options depend on deleteType.
 * Confirming either posts a role removal through roomManagerAddDelete or passes a relation change
 * to the hosting RoomActivity's presenter. After a successful role removal the row is dropped by
 * user id, the chat room is notified, and ManageCallBack is asked to show the empty state once no
 * items are left.
 */
package com.ralrorex.happy.module.room.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.LevelView;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.room.RoomBlackActivity;
import com.ralrorex.happy.module.room.RoomManagerAddActivity;
import com.ralrorex.happy.network.bean.RoomManagerAddDeleteWriteBean;
import com.ralrorex.happy.network.bean.RoomRelationWriteBean;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.lxj.xpopup.XPopup;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.GetResourcesUtils;
import com.module.tools.util.ToastUtil;

import java.util.List;

public class RoomManagerAdapter extends RecyclerView.Adapter<RoomManagerAdapter.ManagerViewHolder> {

    private Activity mContext;
    /**
     * Display mode. The two-argument constructor leaves it at 0, which goes to the default branch
     * along with any value outside 1 to 4. 1 shows VIP badges. 2 shows role tags and sends row
     * taps to a RoomManagerAddActivity host. 3 is a plain list whose row taps go to a
     * RoomBlackActivity host. 4 shows the manage area, the delete icon and the online tag.
     */
    int type;
    public List<RoomUserListBean.DataBean> mDataBeans;
    public OnClickCallBack mOnClickCallBack;
    public ManageCallBack mManageCallBack;
    /**
     * Picks what the delete icon offers. 1 removes role 2 and 2 removes role 4, both through the
     * role request. Any other value sends a relation change; 3 and 4 only change the popup title.
     */
    public int deleteType= 1;
    /**
     * Holds the last role request built by a delete confirmation; roomManagerAddDelete receives it
     * as a parameter.
     */
    RoomManagerAddDeleteWriteBean bean;

    public RoomManagerAdapter(Activity context, List<RoomUserListBean.DataBean> dataBeans) {
        this.mContext = context;
        this.mDataBeans = dataBeans;
    }

    public RoomManagerAdapter(Activity context, List<RoomUserListBean.DataBean> dataBeans,int type) {
        this.mContext = context;
        this.mDataBeans = dataBeans;
        this.type = type;
    }
    @NonNull
    @Override
    public ManagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every mode uses the same item layout. The view is inflated against parent without
        // attaching it, so RecyclerView can add it itself.
        return new ManagerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room_manager2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ManagerViewHolder holder, int position) {
        // Holders are recycled, so these views are hidden first and the mode branches below show
        // only what they need.
        holder.vip.setVisibility(View.GONE);
        holder.ll_manager.setVisibility(View.GONE);
        holder.tv_type.setVisibility(View.GONE);
        RoomUserListBean.DataBean  dataBean= mDataBeans.get(position);
        // An empty or null avatar URL clears the image, so a recycled row does not keep the
        // previous user's picture.
        if (!TextUtils.isEmpty(mDataBeans.get(position).getThumbIconUrl())) {
            ImageLoad.loadImageCircle(mContext, mDataBeans.get(position).getThumbIconUrl(), holder.mIvIcon);
        } else {
            holder.mIvIcon.setImageDrawable(null);
        }
        // Sex 1 gets the male icon; any other value gets the female icon.
        if (mDataBeans.get(position).getSex() == 1) {
            holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_man);
        } else {
            holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_woman);
        }
        holder.mTvName.setText(mDataBeans.get(position).getNickName());
        holder.mTvLevel.setLevelView(mDataBeans.get(position).getLevel());

        // Sets the base visibility for each mode, which the branches below refine. In type 2 the
        // manage area shown here is hidden again at the end of its branch.
        holder.ll_manager.setVisibility((type == 0||type==2)? View.VISIBLE:View.GONE);
        holder.vip.setVisibility(type==1?View.VISIBLE:View.GONE);
        if (type == 1) {
            if (mDataBeans.get(position).getVip() > 0) {
                holder.vip.setVisibility(View.VISIBLE);
                // The badge drawable is looked up by name, so VIP level 3 resolves the resource
                // named vip_leavel_3.
                int srcid = GetResourcesUtils.getDrawableId(mContext, "vip_leavel_" + mDataBeans.get(position).getVip());
                holder.vip.setImageResource(srcid);
            } else {
                holder.vip.setVisibility(View.GONE);
            }
        } else if(type == 2){
            holder.tv_type.setVisibility(View.VISIBLE);
            // Roles 1 to 4 each get their own label and background; any other role hides the tag.
            int role = dataBean.getRole();
            if(role==1){
                holder.tv_type.setText(mContext.getString(R.string.room_master));
                holder.tv_type.setBackgroundResource(R.drawable.shape_red_bg_r_12);
            }else if(role==2){
                holder.tv_type.setText(mContext.getString(R.string.room_manager));
                holder.tv_type.setBackgroundResource(R.drawable.shape_yellow_bg_r_12);
            }else if(role==3){
                holder.tv_type.setText(mContext.getString(R.string.room_official));
                holder.tv_type.setBackgroundResource(R.drawable.shape_blue_bg_r_12);
            }else if(role==4){
                holder.tv_type.setText(mContext.getString(R.string.room_host));
                holder.tv_type.setBackgroundResource(R.drawable.shape_poupap_bg_r_12);
            }else{
                holder.tv_type.setVisibility(View.GONE);
            }
            holder.ll_manager.setVisibility(View.GONE);
        } else if(type == 3){
            holder.vip.setVisibility(View.GONE);
            holder.ll_manager.setVisibility(View.GONE);
            holder.tv_type.setVisibility(View.GONE);
        } else if (type == 4) {
            holder.vip.setVisibility(View.GONE);
            holder.ll_manager.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.tv_online.setVisibility(mDataBeans.get(position).getIsOnLine()==1?View.VISIBLE:View.GONE);
        } else {
            holder.ll_manager.setVisibility(View.VISIBLE);
            holder.tv_online.setVisibility(mDataBeans.get(position).getIsOnLine()==1?View.VISIBLE:View.GONE);
        }
        // The listener keeps the position it was bound with but reads deleteType at click time, so
        // changing deleteType affects rows already on screen.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteType == 1){
                    // The choice is matched by its text, so any pick other than the first entry,
                    // including cancel, does nothing.
                    new XPopup.Builder(mContext).asBottomList("",new String[]{
                            mContext.getString(R.string.group_cancel_manager),
                            mContext.getString(R.string.cancel)}, (position1, text) -> {
                        if(text.equals(mContext.getString(R.string.group_cancel_manager))){
                            bean = new RoomManagerAddDeleteWriteBean();
                            bean.setRoomId(NewRoomManager.getInstance().getRoomId());
                            bean.setTargetUserId(String.valueOf(mDataBeans.get(position).getUserId()));
                            // 1 增加  0 删除
                            bean.setType(0);
                            // 2 管理  3 官方 4主持人
                            bean.setRole(2);
                            bean.setTargetNickName(mDataBeans.get(position).getNickName());
                            bean.setUserId(UserCache.userId+"");
                            roomManagerAddDelete(bean, position);
                        }
                    }).show();
                }else{
                    // The host-cancel title is the default; it is what deleteType 2 and any value
                    // other than 3 or 4 show.
                    String title=mContext.getString(R.string.group_cancel_host);//取消主持人
                    if(deleteType == 3){
                        title=mContext.getString(R.string.group_cancel_said);//取消禁言
                    }else if(deleteType == 4){
                        title=mContext.getString(R.string.group_cancel_kickout);
                    }
                    new XPopup.Builder(mContext).asBottomList("",new String[]{title,mContext.getString(R.string.cancel)}, (position1, text) -> {
                        if(text.equals(mContext.getString(R.string.cancel))){
                            return;
                        }
                        // deleteType 2 removes role 4 through the same role request used for
                        // manager removal. Every other value goes through the room relation
                        // request.
                        if(deleteType == 2) {
                            bean = new RoomManagerAddDeleteWriteBean();
                            bean.setRoomId(NewRoomManager.getInstance().getRoomId());
                            bean.setTargetUserId(String.valueOf(mDataBeans.get(position).getUserId()));
                            // 1 增加  0 删除
                            bean.setType(0);
                            // 2 管理  3 官方 4主持人
                            bean.setRole(4);
                            bean.setTargetNickName(mDataBeans.get(position).getNickName());
                            bean.setUserId(UserCache.userId+"");
                            roomManagerAddDelete(bean, position);
                        }else{
                            RoomRelationWriteBean writeBean=new RoomRelationWriteBean();
                            writeBean.setFromId(NewRoomManager.getInstance().getRoomId());
                            writeBean.setToId(mDataBeans.get(position).getUserId()+"");
                            // deleteType 3 sends relation 2, while 4 and any other value send
                            // relation 3.
                            writeBean.setRelation(deleteType==3?2:3);
                            writeBean.setType(0);
                            writeBean.setUserId(UserCache.userId);
                            // The relation request is sent only when the adapter's Activity is a
                            // RoomActivity; in any other host, confirming does nothing.
                            if(mContext instanceof RoomActivity){
                                ((RoomActivity)mContext).getPresenter().roomRelation(writeBean,-1);
                            }
                        }
                    }).show();
                }
            }
        });


        // Row taps are wired only in modes 2 and 3, and each acts only when the host Activity is
        // the matching screen.
        if (type == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof RoomManagerAddActivity) {
                        ((RoomManagerAddActivity) mContext).addManage(position);
                    }
                }
            });
        } else if(type == 3){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof RoomBlackActivity) {
                        ((RoomBlackActivity) mContext).showForbiddenPopup(position);
                    }
                }
            });
        }

        holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a RoomActivity the tap goes to OnClickCallBack with the avatar view id
                // and the position, and is dropped if no callback is set. In any other host it
                // opens the user's profile page with the user id as a string.
                if(mContext instanceof RoomActivity){
                    if(mOnClickCallBack!=null){
                        mOnClickCallBack.onclickChild(R.id.iv_icon,position);
                    }
                }else{
                    UserInfoActivity.start(mContext,mDataBeans.get(position).getUserId()+"");
                }
            }
        });
    }

    /**
     * Set by the host to handle taps on child views; it receives the tapped view's id and the
     * row's adapter position.
     */
    public interface  OnClickCallBack{
        void onclickChild(int viewId,int postion);
    }
    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.mOnClickCallBack = onClickCallBack;
    }
    /**
     * Asked to show the empty state once a successful removal leaves the list with no items.
     */
    public interface  ManageCallBack{
        void showEmptyUI();
    }


    public void setManageCallBack(ManageCallBack manageCallBack) {
        this.mManageCallBack = manageCallBack;
    }

    /**
     * Posts the role change as JSON, then updates the list on success or shows the returned
     * message on failure. The bean parameter shadows the field, so the callback uses the request
     * passed in even if a later click replaces the field.
     */
    private void roomManagerAddDelete(RoomManagerAddDeleteWriteBean bean,int position){
        HttpUtil.doPost("https://app.example/voiceApi/room/role",JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                // Adapter notifications and list edits must happen on the main thread, so both
                // outcomes are posted to it.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The row is found again by target user id rather than by the clicked
                        // position, because the list may have changed while the request ran. If
                        // the user is no longer listed, nothing is removed.
                        int index = indexOfUser(bean.getTargetUserId());
                        if (index >= 0) {
                            notifyItemRemoved(index);
                            mDataBeans.remove(index);
                            // Rebinds the rows from the removed index onward so their listeners
                            // capture the shifted positions. Removing index 1 from five items
                            // leaves four, giving notifyItemRangeChanged(1, 4).
                            notifyItemRangeChanged(index, mDataBeans.size());
                        }
                        // The chat room is notified whether or not the row was found, passing the
                        // request's role and a trailing 0.
                        ChatRoomManager.managerAddDelete(bean.getRoomId(),bean.getTargetUserId(),
                                bean.getTargetNickName(),bean.getRole(),0);
                        if(mDataBeans.size()==0){
                            if(mManageCallBack!=null){
                                mManageCallBack.showEmptyUI();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Compares each item's user id, as a string, with the target and returns the first match, or
     * -1 if none match.
     */
    private int indexOfUser(String userId) {
        for (int i = 0; i < mDataBeans.size(); i++) {
            if (String.valueOf(mDataBeans.get(i).getUserId()).equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataBeans == null ? 0 : mDataBeans.size();
    }

    class ManagerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.level_view)
        LevelView mTvLevel;
        @BindView(R.id.iv_sex)
        ImageView mIvSex;
        @BindView(R.id.delete)
        ImageView delete;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.ll_manager)
        LinearLayout ll_manager;
        @BindView(R.id.vip)
        ImageView vip;
        @BindView(R.id.tv_online)
        TextView tv_online;

        public ManagerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
