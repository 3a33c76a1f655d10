package com.ralrorex.happy.mine;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.AccountSafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LM-31: account security shows the phone the account logged in with and its verification state. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

    @Test
    public void boundPhoneIsShown() throws Exception {
        MineTests.login();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        TextView phone = safe.findViewById(R.id.tv_phone);
        MineTests.waitUntil(() -> phone.length() > 0);
        assertTrue(phone.getText().toString().matches("86\\d{11}"));
        assertTrue(((TextView) safe.findViewById(R.id.tv_auth)).getText().toString().equals(safe.getString(R.string.mine_not_authenticated)));
    }
}
