/*
 * Loads the user's footprint list page by page and deletes footprints for IViewVisitorList2, on
 * top of ProgressPresenter. Requests post JSON through HttpUtil.doPost using the cached user id,
 * and every callback moves onto the view activity's UI thread before it touches the view. Every
 * successful delete reloads page 1, so the view is rebuilt from the server whichever delete action
 * was used.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.request.FootPrinterDel;
import com.ralrorex.happy.module.mine.view.IViewVisitorList2;
import com.ralrorex.happy.network.bean.VisitorRecordBean;
import com.ralrorex.happy.network.bean.VisitorRecordWriteBean;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.List;

public class VisitorListPresenter2 extends ProgressPresenter<IViewVisitorList2> {

    private final int pageSize = 15;
    public int type;
    public int mAllSquarePages;

    public VisitorListPresenter2(AppCompatActivity activity, IViewVisitorList2 iViewVisitor) {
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



    /***
     * 获取足迹
     */
    public void getTrace(int pageNum) {
        VisitorRecordWriteBean bean = new VisitorRecordWriteBean();
        bean.setPageNum(pageNum);
        // Each page asks for 30 records. The presenter keeps no page counter, so the caller
        // supplies pageNum.
        bean.setPageSize(30);
        bean.setUserId(UserCache.userId + "");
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
                    // On failure the view's refresh state is ended before the toast; on success
                    // only visitorRecordSuccess is called.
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
        // Action 1 sends the delete without ids; any other action includes the ids array.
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
                    // Every successful delete reloads page 1 whatever the action, so even a
                    // partial delete refetches the list from the server instead of pruning rows
                    // locally.
                    getTrace(1);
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
