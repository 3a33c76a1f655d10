/*
 * Links the topic list screen with a presenter that loads one page by number and size and answers
 * through the success or fail method.
 */
package com.ralrorex.happy.module.voice.contract;

import android.app.Activity;

import com.ralrorex.happy.network.bean.TopicListWithPageBean;

/**
 * The paged list of all topics.
 */
public interface TopicListContract {

    interface View {
        Activity getActivity();

        void topicListWithPageSuccess(TopicListWithPageBean bean);

        void topicListWithPageFail(String msg);
    }

    interface Presenter {
        void topicListWithPage(String tag, int pageNum, int pageSize);
    }
}
