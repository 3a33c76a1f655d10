/*
 * Sends user feedback. advice serializes the bean with JsonUtil and posts it to the feedback
 * endpoint. The outcome is reported to the view on its UI thread, and it is dropped if the view or
 * its activity is null by then.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.module.mine.contract.AdviceContract;
import com.ralrorex.happy.network.bean.AdviceWriteBean;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;

public class AdvicePresenter implements AdviceContract.Presenter {

    private AdviceContract.View mView;

    public AdvicePresenter(AdviceContract.View view) {
        mView = view;
    }

    @Override
    public void advice(String token, AdviceWriteBean bean) {
        // The success body is never parsed, so adviceSuccess carries no data. A failure passes
        // only the server message on to adviceFail.
        HttpUtil.doPost("https://app.example/manageApi/centerService/feedback", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(String json) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.adviceSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, final String message) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.adviceFail(message);
                        }
                    });
                }
            }
        });
    }
}
