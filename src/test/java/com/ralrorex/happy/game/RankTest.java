package com.ralrorex.happy.game;

import static com.ralrorex.happy.game.GameTestSupport.logIn;
import static com.ralrorex.happy.game.GameTestSupport.open;
import static com.ralrorex.happy.game.GameTestSupport.post;
import static com.ralrorex.happy.game.GameTestSupport.tap;
import static com.ralrorex.happy.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.rank.RankActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** RANK-1 and RANK-2: the rankings and opening a ranked user. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        GameTestSupport.closeAll();
    }

    @Test
    public void theWealthRankingShowsTheBiggestSpenderFirst() throws Exception {
        logIn();
        // 100 gold from a question, 90 of it spent on a frame: no one else spent that much
        post("/gameApi/questions/submitMustStandQuestions", "{\"labelCode\":4,\"newProblem\":\"3+3=?\",\"problemAnswer\":\"6\",\"wrongOne\":\"7\"}");
        for (int i = 0; i < 9; i++) {
            post("/gameApi/questions/submitMustStandQuestions", "{\"labelCode\":5,\"newProblem\":\"q" + i + "\",\"problemAnswer\":\"a\",\"wrongOne\":\"b\"}");
        }
        assertEquals(0, post("/orderApi/payment/pricePayment",
                "{\"userId\":\"" + UserCache.userId + "\",\"productId\":102,\"priceId\":102,\"payType\":1,\"amount\":\"10\"}").code);

        RankActivity rank = open(RankActivity.class, null);
        LinearLayout tabs = rank.findViewById(R.id.ll_tabs);
        // charm is counted by nothing here: the empty view
        waitFor("the charm ranking", () -> rank.findViewById(R.id.empty) != null
                && rank.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        tap(tabs.getChildAt(1));
        waitFor("the wealth ranking", () -> rank.findViewById(R.id.ll_rank_1) != null
                && ((TextView) rank.findViewById(R.id.tv_charm_1)).getText().toString().equals("900"));
        assertEquals(UserCache.userInfo.getNickName(), ((TextView) rank.findViewById(R.id.tv_name_1)).getText().toString());

        tap(rank.findViewById(R.id.iv_head_1));
        Intent next = shadowOf(rank).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
