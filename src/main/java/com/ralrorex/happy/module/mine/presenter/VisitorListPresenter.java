/*
 * Drives the visitor-list screen on top of ProgressPresenter. It fetches membership info, the list
 * of visitors and the user's own footprint list, and deletes footprints, passing parsed responses
 * to IViewVisitorList. getVipInfo chains into getVisitor(1) only for non-members, and each
 * successful visitor load then hides the membership view. Every callback moves onto the view
 * activity's UI thread before it touches the view. Each list request asks for one page of 30
 * records keyed by the cached user id, and clearVisitor then either reloads page 1 or hands the
 * selected rows back to the view.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.VipInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseVipInfo;
import com.ralrorex.happy.model.bean.user.request.FootPrinterDel;
import com.ralrorex.happy.module.mine.view.IViewVisitorList;
import com.ralrorex.happy.network.bean.VisitorRecordBean;
import com.ralrorex.happy.network.bean.VisitorRecordWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.List;

public class VisitorListPresenter extends ProgressPresenter<IViewVisitorList> {

    private final int pageSize = 15;
    public int type;
    public int mAllSquarePages;
    /**
     * Holds the membership info from the latest successful getVipInfo response, and stays null
     * until one arrives.
     */
    VipInfo mVipInfo;//vip信息

    public VisitorListPresenter(AppCompatActivity activity, IViewVisitorList iViewVisitor) {
        super(activity, iViewVisitor);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    public void getVipInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.chat.example/userApi/member/info", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(() -> {
                    HttpResponseVipInfo response = HttpUtil.parseData(result, HttpResponseVipInfo.class);
                    mVipInfo = response.getDataBean();
                    // showOpenVipView runs for every response. Only when isMember is 1 and vip is
                    // above 0 does nothing further happen; otherwise page 1 of visitors is
                    // requested. For example, isMember 1 with vip 0 still leads to getVisitor(1).
                    getView().showOpenVipView(mVipInfo);
                    if(mVipInfo.isMember == 1 && mVipInfo.vip>0){
                        //会员
                    }else{
                        //非会员
                        getVisitor(1);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }

    /***
     * 获取最近访客
     */
    public void getVisitor(int pageNum) {
        VisitorRecordWriteBean bean = new VisitorRecordWriteBean();
        bean.setPageNum(pageNum);
        // Each request asks for 30 records, and the user id is turned into a string by
        // concatenation, as the write bean expects.
        bean.setPageSize(30);
        bean.setUserId(UserCache.userId + "");
        HttpUtil.doPost("https://api.chat.example/userApi/visitor/list", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(() -> {
                    VisitorRecordBean response = HttpUtil.parseData(result, VisitorRecordBean.class);
                    getView().visitorRecordSuccess(response);
                    // hideVipView follows every successful visitor load, which undoes the
                    // showOpenVipView shown earlier by getVipInfo.
                    getView().hideVipView();
                });
            }

            @Override
            public void onFailure(final int code, final String message) {
                getView().getActivity_().runOnUiThread(() -> {
                    // Code 10006 only suppresses the toast; finishRefresh runs for every failure,
                    // so the view's refresh state ends whatever the code.
                    if (code != 10006) {
                        ToastUtil.show(message);
                    }
                    getView().finishRefresh();
                });
            }
        });
    }

    /***
     * 获取足迹
     */
    public void getTrace(int pageNum) {
        VisitorRecordWriteBean bean = new VisitorRecordWriteBean();
        bean.setPageNum(pageNum);
        bean.setPageSize(30);
        bean.setUserId(UserCache.userId + "");
        // Uses the same paging body as getVisitor but asks for the footprint list. Its result goes
        // to the same visitorRecordSuccess method, and no view is hidden afterwards.
        HttpUtil.doPost("https://api.chat.example/userApi/visitor/footprint", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(() -> {
                    VisitorRecordBean response = HttpUtil.parseData(result, VisitorRecordBean.class);
                    getView().visitorRecordSuccess(response);
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(() -> {
                    // On failure the refresh state is ended before the message is shown.
                    getView().finishRefresh();
                    ToastUtil.show(message);
                });
            }
        });
    }

    /***
     * 清除足迹
     */
    public void clearVisitor(int action, List<VisitorRecordBean.DataBean.ListBean> select, int[] ids) {
        FootPrinterDel bean;
        // Action 1 builds the delete request without ids; any other action sends the ids array as
        // well.
        if (action == 1) {
            bean = new FootPrinterDel(action, UserCache.userId);
        } else {
            bean = new FootPrinterDel(action, UserCache.userId, ids);
        }
        HttpUtil.doPost("https://api.chat.example/userApi/visitor/footprint/del", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(() -> {
                    ToastUtil.show(getContext().getString(R.string.visitor_clear_success));
                    // After a clear with action 1, the footprint list is reloaded from page 1. For
                    // any other action, the view gets select so it can update its list without
                    // another request.
                    if (action == 1) {
                        getTrace(1);
                    } else {
                        getView().refreshTrace(select);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(() -> {
                    ToastUtil.show(message);
                });
            }
        });
    }

}
