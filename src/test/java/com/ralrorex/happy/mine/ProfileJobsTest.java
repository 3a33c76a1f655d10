/*
 * Each test registers users through MineTests, keeps their tokens and switches the app between
 * them with as(). It then opens UserInfoActivity, WalletActivity or the main screen on
 * Robolectric, and some setup is driven over a WebSocket client that writes binary frames. Every
 * controller recorded in screens and every Socket is closed in the @After method, so no test tears
 * them down itself. The helpers wait by polling the main looper through MineTests.waitUntil:
 * next() for a started activity, page() for a profile tab with a view, row() for a list's first
 * laid-out row, and viewers() for image viewers added over a screen.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.ImageViewerPopupView;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.mine.VisitorRecordActivity;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.module.mine.fragment.PersionFragment;
import com.ralrorex.happy.module.mine.fragment.ServerAppriseFragment;
import com.ralrorex.happy.module.mine.fragment.ServerFragment;
import com.ralrorex.happy.module.order.ServerDetailActivity;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.web.AgreementActivity;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.ralrorex.live.proto.c20001msg.C20001;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

import javax.net.ssl.SSLContext;

import server.TestServer;

/**
 * The profile's room, voice, pictures and tabs (the data tab's from the footprints); the wallet's
 * web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Login token per user id, filled by user(). It lets as() switch back to an earlier user
     * without registering again, and the wallet test compares the signed token with it.
     */
    private final HashMap<Integer, String> tokens = new HashMap<>();
    /**
     * Controllers from show() plus the main screen added by the data-tab test, all destroyed after
     * each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Each Socket adds itself here once connected, so closeAll can close it.
     */
    private final List<Socket> sockets = new ArrayList<>();

    @After
    public void closeAll() throws Exception {
        // ButterKnife takes clicks again once the main looper runs
        MineTests.allowTap();
        // setup() left each activity resumed, so it is moved through pause and stop before
        // destroy.
        screens.forEach(screen -> screen.pause().stop().destroy());
        sockets.forEach(WebSocketClient::close);
    }

    @Test
    public void joinsTheRoomTheViewedUserIsIn() throws Exception {
        // The host is registered first so that room() creates the room while the host is the
        // logged-in user.
        int host = user();
        int roomId = room();
        Socket hostApp = new Socket(host);
        // The host's socket sends the room id. The test waits for a frame with the same channel
        // and child to come back before switching users, so the profile is opened only after the
        // backend has answered.
        hostApp.send(20001, 1, C20001.C200011c2s.newBuilder().setRoomId(roomId).build().toByteArray());
        MineTests.waitUntil(() -> hostApp.frames.contains("20001/1"));
        // A second new user becomes the viewer, and its token is stored as well.
        as(user());
        UserInfoActivity profile = profile(host);
        // ll_play turns visible only once the profile's data has arrived; a click before that is
        // not tested.
        MineTests.waitUntil(() -> profile.findViewById(R.id.ll_play).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.ll_play).performClick();
        // The -1 default makes a missing room id extra fail the comparison.
        assertEquals(roomId, next(RoomActivity.class).getIntExtra(RoomActivity.EXTRA_ROOM_ID, -1));
    }

    @Test
    public void playsAndStopsTheVoiceIntro() throws Exception {
        String voice = "https://media.example/a.aac";
        int speaker = user();
        // The post runs while the speaker is logged in, so the 7-second voice is saved on the
        // speaker's profile.
        MineTests.post("/userApi/user/updateBase", "{\"heartVoice\":{\"fileUrl\":\"" + voice + "\",\"duration\":7}}");
        as(user());
        // The URL is registered as a clip of 7000 ms with no preparation delay, so the player the
        // profile creates for it has known media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(voice)),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every player the app makes, so the test can inspect the
        // first one's shadow state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        UserInfoActivity profile = profile(speaker);
        // The heart text ends with " 7''" only once the profile has loaded the voice, so the clip
        // is bound before the click.
        MineTests.waitUntil(() -> ((TextView) profile.findViewById(R.id.tv_heart)).getText().toString().endsWith(" 7''"));
        profile.findViewById(R.id.rl_heart).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        MineTests.allowTap();
        profile.findViewById(R.id.rl_heart).performClick();
        // The second click must take the same player to END, the state ShadowMediaPlayer gives a
        // released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void avatarAndBannerOpenTheImageViewer() throws Exception {
        // This user is registered directly with a nickname and icon and is only viewed, so it is
        // not in tokens. The unionId from nanoTime keeps each run's account new.
        int face = data("/userApi/account/regist", "{\"registType\":1,\"unionId\":\"u" + System.nanoTime()
                + "\",\"user\":{\"nickName\":\"Face\",\"iconUrl\":\"https://media.example/face.png\"}}").getAsJsonObject().get("userId").getAsInt();
        as(user());
        UserInfoActivity profile = profile(face);
        // Waiting for the name ensures the avatar and banner are bound before they are clicked.
        MineTests.waitUntil(() -> "Face".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        profile.findViewById(R.id.iv_head_portrait).performClick();
        viewers(profile, 1);
        // no backgrounds: the banner's one picture (in its pager) is the avatar
        ((ViewGroup) ((ViewGroup) profile.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        // The first viewer is still attached to the content view, so the banner click must raise
        // the count to 2.
        viewers(profile, 2);
    }

    @Test
    public void companionsServicesAndAppraisalsTabs() throws Exception {
        // The companion is now logged in, so the posts that follow act as the companion.
        int companion = user();
        MineTests.post("/userApi/play/auth", "{}");
        MineTests.post("/manageApi/review/decide", "{\"userId\":" + companion + ",\"pass\":1}");
        MineTests.post("/userApi/player/auth", "{\"skillType\":\"1\",\"iconURL\":\"a.png\",\"voiceURL\":\"a.aac\",\"skillDescribe\":\"Hi\"}");
        MineTests.post("/manageApi/review/decide", "{\"userId\":" + companion + ",\"pass\":1,\"skillType\":\"1\"}");
        MineTests.post("/userApi/play/service/manage/update", "{\"skillType\":\"1\",\"orderAmount\":\"10\"}");
        // Socket stamps every frame with the id given here, so it still acts for the companion
        // after the app switches to the buyer.
        Socket companionApp = new Socket(companion);
        // From here on the buyer is logged in, so the coupon, order and appraisal requests are the
        // buyer's.
        int buyer = user();
        // the buyer's diamonds come from a top-up that only test code paid
        TestServer.payTopUp(HttpUtil.getToken(), 1);
        // The first coupon offered for a skill-1 order of amount 10 is the one used in the order.
        int coupon = data("/userApi/player/order/coupon", "{\"skillType\":1,\"orderAmount\":10,\"couponType\":0}")
                .getAsJsonArray().get(0).getAsJsonObject().get("couponId").getAsInt();
        String orderNo = data("/orderApi/happy/pay/order", "{\"playUserId\":\"" + companion + "\",\"skillType\":\"1\",\"orderNum\":1,"
                + "\"couponId\":" + coupon + "}").getAsJsonObject().get("orderNo").getAsString();
        // The companion's socket sends op 1 and then op 3 for the order. The wait below counts two
        // replies on 10002/16.
        for (int op : new int[]{1, 3}) {
            companionApp.send(10002, 16, C10002.C1000216c2s.newBuilder().setOrderNo(orderNo).setOp(op).build().toByteArray());
        }
        MineTests.waitUntil(() -> companionApp.frames.stream().filter("10002/16"::equals).count() == 2);
        MineTests.post("/orderApi/happy/order/appraise", "{\"orderNo\":\"" + orderNo + "\",\"star\":4,\"appraise\":\"Great player\"}");
        // appraisals are listed to a viewer who is an approved companion too
        MineTests.post("/userApi/play/auth", "{}");
        MineTests.post("/manageApi/review/decide", "{\"userId\":" + buyer + ",\"pass\":1}");

        UserInfoActivity profile = profile(companion);
        View service = row(page(profile, ServerFragment.class).getView().findViewById(R.id.rv));
        // The price text is the amount set earlier, 10, followed by the server_price string.
        assertEquals("10" + profile.getString(R.string.server_price), ((TextView) service.findViewById(R.id.prices)).getText().toString());
        service.performClick();
        assertEquals("1", next(ServerDetailActivity.class).getStringExtra("skillType"));

        ServerAppriseFragment appraisals = page(profile, ServerAppriseFragment.class);
        View appraisal = row(appraisals.getView().findViewById(R.id.rv)).findViewById(R.id.tv_rate);
        assertEquals("Great player", ((TextView) appraisal).getText().toString());
        // a single page: nothing more to load
        assertEquals(1, appraisals.totalPage);
        // pageNum staying at 1 after loadMore shows that no page past totalPage is requested.
        appraisals.loadMore();
        assertEquals(1, appraisals.pageNum);
    }

    @Test
    public void dataTabShowsInfoGiftsBadgesAndGames() throws Exception {
        // The star is logged in, so the feedback, the achievement claim for achievement 1 and the
        // wearing of badge 1 are all the star's.
        int star = user();
        int roomId = room();
        MineTests.post("/manageApi/centerService/feedback", "{\"content\":\"nice app\"}");
        MineTests.post("/userApi/achievement/toGet", "{\"userId\":" + star + ",\"achievementId\":1}");
        MineTests.post("/userApi/badge/wear", "{\"badgeId\":1}");
        // From here on the viewer is logged in, so the question, the gift of 3 of gift 1 in the
        // star's room and the footprint are the viewer's.
        as(user());
        MineTests.post("/gameApi/questions/submitMustStandQuestions",
                "{\"labelCode\":\"4\",\"newProblem\":\"Sky?\",\"problemAnswer\":\"Blue\",\"wrongOne\":\"Red\"}");
        MineTests.post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":1,\"giftNum\":3,\"receiverIds\":[" + star + "]}");

        // the viewer's footprints, from the mine tab, open the star's profile
        MineTests.post("/userApi/visitor/save", "{\"toUserId\":" + star + "}");
        ActivityController<MainActivity> main = MineTests.mineTab();
        // The main screen is recorded so closeAll destroys it.
        screens.add(main);
        VisitorRecordActivity footprints = MineTests.open(main.get(), R.id.tv_mine_visitor, VisitorRecordActivity.class);
        // The viewer has visited only the star, so the first footprint row opens the star's
        // profile.
        row(footprints.findViewById(R.id.rv_item)).findViewById(R.id.iv_icon).performClick();
        // The profile is built from the started intent, so it carries the star's id from the
        // footprint.
        View data = page(show(UserInfoActivity.class, next(UserInfoActivity.class)), PersionFragment.class).getView();
        TextView info = data.findViewById(R.id.tv_info);
        ViewGroup badges = data.findViewById(R.id.ll_badge);
        // no game reports results to the stand-in: no recent games. The profile hands its data to
        // the tab in a 200 ms poll: the clock moves on while waiting
        MineTests.waitUntil(() -> {
            // idleFor advances the looper clock by 200 ms each round, so the profile's poll fires;
            // a plain idle would not move time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The check needs one gift entry and one worn badge whose image has loaded as a
            // BitmapDrawable. It also needs the game empty view shown and the info line starting
            // with the star's id, for example "ID 42 · ".
            return ((RecyclerView) data.findViewById(R.id.rv_gift)).getAdapter().getItemCount() == 1
                    && badges.getChildCount() == 1 && ((ImageView) badges.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                    && data.findViewById(R.id.tv_game_empty).getVisibility() == View.VISIBLE
                    && info.getText().toString().startsWith("ID " + star + " · ");
        });
    }

    @Test
    public void walletOpensItsSignedPagesAndTheTerms() throws Exception {
        int me = user();
        // A null intent is passed; the wallet here needs no extras.
        WalletActivity wallet = show(WalletActivity.class, null);
        // entries and pages are parallel arrays: clicking entries[i] must open the page named
        // pages[i].
        int[] entries = {R.id.tv_check, R.id.ll_recharge_more, R.id.tv_wallet_check_dou, R.id.tv_wallet_check_zuan};
        String[] pages = {"diamond", "money", "withdraw", "lezuan"};
        for (int i = 0; i < entries.length; i++) {
            MineTests.allowTap();
            wallet.findViewById(entries[i]).performClick();
            Uri url = Uri.parse(next(BrowserActivity.class).getStringExtra("url"));
            // With the query removed, the URL must be the fixed base followed by the page name,
            // for example ending in /apps/money for index 1.
            assertEquals("https://apps.wallet-app.example/apps/" + pages[i], url.buildUpon().clearQuery().build().toString());
            long signature = Long.parseLong(url.getQueryParameter("signature"));
            // The signature is a time in seconds and must lie within 60 of the current time. For
            // example, a signature of 1000 passes at 1030 and fails at 1061.
            assertEquals(System.currentTimeMillis() / 1000, signature, 60);
            // The data parameter is decrypted with the signature value as the first argument and
            // must yield JSON holding the user id and token.
            JsonObject signed = JsonParser.parseString(AESEncoder.decrypt(signature, url.getQueryParameter("data"))).getAsJsonObject();
            assertEquals(String.valueOf(me), signed.get("userId").getAsString());
            assertEquals(tokens.get(me), signed.get("token").getAsString());
        }
        MineTests.allowTap();
        wallet.findViewById(R.id.tv_user_agreement).performClick();
        // The 0 default makes a missing type extra fail against the expected 3.
        assertEquals(3, next(AgreementActivity.class).getIntExtra("type", 0));
    }

    /** A new logged-in user, the app's user now. */
    private int user() throws Exception {
        // login() overwrites the stored token, so it is copied into tokens while it is still the
        // current one.
        int id = MineTests.login();
        tokens.put(id, SharedPreferenceUtil.getString("login_token"));
        return id;
    }

    /** The screen the app started last, once it did. */
    private static Intent next(Class<?> screen) throws InterruptedException {
        // peekNextStartedActivity only looks, so the wait consumes nothing; getNextStartedActivity
        // then takes the intent, and the next call sees the one after it.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        MineTests.waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A new room of the app's user. */
    private static int room() throws Exception {
        // The room is saved under whoever is logged in at the time, and its id is read from the
        // response data.
        return data("/voiceApi/room/save", "{\"name\":\"Mine\",\"roomType\":1}").getAsJsonObject().get("roomId").getAsInt();
    }

    /**
     * Writes the same three values login() writes, so both the app and HttpUtil act as that user.
     * Only ids made through user() have a token here.
     */
    private void as(int id) {
        SharedPreferenceUtil.saveString("login_token", tokens.get(id));
        SharedPreferenceUtil.saveString("user_id", String.valueOf(id));
        UserCache.userId = id;
    }

    /**
     * A non-zero code fails with the server's msg as the message; otherwise the data string is
     * parsed as JSON.
     */
    private static JsonElement data(String path, String json) throws Exception {
        BaseHttpResponse answer = HttpUtil.doPost("https://api.example" + path, json, BaseHttpResponse.class);
        assertEquals(answer.msg, 0, answer.code);
        return JsonParser.parseString(answer.data);
    }

    /**
     * The user id goes in as a string extra under KEY_USER_ID.
     */
    private UserInfoActivity profile(int userId) {
        return show(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(UserInfoActivity.KEY_USER_ID, String.valueOf(userId)));
    }

    /**
     * Each controller is recorded so closeAll destroys the activity after the test.
     */
    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The profile's tab of that kind, once shown. */
    private static <T extends Fragment> T page(UserInfoActivity profile, Class<T> type) throws InterruptedException {
        // A tab can exist before its view is created, so the wait requires a non-null view as well
        // as the type.
        MineTests.waitUntil(() -> profile.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(profile.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The first row of list, once in (not the empty view). */
    private static View row(RecyclerView list) throws InterruptedException {
        MineTests.waitUntil(() -> {
            // Measuring and laying out on every round turns adapter items into child views even
            // without a drawn window.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // Only a data row holds tv_name, which tells it apart from the list's empty view.
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_name) != null;
        });
        return list.getChildAt(0);
    }

    /** Waits until count image viewers are shown over screen. */
    private static void viewers(Activity screen, int count) throws InterruptedException {
        // viewers() counts children of the content frame whose first child is an
        // ImageViewerPopupView.
        ViewGroup content = screen.findViewById(android.R.id.content);
        MineTests.waitUntil(() -> IntStream.range(0, content.getChildCount())
                .filter(i -> ((ViewGroup) content.getChildAt(i)).getChildAt(0) instanceof ImageViewerPopupView).count() == count);
    }

    /** A user's app on the room-and-chat socket: frames of int channel, short child, long user, long 1, body. */
    private class Socket extends WebSocketClient {
        /**
         * Written into every frame as the user field.
         */
        final int userId;
        /**
         * Copy-on-write because onMessage adds from the socket's thread while waitUntil reads on
         * the test thread.
         */
        final List<String> frames = new CopyOnWriteArrayList<>();

        Socket(int userId) throws Exception {
            super(URI.create("wss://game.example/visit"));
            this.userId = userId;
            setSocketFactory(SSLContext.getDefault().getSocketFactory());
            // connectBlocking returns after the handshake, so the first send below goes out on an
            // open connection.
            connectBlocking();
            sockets.add(this);
            // An empty 10000/0 frame is sent, and the constructor waits for 10000/1, so callers
            // can send as soon as it returns.
            send(10000, 0, new byte[0]);
            MineTests.waitUntil(() -> frames.contains("10000/1"));
        }

        void send(int channel, int child, byte[] body) {
            // 22 header bytes are 4 for the channel, 2 for the child and 8 each for the two longs.
            // flip sets the limit to what was written and the position to 0, so exactly header
            // plus body is sent.
            send(ByteBuffer.allocate(22 + body.length).putInt(channel).putShort((short) child).putLong(userId).putLong(1).put(body).flip());
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Only the first six bytes are read and kept as channel/child, for example "20001/1";
            // the rest of the frame is ignored.
            frames.add(bytes.getInt() + "/" + bytes.getShort());
        }

        /**
         * Text frames and lifecycle events play no part in the tests.
         */
        @Override public void onOpen(ServerHandshake h) { }
        @Override public void onMessage(String text) { }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception e) { }
    }
}
