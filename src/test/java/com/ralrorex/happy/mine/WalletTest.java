/*
 * Runs the wallet against the test server. The first test walks the top-up checks in order, amount
 * and then terms, and registers a browser so the pay page can open. It confirms that the unpaid
 * order leaves the balance at 0 and that a user without a guild cannot convert. It then pays the
 * order through TestServer and delivers the return link to the open activity. The second test
 * builds guild earnings from gifts sent by a second user, restores the first user's login, and
 * converts the earnings to diamonds after an over-limit attempt.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserCenter;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.module.mine.presenter.CrashPresenter;
import com.ralrorex.happy.network.bean.RoomCreateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** A top-up needs an amount and the terms, then opens its pay page and stays unpaid; paid by test code, the return link shows its diamonds. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void topUpIsCheckedAndItsPaidReturnShowsTheDiamonds() throws Exception {
        MineTests.login();
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        RecyclerView amounts = wallet.findViewById(R.id.rv_crash);
        MineTests.waitUntil(() -> amounts.getAdapter().getItemCount() > 0);

        wallet.findViewById(R.id.tv_pay).performClick();
        assertEquals(wallet.getString(R.string.wallet_select_top_up_amount), ShadowToast.getTextOfLatestToast());
        // Laying out the list creates the row holders, so position 0 can be tapped; the chosen
        // pack fills tv_money.
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 1000);
        amounts.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(false, ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString().isEmpty());
        MineTests.allowTap();
        wallet.findViewById(R.id.tv_pay).performClick();
        // With an amount chosen but the agree box unchecked, the tap stops at the terms toast.
        assertEquals(wallet.getString(R.string.wallet_user_top_up_terms_ok), ShadowToast.getTextOfLatestToast());

        // the pack's order goes to its pay page, which the phone's browser opens; nothing pays it here
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // A browser activity with an https VIEW filter lets the page intent resolve on the shadow
        // package manager.
        shadowOf(wallet.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(wallet.getPackageManager()).addIntentFilterForActivity(browser, web);
        ((CheckBox) wallet.findViewById(R.id.cb_agree)).setChecked(true);
        MineTests.allowTap();
        wallet.findViewById(R.id.tv_pay).performClick();
        MineTests.waitUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        // The started intent wraps the page intent under EXTRA_INTENT, which is unwrapped here to
        // read its URL.
        Intent page = shadowOf(wallet).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(page.getDataString().startsWith("https://api.example/orderApi/payment/revenueMonster/checkout?checkoutId=RM"));
        // An unpaid order adds nothing: the balance read from getDetail is still 0.
        assertEquals(0, HttpUtil.<HttpResponseUserCenter>getResponse("/userApi/user/getDetail",
                "{\"userId\":" + UserCache.userId + "}", HttpResponseUserCenter.class).getDataBean().getDiamond());

        // withdrawing and converting need a guild first
        MineTests.allowTap();
        // Each tap gets its own allowTap. For this user without a guild, the latest toast after
        // the convert tap is the before-guild text.
        wallet.findViewById(R.id.tv_crash).performClick();
        MineTests.allowTap();
        wallet.findViewById(R.id.tv_recharge_dou).performClick();
        assertEquals(wallet.getString(R.string.wallet_before_guild), ShadowToast.getTextOfLatestToast());

        // paid by the tests' payment request (nothing pays here), the page's return link reaches the
        // open wallet, whose Diamonds row then holds the 60 of the pack
        String orderNo = page.getData().getQueryParameter("checkoutId").substring(2);
        TestServer.payOrder(orderNo);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("happy://wallet?payCode=2"));
        // The return link must resolve to WalletActivity before it is delivered with newIntent to
        // the wallet that is already open.
        assertEquals(WalletActivity.class.getName(), wallet.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        controller.newIntent(back);
        assertEquals(wallet.getString(R.string.vip_pay_success), ShadowToast.getTextOfLatestToast());
        TextView diamonds = wallet.findViewById(R.id.tv_left_zuan);
        MineTests.waitUntil(() -> "60".equals(diamonds.getText().toString()));
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_left_bin)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** A guild member's earnings (a guest's crown, not its roses) become diamonds; the amount is checked first. */
    @Test
    public void guildEarningsBecomeDiamonds() throws Exception {
        int me = MineTests.login();
        String myToken = SharedPreferenceUtil.getString("login_token");
        // The first user creates a guild and a room; the gifts below are sent in that room to this
        // user.
        MineTests.post("/userApi/guild/create", "{\"guildName\":\"Wallet " + me + "\",\"guildIcon\":\"\"}");
        int roomId = Integer.parseInt(HttpUtil.<RoomCreateBean>doPost("https://api.example/voiceApi/room/save",
                "{\"name\":\"Wallet\",\"roomType\":1}", RoomCreateBean.class).getData().getRoomId());
        // A second login makes the guest who sends the gifts.
        MineTests.login();
        MineTests.post("/gameApi/questions/submitMustStandQuestions",
                "{\"labelCode\":\"4\",\"newProblem\":\"Sky?\",\"problemAnswer\":\"Blue\",\"wrongOne\":\"Red\"}");
        // Three of gift 1, the roses, are sent first; they must not show in the earnings.
        MineTests.post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":1,\"giftNum\":3,\"receiverIds\":[" + me + "]}");
        // the guest's 600 diamonds for the crown (500) come from top-ups that only test code paid
        TestServer.payTopUp(HttpUtil.getToken(), 2);
        TestServer.payTopUp(HttpUtil.getToken(), 2);
        MineTests.post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":3,\"giftNum\":1,\"receiverIds\":[" + me + "]}");
        // The first user's token, stored user id and UserCache id are all put back, so the wallet
        // opens as the earning member and not as the guest.
        SharedPreferenceUtil.saveString("login_token", myToken);
        SharedPreferenceUtil.saveString("user_id", String.valueOf(me));
        UserCache.userId = me;

        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        TextView earnings = wallet.findViewById(R.id.tv_left_le_zuan);
        // Earnings show 500, the crown alone, with the three roses not counted.
        MineTests.waitUntil(() -> "500".equals(earnings.getText().toString()));
        // Convert is tapped only after the presenter knows the guild, since a wallet without a
        // guild answers with the before-guild toast.
        MineTests.waitUntil(() -> ((CrashPresenter) wallet.getPresenter()).joinGuildId != 0);
        MineTests.allowTap();
        wallet.findViewById(R.id.tv_excharge_zuan).performClick();
        EditText amount = wallet.getWindow().getDecorView().findViewById(R.id.et_num);
        // 530 is more than the 500 earned and is refused with the over-amount toast; 500 then
        // converts all of it.
        amount.setText("530");
        wallet.getWindow().getDecorView().findViewById(R.id.tv_convert).performClick();
        assertEquals(wallet.getString(R.string.mine_amount_over), ShadowToast.getTextOfLatestToast());
        amount.setText("500");
        wallet.getWindow().getDecorView().findViewById(R.id.tv_convert).performClick();
        MineTests.waitUntil(() -> "0".equals(earnings.getText().toString()));
        // Earnings drop to 0 and the diamond balance becomes 500, one diamond for each unit
        // converted.
        assertEquals(500, HttpUtil.<HttpResponseUserCenter>getResponse("/userApi/user/getDetail",
                "{\"userId\":" + me + "}", HttpResponseUserCenter.class).getDataBean().getDiamond());
        controller.pause().stop().destroy();
    }
}
