package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.CharmActivity;
import com.ralrorex.happy.module.mine.GiftWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LM-37 and LM-38: a new user's gift wall and charm ranking load, and show that nothing was received yet. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallAndCharmTest {

    @Test
    public void emptyGiftWallAndCharmRanking() throws Exception {
        int userId = MineTests.login();
        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftWallActivity.class).putExtra("userId", userId)).setup().get();
        MineTests.waitUntil(() -> wall.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        CharmActivity charm = Robolectric.buildActivity(CharmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CharmActivity.class).putExtra("userId", String.valueOf(userId))).setup().get();
        MineTests.waitUntil(() -> charm.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) charm.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
