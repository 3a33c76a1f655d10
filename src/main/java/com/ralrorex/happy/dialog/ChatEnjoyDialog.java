/*
 * Bottom-anchored emoticon picker with a horizontal category row above a four-column grid.
 * show(roomId) opens the dialog and calls getEnjoys(0), which fetches the category list. That
 * result fills the row, selects the first category and fetches its emoticons into the grid. Both
 * adapters report clicks to onItemClick. An item with an empty animUrl counts as a category and
 * switches the selection. Any other item is handed to the callback, which sends it, and the dialog
 * closes. Network results are applied on the UI thread through activity.runOnUiThread.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.adapter.ChatEnjoyAdapter;
import com.ralrorex.happy.dialog.adapter.ChatEnjoyTypeAdapter;
import com.ralrorex.happy.model.bean.message.response.HttpReponseChatEnjoy;
import com.ralrorex.happy.network.bean.ChatEnjoyBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatEnjoyDialog extends FullScreenDialog implements QuickListAdapter.OnItemClickListener {
    RecyclerView tab;
    TextView tv_type;
    RecyclerView rv;
    ChatEnjoyTypeAdapter adapter;
    ChatEnjoyAdapter adapter2;
    /**
     * These lists are handed to the two adapters in initViews; onItemClick reads mEnjoyTypeBeans
     * by the clicked adapter position.
     */
    List<ChatEnjoyBean> mEnjoyTypeBeans = new ArrayList<>();
    List<ChatEnjoyBean> mEnjoyBeans = new ArrayList<>();
    private ChatEnjoyDialogCallback callback;
    String roomId;
    /**
     * Row of the highlighted category; onItemClick unmarks this row before it marks the new one.
     */
    int selectIndex = 0;

    public ChatEnjoyDialog(Context context) {
        super(context);
    }

    public ChatEnjoyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChatEnjoyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void initViews(View view) {
        tab = (RecyclerView)findViewById(R.id.tab);
        rv = (RecyclerView)findViewById(R.id.content);
        tv_type = (TextView)findViewById(R.id.tv_type);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The window spans the full screen width so the picker fills the bottom edge.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.dimAmount=0.0f;//设置昏暗度为0
        getWindow().setAttributes(p);
        tab.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChatEnjoyTypeAdapter(activity, mEnjoyTypeBeans);
        tab.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        rv.setLayoutManager(new GridLayoutManager(getActivity(),4));
        adapter2 = new ChatEnjoyAdapter(activity, mEnjoyBeans);
        rv.setAdapter(adapter2);
        adapter2.setOnItemClickListener(this);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public void show(String roomId) {
        this.roomId = roomId;
        super.show();
        // Every show fetches the category list again, starting from category id 0.
        getEnjoys(0);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_chat_enjoy;
    }

    /**
     * categoryId 0 asks for the category list, and any other id asks for that category's
     * emoticons. The branch below picks which adapter receives the data.
     */
    private void getEnjoys(int categoryId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        obj.addProperty("categoryId", categoryId);
        String url = "https://chat.example/chatApi/emoticon/get";
        HttpUtil.doPost(url,obj.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // Result handling is posted to the UI thread because it updates adapters and
                // views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpReponseChatEnjoy bean = (HttpReponseChatEnjoy) JsonUtil.getBean(result, HttpReponseChatEnjoy.class);
                        // Assumes at least one category comes back, since entry 0 drives the
                        // follow-up request, the label and the selection. For example, categories
                        // [A(7), B(9)] fill the row, request category 7 and show A's emName.
                        if(categoryId == 0){
                            adapter.setDatas( bean.getDataBean());
                            getEnjoys(bean.getDataBean().get(0).categoryId);
                            tv_type.setText(bean.getDataBean().get(0).emName);
                            // Reads mEnjoyTypeBeans, the list given to the type adapter in
                            // initViews. Row 0 is marked and selectIndex is set to match it.
                            selectIndex = 0;
                            mEnjoyTypeBeans.get(0).select = true;
                            adapter.notifyItemChanged(0);
                        }else {
                            adapter2.setDatas( bean.getDataBean());
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMessage) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.show(errMessage);
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        ChatEnjoyBean bean = (ChatEnjoyBean) item;
        if(TextUtils.isEmpty(bean.animUrl)){

            mEnjoyTypeBeans.get(selectIndex).select = false;
            adapter.notifyItemChanged(selectIndex);
            mEnjoyTypeBeans.get(position).select = true;
            adapter.notifyItemChanged(position);
            selectIndex = position;
            tv_type.setText(mEnjoyTypeBeans.get(position).emName);
            getEnjoys(mEnjoyTypeBeans.get(selectIndex).categoryId);
        }else {
            // With no callback set, an emoticon tap does nothing and the dialog stays open.
            if(callback != null){
                callback.sendEnjoyMessage(bean);
                dismiss();
            }
        }
    }

    public interface  ChatEnjoyDialogCallback{
        void sendEnjoyMessage(ChatEnjoyBean bean);
    }

    public void setCallback(ChatEnjoyDialogCallback callback) {
        this.callback = callback;
    }
}
