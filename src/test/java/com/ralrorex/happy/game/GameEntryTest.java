/*
 * Covers the game list, entering a game and joining a game room. The first test filters
 * GameListActivity by tab, taps a game so both its packages are downloaded and unpacked, checks
 * the hand-off intent and files, then confirms on the server that the game leads the recent list.
 * The second test logs into the game socket through WsManagerGameSocket, opens a room on the
 * server, and reaches it through GameDetailActivity and GameRoomActivity. It checks a missing
 * room's refusal, then takes a seat. The test object subscribes to EventBus only in the second
 * test, and @After unregisters it and closes any socket.
 */
package com.ralrorex.happy.game;

import static com.ralrorex.happy.game.GameTestSupport.logIn;
import static com.ralrorex.happy.game.GameTestSupport.open;
import static com.ralrorex.happy.game.GameTestSupport.post;
import static com.ralrorex.happy.game.GameTestSupport.tap;
import static com.ralrorex.happy.game.GameTestSupport.toastAfter;
import static com.ralrorex.happy.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.event.GameReconnectEvent;
import com.ralrorex.happy.module.game.GameDetailActivity;
import com.ralrorex.happy.module.game.GameListActivity;
import com.ralrorex.happy.module.game.GameRoomActivity;
import com.ralrorex.happy.module.game.WoDiDetailActivity;
import com.ralrorex.happy.socketmanager.WsManagerGameSocket;
import com.ralrorex.happy.tools.GameInManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.TestServer;

/**
 * The game list, entering a game (download, then the game's screen), and joining one of a game's
 * rooms over the game socket.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEntryTest {

    /**
     * Holds -1 until a GameReconnectEvent arrives. It is volatile because the event may be
     * delivered on another thread while waitFor polls it from the test thread.
     */
    private volatile int socketLogin = -1;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Subscribe
    public void onGameReconnect(GameReconnectEvent event) {
        // waitFor treats status 1 as a completed socket login.
        socketLogin = event.status;
    }

    @After
    public void close() throws Exception {
        GameTestSupport.closeAll();
        EventBus.getDefault().unregister(this);
        // ws stays null when no socket was opened, as in the first test. closeBlocking waits for
        // the close, so the next test starts without a connection.
        if (WsManagerGameSocket.getInstance().ws != null) {
            WsManagerGameSocket.getInstance().ws.closeBlocking();
        }
    }

    /**
     * Reads the name from an attached row, so the position must be laid out.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theGameListDownloadsAGameAndHandsOffToItsScreen() throws Exception {
        logIn();
        GameListActivity list = open(GameListActivity.class, null);
        LinearLayout tabs = list.findViewById(R.id.ll_tabs);
        RecyclerView games = list.findViewById(R.id.rv_game);
        // Four tabs, the first labelled 乐玩, and five games before any filter.
        waitFor("the tabs", () -> tabs.getChildCount() == 4);
        assertEquals("乐玩", ((TextView) tabs.getChildAt(0)).getText().toString());
        waitFor("every game", () -> games.getChildCount() == 5);
        // The fourth tab leaves two games with 飞行棋 first; the second tab leaves two with 谁是卧底
        // second.
        tap(tabs.getChildAt(3));
        waitFor("the card games", () -> games.getChildCount() == 2 && name(games, 0).equals("飞行棋"));
        tap(tabs.getChildAt(1));
        waitFor("the casual games", () -> games.getChildCount() == 2 && name(games, 1).equals("谁是卧底"));

        // 谁是卧底: both packages are downloaded and unpacked, then its own screen opens
        tap(games.getChildAt(1));
        // Peeking leaves the intent queued, so getNextStartedActivity below returns it.
        waitFor("the hand-off", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WoDiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(30051, next.getIntExtra("gameCode", 0));
        // Packages unpack under filesDir/game, into a shared subgame folder and a folder named
        // after the game code.
        File game = new File(list.getFilesDir(), "game");
        assertTrue(new File(game, "subgame/part4.txt").exists());
        assertTrue(new File(game, "game30051/part3.txt").exists());

        // entered: it leads the home tab's recent games
        assertTrue(post("/gameApi/home/getRecentlyGameList", "{}").data.startsWith("{\"list\":[{\"gameCode\":30051"));
    }

    @Test
    public void aGameRoomIsJoinedOverTheGameSocket() throws Exception {
        // logIn returns the user's id, which the final seat check looks for.
        int me = logIn();
        EventBus.getDefault().register(this);
        WsManagerGameSocket manager = WsManagerGameSocket.getInstance();
        // Clears ws so init() starts from no connection.
        manager.ws = null;
        manager.init();
        waitFor("the game socket login", () -> socketLogin == 1);
        String opened = post("/gameApi/room/open", "{\"gameCode\":30061}").data;
        // Strips every non-digit from data, so this works only when the room id is the only number
        // there; for example, 57 surrounded by other characters gives 57.
        int roomId = Integer.parseInt(opened.replaceAll("\\D", ""));

        Activity game = open(GameDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("gameCode", 30061));
        tap(game.findViewById(R.id.tv_rooms));
        // Tapping tv_rooms starts GameRoomActivity, and its queued intent is used to open it.
        GameRoomActivity rooms = open(GameRoomActivity.class, shadowOf(game).getNextStartedActivity());
        RecyclerView list = rooms.findViewById(R.id.rv_room);
        waitFor("the room", () -> list.getChildCount() == 1);
        // Each row shows its room as "ID: " followed by the number.
        assertEquals("ID: " + roomId, ((TextView) list.getChildAt(0).findViewById(R.id.ID)).getText().toString());

        // a room that isn't there is refused by the server
        assertEquals("房间不存在", toastAfter(() -> GameInManager.getInstance(rooms)
                .getGameInfo("GameEntryTest", 30061, roomId + 1000, null)));
        // Before this tap, getGameInfo with roomId + 1000, a room the server does not have, must
        // toast 房间不存在. The tap on the real row then asks to join.
        tap(list.getChildAt(0));
        // The seat counts as taken once the server's room list contains this user's id. post's
        // checked exception is wrapped because the condition cannot throw one.
        waitFor("the seat", () -> {
            try {
                return post("/gameApi/room/list", "{\"gameCode\":30061}").data.contains("\"userId\":" + me);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
