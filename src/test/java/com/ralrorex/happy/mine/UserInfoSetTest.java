/*
 * Opens another user's settings from a PersonCenterBean, pins the chat, and saves a remark through
 * the remark screen it starts. It then reopens the settings with the same intent to check that
 * both were kept. The remark is shown followed by the nickname in brackets. The other user's own
 * profile, fetched over HTTP, still carries the nickname.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.UserInfoSetActivity;
import com.ralrorex.happy.module.mine.UserNicknameModifyActivity;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.network.bean.user.StrangerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings for another user: pinning the chat is kept; a remark names the user for the caller only. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSetTest {

    @Test
    public void pinnedChatAndRemarkAreKept() throws Exception {
        // The first login's id and nickname are kept before logging in again, so the settings
        // screen is about a user other than the caller.
        int other = MineTests.login();
        String otherName = MineTests.nickName;
        MineTests.login();
        PersonCenterBean person = new PersonCenterBean();
        person.setUserId(other);
        person.setNickName(otherName);
        // Only the id and the nickname are set on the bean; the same intent is reused later to
        // reopen the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoSetActivity.class).putExtra("person", person);

        ActivityController<UserInfoSetActivity> controller = Robolectric.buildActivity(UserInfoSetActivity.class, intent).setup();
        UserInfoSetActivity settings = controller.get();
        TextView name = settings.findViewById(R.id.tv_name);
        MineTests.waitUntil(() -> name.length() > 0);
        assertEquals(otherName, name.getText().toString());
        CheckBox top = settings.findViewById(R.id.cb_top);
        top.performClick();
        MineTests.allowTap();
        settings.findViewById(R.id.tv_remark).performClick();
        Intent remarkIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserNicknameModifyActivity.class.getName(), remarkIntent.getComponent().getClassName());

        // The remark screen is built from the captured intent, so it gets whatever extras the
        // settings screen put on it.
        UserNicknameModifyActivity remark = Robolectric.buildActivity(UserNicknameModifyActivity.class, remarkIntent).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("Neighbour");
        remark.findViewById(R.id.tv_save).performClick();
        MineTests.waitUntil(remark::isFinishing);

        // opened again: the pin is kept and the remark is shown before the nickname
        controller.destroy();
        UserInfoSetActivity again = Robolectric.buildActivity(UserInfoSetActivity.class, intent).setup().get();
        TextView name2 = again.findViewById(R.id.tv_name);
        // Waits for both the loaded name and the checked pin before asserting either.
        MineTests.waitUntil(() -> name2.length() > 0 && ((CheckBox) again.findViewById(R.id.cb_top)).isChecked());
        // With a nickname N, the text reads Neighbour(N).
        assertEquals("Neighbour(" + otherName + ")", name2.getText().toString());

        // the remark is the caller's own: the user's profile still carries the nickname
        StrangerResponse profile = HttpUtil.doPost("https://api.chat.example/userApi/user/getStrangerDetail",
                "{\"toUserId\":" + other + "}", StrangerResponse.class);
        assertTrue(profile.getData().getNickName().equals(otherName));
    }
}
