/*
 * Deletes the account through the logout screen. With no reason chosen, the tap only shows a
 * toast. With a reason but no agreement, it shows another toast. With both, the login token is
 * cleared and SplashActivity starts. After a new login, asking for the deleted user's profile
 * returns ACCOUNT_GONE with a message.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.LogoutAccountActivity;
import com.ralrorex.happy.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account is deleted once a reason is chosen and the notice confirmed; its profile is gone after. */
@RunWith(RobolectricTestRunner.class)
public class LogoutAccountTest {

    @Test
    public void accountIsDeletedAfterReasonAndConfirmation() throws Exception {
        int userId = MineTests.login();
        LogoutAccountActivity screen = Robolectric.buildActivity(LogoutAccountActivity.class).setup().get();
        LinearLayout reasons = screen.findViewById(R.id.ll_reason);
        // The four reason rows load asynchronously, so the test waits for them before any tap.
        MineTests.waitUntil(() -> reasons.getChildCount() == 4);

        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals(screen.getString(R.string.mine_logout_reason_empty), ShadowToast.getTextOfLatestToast());
        // The second reason is chosen. The first tap left the screen open, so the next checks run
        // on the same activity.
        reasons.getChildAt(1).performClick();
        // Called before each further tap on the commit button.
        MineTests.allowTap();
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals(screen.getString(R.string.mine_logout_agree_first), ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        MineTests.allowTap();
        screen.findViewById(R.id.tv_commit).performClick();
        // An empty token marks the deletion as done. The login_token preference is cleared to an
        // empty string, not removed.
        MineTests.waitUntil(() -> "".equals(SharedPreferenceUtil.getString("login_token")));
        // After deletion the app restarts at the splash screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The previous token was cleared, so the test logs in again before asking about the
        // deleted user.
        MineTests.login();
        BaseHttpResponse profile = HttpUtil.doPost("https://api.chat.example/userApi/user/getStrangerDetail",
                "{\"toUserId\":" + userId + "}", BaseHttpResponse.class);
        assertEquals(server.MineApi.ACCOUNT_GONE, profile.code);
        assertFalse(profile.msg.isEmpty());
    }
}
