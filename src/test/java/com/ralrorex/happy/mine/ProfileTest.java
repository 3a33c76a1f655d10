/*
 * Logs in two fresh users and opens the first one's UserInfoActivity as the second. Four things
 * are checked in sequence: the name and add-friend button appear, the visit is the first footprint
 * entry fetched over HTTP, and an add-friend click after the two became friends through the API
 * still ends on the chat button. Last, the gift, game and more entries each start their screen,
 * and the last intent carries the target's PersonCenterBean.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.GiftWallActivity;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.mine.UserInfoSetActivity;
import com.ralrorex.happy.module.mine.WarRecordActivity;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.network.bean.VisitorRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another user's profile: the visit goes to the footprints; a failed add-friend leaves the user a
 * stranger; gift wall, games and "more" open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileIsShownAndItsEntriesOpen() throws Exception {
        int target = MineTests.login();
        // The next login overwrites nickName, so the target's name is kept here first.
        String targetName = MineTests.nickName;
        // The second login makes the viewer the app's user for every request that follows.
        MineTests.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(UserInfoActivity.KEY_USER_ID, String.valueOf(target));
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        // The test waits for both the name and the add-friend button, so the friend state is known
        // before the click below.
        MineTests.waitUntil(() -> targetName.equals(name.getText().toString())
                && profile.findViewById(R.id.ll_add_friend).getVisibility() == View.VISIBLE);

        // Fetched as the viewer, who has visited only the target, so the target must be entry 0 of
        // page 1.
        VisitorRecordBean footprints = HttpUtil.doPost("https://api.chat.example/userApi/visitor/footprint",
                "{\"pageNum\":1,\"pageSize\":30}", VisitorRecordBean.class);
        assertEquals(target, footprints.getData().getList().get(0).getUserId());

        // they became friends elsewhere meanwhile: the request fails and the page shows a friend all the same
        MineTests.post("/userApi/friend/makeFriend", "{\"friendId\":" + target + "}");
        profile.findViewById(R.id.ll_add_friend).performClick();
        // The request fails, yet the chat entry must appear and add-friend must be hidden, which
        // is the friend state.
        MineTests.waitUntil(() -> profile.findViewById(R.id.ll_chat).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.ll_add_friend).getVisibility());

        // Each entry click is preceded by a debounce reset; otherwise the clicks after the first
        // would be ignored.
        MineTests.allowTap();
        profile.findViewById(R.id.rl_gift).performClick();
        assertEquals(GiftWallActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        MineTests.allowTap();
        profile.findViewById(R.id.ll_often_game).performClick();
        assertEquals(WarRecordActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        MineTests.allowTap();
        profile.findViewById(R.id.iv_more).performClick();
        Intent more = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserInfoSetActivity.class.getName(), more.getComponent().getClassName());
        // The person extra is a serialized PersonCenterBean, and its nickname must be the
        // target's.
        assertEquals(targetName, ((PersonCenterBean) more.getSerializableExtra("person")).getNickName());
    }
}
