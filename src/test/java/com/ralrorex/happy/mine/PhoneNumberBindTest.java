/*
 * Walks the bind flow for a freshly logged-in user on Robolectric. First an empty number must be
 * rejected with a toast. A filled number must then finish the bind screen and start the verify
 * screen, which is rebuilt from that intent and given a code fetched over HTTP. Finally
 * AccountSafeActivity, built afterwards, must come to show the number.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.AccountSafeActivity;
import com.ralrorex.happy.module.mine.PhoneNumberBindActivity;
import com.ralrorex.happy.module.mine.PhoneNumberVerifyActivity;
import com.ralrorex.happy.network.bean.VerifyCodeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** A new phone number is bound with the SMS code sent to it; account security then shows it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberBindTest {

    @Test
    public void newPhoneIsBoundWithItsCode() throws Exception {
        MineTests.login();
        // nextInt(90000000) yields 0 to 89999999, so the suffix is 10000000 to 99999999 and the
        // number is always 13 digits starting 86137. For example, a draw of 5 gives 8613710000005.
        String phone = "86137" + (10000000 + new Random().nextInt(90000000));
        PhoneNumberBindActivity bind = Robolectric.buildActivity(PhoneNumberBindActivity.class).setup().get();
        bind.findViewById(R.id.tv_next).performClick();
        // The first click needs no allowTap because login already reset the debounce.
        assertEquals(bind.getString(R.string.mine_phone_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        // The earlier click falls inside the debounce window, so it is reset; otherwise this click
        // would be ignored.
        MineTests.allowTap();
        bind.findViewById(R.id.tv_next).performClick();
        // The bind screen finishes only after its request is answered, so waiting on isFinishing
        // orders the intent check after that round trip.
        MineTests.waitUntil(bind::isFinishing);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(PhoneNumberVerifyActivity.class.getName(), next.getComponent().getClassName());

        // the user reads the code of the SMS (the stand-in answers it; the last one sent counts)
        String code = HttpUtil.<VerifyCodeBean>doPost("https://backend.example/userApi/login/sendSMS",
                "{\"phone\":\"" + phone + "\"}", VerifyCodeBean.class).getData();
        // Building from next hands the verify screen whatever extras the bind screen put in its
        // intent.
        PhoneNumberVerifyActivity verify = Robolectric.buildActivity(PhoneNumberVerifyActivity.class, next).setup().get();
        ((EditText) verify.findViewById(R.id.et_code)).setText(code);
        verify.findViewById(R.id.tv_bind).performClick();
        // The verify screen finishing marks the bind answer as received, so the account screen
        // built next queries after the bind is stored.
        MineTests.waitUntil(verify::isFinishing);

        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        TextView shown = safe.findViewById(R.id.tv_phone);
        // The account screen fills tv_phone from its own request after setup, so the test polls
        // instead of reading once.
        MineTests.waitUntil(() -> phone.equals(shown.getText().toString()));
    }
}
