package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.mine.UserEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LM-33: the own profile is edited; the next load shows the edit. The sex changes only once. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {

    @Test
    public void editedNicknameShowsOnTheNextLoad() throws Exception {
        int userId = MineTests.login();
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        EditText nickname = edit.findViewById(R.id.et_nickname);
        MineTests.waitUntil(() -> nickname.length() > 0);
        assertEquals(MineTests.nickName, nickname.getText().toString());

        nickname.setText("  ");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(edit.getString(R.string.mine_nickname_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        nickname.setText("Nova");
        MineTests.allowTap();
        edit.findViewById(R.id.tv_save).performClick();
        MineTests.waitUntil(edit::isFinishing);

        HttpResponseUserBase base = HttpUtil.getResponse("/userApi/user/getBase", "{\"userId\":" + userId + "}", HttpResponseUserBase.class);
        assertEquals("Nova", base.getDataBean().getNickName());
    }

    @Test
    public void sexCanBeChangedOnlyOnce() throws Exception {
        MineTests.login();
        MineTests.post("/userApi/user/updateBase", "{\"nickName\":\"Ana\",\"sex\":2}");
        BaseHttpResponse again = HttpUtil.doPost("https://api.app-backend.example/userApi/user/updateBase",
                "{\"nickName\":\"Ana\",\"sex\":1}", BaseHttpResponse.class);
        assertEquals(server.MineApi.NO_CHANGES_LEFT, again.code);
    }
}
