/*
 * Drives the own-profile editor against the test server and reads the results back through
 * getBase. The first test seeds a nickname and a city with updateBase. It checks that the editor
 * loads them, that a blank nickname is refused, and that saving a new nickname keeps the city. The
 * second test writes a small PNG, hands its path back as the picker's result and saves. It then
 * checks the stored icon URL and that the mine tab shows a bitmap after resuming. The third test
 * posts two sex changes directly.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.mine.UserEditActivity;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The own profile is edited from the mine tab; the next load shows the edit and keeps the
 * saved city. A picked avatar is uploaded, saved with the profile and shown on the mine tab. The
 * sex changes only once.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {

    @Test
    public void editedNicknameShowsOnTheNextLoadAndTheCityStays() throws Exception {
        int userId = MineTests.login();
        // The city is seeded on the server, so the later check shows that saving only a nickname
        // leaves Lisbon in place.
        MineTests.post("/userApi/user/updateBase", "{\"nickName\":\"" + MineTests.nickName + "\",\"city\":\"Lisbon\"}");
        UserEditActivity edit = MineTests.open(MineTests.mineTab().get(), R.id.tv_mine_edit, UserEditActivity.class);
        EditText nickname = edit.findViewById(R.id.et_nickname);
        MineTests.waitUntil(() -> nickname.length() > 0);
        assertEquals(MineTests.nickName, nickname.getText().toString());
        assertEquals("Lisbon", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());

        // Two spaces count as empty: the save is refused with the empty-nickname toast and the
        // screen stays open.
        nickname.setText("  ");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(edit.getString(R.string.mine_nickname_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        nickname.setText("Nova");
        MineTests.allowTap();
        edit.findViewById(R.id.tv_save).performClick();
        MineTests.waitUntil(edit::isFinishing);

        // The values are read from the server rather than from the screen, so what was saved is
        // what gets checked.
        UserBaseInfoBean base = base(userId);
        assertEquals("Nova", base.getNickName());
        assertEquals("Lisbon", base.getCity());
    }

    @Test
    public void pickedAvatarIsUploadedSavedAndShownOnTheMineTab() throws Exception {
        int userId = MineTests.login();
        ActivityController<MainActivity> main = MineTests.mineTab();
        UserEditActivity edit = MineTests.open(main.get(), R.id.iv_head, UserEditActivity.class);
        EditText nickname = edit.findViewById(R.id.et_nickname);
        MineTests.waitUntil(() -> nickname.length() > 0);

        // A 16 by 16 single-colour PNG is written to the cache dir; its path is what the picker
        // result hands back.
        File file = new File(edit.getCacheDir(), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2A9D8F);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.iv_head).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getAbsolutePath());
        // The picker intent started by the head tap is answered with RESULT_OK and an "output"
        // list holding the one path.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("output", picked));
        ImageView head = edit.findViewById(R.id.iv_head);
        // Save is tapped only after the head shows a bitmap, so the pick has been taken in before
        // the profile is saved.
        MineTests.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);
        MineTests.allowTap();
        edit.findViewById(R.id.tv_save).performClick();
        MineTests.waitUntil(edit::isFinishing);

        // The stored icon URL must point under /files/header/ on an https host.
        assertTrue(base(userId).getIconUrl().matches("https://.*/files/header/.*"));
        // back on the mine tab, which reloads the own summary
        main.pause().resume();
        ImageView mineHead = main.get().findViewById(R.id.iv_head);
        MineTests.waitUntil(() -> mineHead.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void sexCanBeChangedOnlyOnce() throws Exception {
        MineTests.login();
        // The first change sets sex to 2. The second, asking for 1, is sent with HttpUtil so its
        // response code can be read, and that code must equal NO_CHANGES_LEFT.
        MineTests.post("/userApi/user/updateBase", "{\"nickName\":\"Ana\",\"sex\":2}");
        BaseHttpResponse again = HttpUtil.doPost("https://api.app-backend.example/userApi/user/updateBase",
                "{\"nickName\":\"Ana\",\"sex\":1}", BaseHttpResponse.class);
        assertEquals(server.MineApi.NO_CHANGES_LEFT, again.code);
    }

    /**
     * Fetches a user's base info from getBase and unwraps its data bean.
     */
    private static UserBaseInfoBean base(int userId) throws Exception {
        return HttpUtil.<HttpResponseUserBase>getResponse("/userApi/user/getBase", "{\"userId\":" + userId + "}",
                HttpResponseUserBase.class).getDataBean();
    }
}
