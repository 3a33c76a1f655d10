/*
 * Loads one page of topics for the topic list screen. topicListWithPage posts pageNum and pageSize
 * as JSON through HttpUtil, parses the reply into a TopicListResponse and gives its data to the
 * view; on failure it passes the message instead. Both outcomes are posted to the UI thread
 * through the view's activity, and they are dropped if the view or its activity is gone.
 */
package com.ralrorex.happy.module.voice.presenter;

import com.ralrorex.happy.module.voice.contract.TopicListContract;
import com.ralrorex.happy.network.bean.home.TopicListResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;

public class TopicListPresenter implements TopicListContract.Presenter {
    private TopicListContract.View mView;

    public TopicListPresenter(TopicListContract.View view) {
        this.mView = view;
    }

    @Override
    public void topicListWithPage(String tag, int pageNum, int pageSize) {
        JsonObject jsonObject=new JsonObject();
        // The page values go out unchanged. For example, pageNum 2 with pageSize 20 asks the
        // server for the page after the first 20 topics.
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("pageSize", pageSize);
        HttpUtil.doPost("https://api.app.example/postApi/topic/listWithPage", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parse runs inside the Runnable, so it happens on the UI thread
                            // and only after the activity check.
                            TopicListResponse response = HttpUtil.parseData(result, TopicListResponse.class);
                            mView.topicListWithPageSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.topicListWithPageFail(msg);
                        }
                    });
                }
            }
        });
    }
}
