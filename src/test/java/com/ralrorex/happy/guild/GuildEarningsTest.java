/*
 * Walks a guild owner through the earnings screen, from the guild info menu. It binds a bank card
 * after two refusals, checks the bound card's details, and binds WeChat by handing a made-up OAuth
 * answer to the app's WeChat entry activity. Finally withdrawals are refused, first with no amount
 * and then with an amount above the zero balance. Each screen is reached from the intent the
 * previous one started.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.BindCardActivity;
import com.ralrorex.happy.module.guild.CardDetailActivity;
import com.ralrorex.happy.module.guild.GuildCrashActivity;
import com.ralrorex.happy.module.guild.GuildInfoActivity;
import com.ralrorex.happy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner's earnings screen; binding a bank card and WeChat for payouts, seeing the bound card,
 * and withdrawing, which needs an amount within the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildEarningsTest {

    @Test
    public void payoutsAreBoundAndCheckedAgainstTheBalance() throws Exception {
        GuildTests.Account owner = GuildTests.login();
        // A new guild per run, its name varied by the time, with the logged-in user as owner.
        int guildId = GuildTests.createGuild(owner, "Ledger " + System.nanoTime() % 100000);
        // The info screen gets the guild's id as a string.
        GuildInfoActivity page = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        // The menu button shows only once the guild's information has loaded.
        GuildTests.waitUntil(() -> page.findViewById(R.id.iv_more).isShown());
        page.findViewById(R.id.iv_more).performClick();
        // The menu item is found by its text, as the menu isn't reached by an id here.
        GuildTests.tap(page, page.getString(R.string.guild_earnings));
        GuildCrashActivity earnings = GuildTests.next(page, GuildCrashActivity.class);
        TextView bank = earnings.findViewById(R.id.tv_bank);
        // A new guild has no card bound and a balance of 0.
        GuildTests.waitUntil(() -> earnings.getString(R.string.guild_not_bound).contentEquals(bank.getText()));
        assertEquals("0", ((TextView) earnings.findViewById(R.id.tv_balance)).getText().toString());

        // no card yet: the bank row opens the binding form
        earnings.findViewById(R.id.ll_bank).performClick();
        BindCardActivity bind = GuildTests.next(earnings, BindCardActivity.class);
        bind.findViewById(R.id.tv_bind).performClick();
        // Neither field is filled, and the name is asked for first.
        assertEquals(bind.getString(R.string.bind_card_enter_name), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_name)).setText("Li Wei");
        ((EditText) bind.findViewById(R.id.et_card)).setText("6222020200112233445");
        GuildTests.click(bind.findViewById(R.id.tv_bind));
        // Name and card alone are refused; the bank must be picked from a list.
        assertEquals(bind.getString(R.string.bind_card_enter_bank), ShadowToast.getTextOfLatestToast());
        // The bank list loads asynchronously, so the row is tapped again on each poll until a bank
        // option appears.
        GuildTests.waitUntil(() -> {
            bind.findViewById(R.id.ll_card).performClick();
            return GuildTests.withText(bind.getWindow().getDecorView(), "Bank of China") != null;
        });
        GuildTests.tap(bind, "Bank of China");
        GuildTests.click(bind.findViewById(R.id.tv_bind));
        GuildTests.waitUntil(bind::isFinishing);
        // The form finishes once the binding is accepted; the bank's name then shows on the
        // earnings screen.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        GuildTests.waitUntil(() -> "Bank of China".contentEquals(bank.getText()));

        // the bound card's details, from where the card can be changed
        earnings.findViewById(R.id.ll_bank).performClick();
        CardDetailActivity card = GuildTests.next(earnings, CardDetailActivity.class);
        // The details screen shows the full card number that was entered.
        assertEquals("6222020200112233445", ((TextView) card.findViewById(R.id.tv_card_number)).getText().toString());
        card.findViewById(R.id.tv_bind).performClick();
        // Its bind button opens the same binding form, to change the card.
        GuildTests.next(card, BindCardActivity.class);

        // WeChat for payouts: no WeChat on this device, then WeChat hands its OAuth answer back
        earnings.findViewById(R.id.ll_wx).performClick();
        // Robolectric has no WeChat installed, so the row only toasts.
        assertEquals(earnings.getString(R.string.wechat_not_yet), ShadowToast.getTextOfLatestToast());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "WeiPay";
        // The state must match the one the earnings screen asked with, or the answer would not be
        // taken as its own.
        resp.state = GuildCrashActivity.reqState;
        // The answer is delivered as WeChat would deliver it, through the entry activity's onResp.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        TextView weChat = earnings.findViewById(R.id.tv_wx);
        // The earnings screen then shows the answer's code in the WeChat row.
        GuildTests.waitUntil(() -> "WeiPay".contentEquals(weChat.getText()));

        // withdrawing needs an amount, and no more than the balance
        earnings.findViewById(R.id.tv_withdraw_bank).performClick();
        // The amount field is empty, so the bank withdrawal is refused with a toast.
        assertEquals(earnings.getString(R.string.guild_enter_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) earnings.findViewById(R.id.et_num)).setText("50");
        earnings.findViewById(R.id.tv_withdraw_wx).performClick();
        // 50 is more than the balance of 0; the refusal comes later than the click, so the toast
        // is waited for.
        GuildTests.waitUntil(() -> "Your balance is not enough".equals(ShadowToast.getTextOfLatestToast()));
    }
}
