/*
 * Pairs the topic screen with its presenter. The Presenter asks for topic info, pages of posts,
 * likes, deletion and hiding or blocking. Each result comes back through a matching success or
 * fail method on View. likeOperator takes the row position and likeOperatorSuccess hands it back,
 * so the screen knows which row changed.
 */
package com.ralrorex.happy.module.voice.contract;

import android.app.Activity;

import com.ralrorex.happy.network.bean.BlockShieldWriteBean;
import com.ralrorex.happy.network.bean.DynamicBean;
import com.ralrorex.happy.network.bean.LikeWriteBean;
import com.ralrorex.happy.network.bean.SquareBean;
import com.ralrorex.happy.network.bean.TopicDetailBean;

/**
 * One topic: its info, its posts and the actions on a post.
 */
public interface TopicDetailContract {

    interface View {
        Activity getActivity();

        void topicDetailSuccess(TopicDetailBean bean);

        void topicDetailFail(String msg);

        void squareSuccess(SquareBean bean);

        void squareFail(String msg);

        void squareSuccessOne(DynamicBean bean);

        void likeOperatorSuccess(int position);

        void likeOperatorFail(String msg);

        void deleteDynamicSuccess();

        void deleteDynamicFail(String msg);

        void hideOrBlockSuccess();

        void hideOrBlockFail(String msg);

        void blockOrShieldSuccess();

        void blockOrShieldFail(String msg);
    }

    interface Presenter {
        void topicDetail(String tag, String topicId);

        void square(String tag, String userId, int pageNum, int pageSize, int moments, String toUserId, String topicId);

        void likeOperator(int position, String tag, LikeWriteBean bean);

        void deleteDynamic(String tag, String userId, String id);

        void hideOrBlock(String tag, String userId, String postId);

        void blockOrShield(String tag, BlockShieldWriteBean bean);
    }
}
