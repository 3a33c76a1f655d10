/*
 * One user creates a room. A second login, the giver, earns gold by submitting a question and
 * gives three of gift 1 to the first user in that room. The first user's gift wall must then show
 * one row and hide its empty label. The charm list must show one giver, whose name is the second
 * login's nickname.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.CharmActivity;
import com.ralrorex.happy.module.mine.GiftWallActivity;
import com.ralrorex.happy.network.bean.RoomCreateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Roses given in a room show on the receiver's gift wall and charm ranking. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallAndCharmTest {

    @Test
    public void roomGiftsFillTheGiftWallAndCharmRanking() throws Exception {
        int userId = MineTests.login();
        // The room id comes back as a string and is parsed, since it is later put into JSON
        // request bodies as a number.
        int roomId = Integer.parseInt(HttpUtil.<RoomCreateBean>doPost("https://api.example/voiceApi/room/save",
                "{\"name\":\"Wall\",\"roomType\":1}", RoomCreateBean.class).getData().getRoomId());
        // a guest earns 100 gold with a question and gives me three roses
        MineTests.login();
        // Taken after the second login, so it names the giver that the charm list must show.
        String giver = MineTests.nickName;
        MineTests.post("/gameApi/questions/submitMustStandQuestions",
                "{\"labelCode\":\"4\",\"newProblem\":\"Sky?\",\"problemAnswer\":\"Blue\",\"wrongOne\":\"Red\"}");
        // Three roses go out in a single give request, which is why the wall expects one row and
        // not three.
        MineTests.post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":1,\"giftNum\":3,\"receiverIds\":[" + userId + "]}");

        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftWallActivity.class).putExtra("userId", userId)).setup().get();
        RecyclerView gifts = wall.findViewById(R.id.rv_list);
        MineTests.waitUntil(() -> gifts.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, wall.findViewById(R.id.tv_empty).getVisibility());

        CharmActivity charm = Robolectric.buildActivity(CharmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CharmActivity.class).putExtra("userId", String.valueOf(userId))).setup().get();
        RecyclerView givers = charm.findViewById(R.id.rv_list);
        MineTests.waitUntil(() -> givers.getAdapter().getItemCount() == 1);
        givers.measure(0, 0);
        // The list is laid out so that getChildAt(0) returns a row view.
        givers.layout(0, 0, 1000, 1000);
        assertEquals(giver, ((TextView) givers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
