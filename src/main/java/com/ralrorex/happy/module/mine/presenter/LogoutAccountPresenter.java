/*
 * Fetches the list of report reasons for a given type and logs out the current account, passing
 * each reply to the view held since construction. Each method builds a JSON body, posts it through
 * HttpUtil and handles the reply in an anonymous callback. On success, parsing and delivery happen
 * on the UI thread, while failures go to the view directly. Every callback first checks that the
 * view and its activity still exist, so a reply that arrives after either is gone is dropped.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.contract.LogoutAccountContract;
import com.ralrorex.happy.network.bean.LogoutAccountWriteBean;
import com.ralrorex.happy.network.bean.ReportReasonBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;

public class LogoutAccountPresenter implements LogoutAccountContract.Presenter {
    private LogoutAccountContract.View mView;

    public LogoutAccountPresenter(LogoutAccountContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void reportReason(int type) {
        // The body carries only the type, so type 2 gives {"type":2}, and the server's reason list
        // for that type comes back as a ReportReasonBean.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        HttpUtil.doPost("https://api.service.example/manageApi/tip-offs/getCauseList", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs inside the UI-thread runnable, so the bean is built and
                            // handed to the view in one step on that thread.
                            ReportReasonBean bean = HttpUtil.parseData(result, ReportReasonBean.class);
                            mView.reportReasonSuccess(bean);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (mView != null && mView.getActivity() != null) {
                    // The message goes to the view on whatever thread HttpUtil calls back on, with
                    // no switch to the UI thread as the success path makes.
                    mView.reportReasonFail(message);
                }
            }
        });
    }

    @Override
    public void logoutAccount(String text, LogoutAccountWriteBean writeBean) {
        JsonObject jsonObject = new JsonObject();
        // The account is identified only by UserCache.userId, read when the method runs.
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/account/logout", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success passes nothing to the view, and the response body is never
                            // parsed.
                            mView.logoutAccountSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (mView != null && mView.getActivity() != null) {
                    mView.logoutAccountFail(message);
                }
            }
        });
    }
}
