/*
 * Prepares and launches a mini-game: it asks the server for the game's info, makes sure a shared
 * common resource pack and the game's own pack are downloaded and unzipped under the app's
 * internal files directory, then notifies a callback, joins a game room over the game socket, or
 * opens a detail screen. Control runs from getGameInfo, through an optional confirm to leave a
 * party or call, to the HTTP request, then getGameResource or downFile, mHandlerFile, an unzip on
 * a worker thread, and back to the handler. Fields such as gameInfoBean, dir, roomId, object and
 * hasDownSub carry state between these asynchronous steps. A marker file named after the pack
 * URL's last path segment plus ".aa" records which pack a folder was filled from.
 */
package com.ralrorex.happy.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.dialog.ConfirmWithIconDialog;
import com.ralrorex.happy.dialog.LoadingDialog;
import com.ralrorex.happy.event.CallEnd;
import com.ralrorex.happy.model.bean.game.response.HttpResponseGameInfo;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.game.DiZhuDetailActivity;
import com.ralrorex.happy.module.game.GameDetailActivity;
import com.ralrorex.happy.module.game.GameFlightDelActivity;
import com.ralrorex.happy.module.game.WoDiDetailActivity;
import com.ralrorex.happy.module.order.CallActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.bean.GameInfoBean;
import com.ralrorex.happy.network.socket.SocketGameDataBean;
import com.ralrorex.happy.service.CallAudioService;
import com.ralrorex.happy.socketmanager.WebSocketSocialGameClient;
import com.ralrorex.happy.socketmanager.WsManagerGameSocket;
import com.ralrorex.happy.tool.DownloadUtil;
import com.ralrorex.happy.tool.game.GameMessageManager;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.utils.ActivityUtil;
import com.ralrorex.happy.utils.FileUtils;
import com.ralrorex.happy.utils.IOUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class GameInManager {

    int gameCode;
    String headerPath;
    private String filePath;
    private Activity mActivity;
    LoadingDialog loadingDownDialog;
    private String className;
    public static GameInManager mGameInManager;
    private Object object;
    private int roomId;
    ConfirmNoTitleDialog confirmDialog;

    /**
     * Used only to delay the info request after the user agrees to leave a party or end a call.
     */
    Handler mHandler = new Handler();


    /**
     * Set once the common pack has been downloaded in this manager, so the later game-pack
     * progress starts at 80%.
     */
    private boolean hasDownSub = false;

    /**
     * Receives the download callbacks: what 0 carries the saved zip path, 1 is a failure and 11 is
     * a progress value. The no-argument Handler binds to the looper of the thread that built this
     * manager, so dialog and toast updates run there.
     */
    Handler mHandlerFile = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    //下载文件成功
                    String saveFile = msg.obj.toString();
                    // Unzipping happens off the handler's thread. Its result, and any exception,
                    // is captured in final locals and posted back, so every UI step after the
                    // unzip runs on the handler again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean unzipResult;
                            Exception unzipException = null;
                            try {
                                unzipResult = IOUtil.unzip(saveFile, dir);
                            } catch (Exception e) {
                                unzipResult = false;
                                unzipException = e;
                            }
                            final boolean res = unzipResult;
                            final Exception unzipError = unzipException;
                            mHandlerFile.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Rethrowing the captured exception sends it to the catch
                                        // below, which deletes the folder and shows the data-error
                                        // toast.
                                        if (unzipError != null) {
                                            throw unzipError;
                                        }
                                        if (res) {
                                            //删除压缩文件
                                            FileUtils.deleteFile(saveFile);
                                            // The folder path tells the two packs apart: after the
                                            // common pack is unzipped the game's own pack is
                                            // checked next, and only after the game pack is
                                            // unzipped does the game launch.
                                            if (dir != null && dir.contains("subgame")) {
                                                getGameResource();
                                            } else {
                                                hideDownLoading();
                                                updateDownProgress(100);
                                                jumpToGame(roomId, gameInfoBean.getGameCode());
                                            }
                                        } else {
                                            // On any failure the target folder, with its ".aa"
                                            // marker, is deleted, so the next attempt cannot
                                            // mistake a partial folder for a finished one.
                                            hideDownLoading();
                                            //删除目标文件夹
                                            FileUtils.deleteDir(dir);
                                            ToastUtil.show("解压失败");
                                        }
                                    } catch (Exception e) {
                                        hideDownLoading();
                                        //删除目标文件夹
                                        FileUtils.deleteDir(dir);
                                        ToastUtil.show("数据发生错误");
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }).start();
                    break;
                case 1:
                    //下载失败
                    hideDownLoading();
                    ToastUtil.show("下载失败");
                    //删除目标文件夹
                    FileUtils.deleteDir(dir);
                    break;
                case 11:
                    //progress
                    int progress = Integer.parseInt(msg.obj.toString());
                    Logger.e("progress==>" + progress);
                    // The two downloads share a single percentage: the common pack fills 0-80 and
                    // the game pack is floored at 80. For example, the common pack at 95 shows 80,
                    // and the game pack at 30 after a common download also shows 80.
                    if (dir != null && dir.contains("subgame")) {
                        if (progress >= 80) {
                            progress = 80;
                        }
                    } else {
                        if (hasDownSub) {
                            if (progress < 80) {
                                progress = 80;
                            }
                        }
                    }
                    updateDownProgress(progress);
                    break;
            }
        }
    };
    /**
     * Target folder of the download in progress; the handler reads it to choose the next step and
     * to know what to delete on failure.
     */
    private String dir;

    public GameInManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Both branches build a new manager, so each call replaces the shared instance with one bound
     * to the given activity and with fresh state.
     */
    public static GameInManager getInstance(Activity activity) {
        if (mGameInManager == null) {
            mGameInManager = new GameInManager(activity);
        } else {
            mGameInManager = new GameInManager(activity);
        }
        return mGameInManager;
    }

    public void showDownLoading() {
        // A new dialog is made on each call, and only the latest one is kept for hiding and
        // progress updates.
        loadingDownDialog = new LoadingDialog(mActivity, true);
        loadingDownDialog.show();
    }

    public void hideDownLoading() {
        if (loadingDownDialog != null){
            loadingDownDialog.dismiss();
        }

    }


    public void updateDownProgress(int progress) {
        if (loadingDownDialog != null)
            loadingDownDialog.tv_progress.setText(progress + "%");
    }

    /**
     * Entry point with a room id. The arguments are stored first, because the confirm dialog's
     * callback reads these fields later. While a party room is live or a call window is floating,
     * the user must confirm first.
     */
    public void getGameInfo(String className, int gameCode, int roomId, Object object) {
        this.roomId = roomId;
        this.gameCode = gameCode;
        this.className = className;
        this.object = object;
        if (NewRoomManager.getInstance().isLive() || CallAudioService.showCallFloat) {
            showConfirmDialog();
        } else {
            getGameInfo(className, gameCode, object);
        }
    }

    public void showConfirmDialog() {
        // The dialog is built once per manager and then reused. Its callback reads the fields when
        // it is clicked, so the latest game code, class name and object are used.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmNoTitleDialog(mActivity);
            confirmDialog.setCancelable(false);
            confirmDialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                @Override
                public void ok(int tag, Object data) {
                    if (CallAudioService.showCallFloat) {
                        // The call-state code sent depends on CallAudioService.action; either way
                        // a CallEnd event is posted so that the call screen can close.
                        if (CallAudioService.action == 3) {
                            ChatRoomManager.callState(CallActivity.userId, 4, CallActivity.phoneRoomId);
                        } else {
                            ChatRoomManager.callState(CallActivity.userId, 2, CallActivity.phoneRoomId);
                        }
                        EventBus.getDefault().post(new CallEnd());

                    } else {
                        NewRoomManager.getInstance().quitRoom();
                    }
                    // The info request starts one second after the quit or hang-up has been sent.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getGameInfo(className, gameCode, object);
                        }
                    }, 1000);


                }

                @Override
                public void cancel(int tag, Object data) {

                }
            });
        }
        String msg = "进入游戏需要先退出派对?";
        if (CallAudioService.showCallFloat) {
            msg = "进入游戏需要先结束语音电话?";
        }
        confirmDialog.show(R.id.dialog_exit, msg, null, null, null);
    }

    public void getGameInfo(String className, int gameCode, Object object) {
        getGameInfo(className, gameCode, true, object);
    }


    public void getGameInfo(String className, int gameCode, boolean show, Object object) {
        // A game code below 1 returns at once, with no loading dialog and no request.
        if (gameCode < 1) return;
        this.object = object;
        this.className = className;
        this.gameCode = gameCode;
        if (show)
            showDownLoading();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gameCode", gameCode);
        jsonObject.addProperty("userId", UserCache.userId);
        // Resource folders live under the app's internal files directory, and headerPath must be
        // set here before getGameResource builds paths from it.
        headerPath = mActivity.getFilesDir().getAbsolutePath(); //内部存储路径
        String urlHeadPath = "https://game-api.example";
        String requestUrl = urlHeadPath + "/gameApi/home/v2/getGameInformation";
        HttpUtil.doPost(requestUrl, jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // The HTTP callback may arrive off the UI thread, so parsing and every later
                // dialog or file step is moved to the activity's UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseGameInfo response = (HttpResponseGameInfo) HttpUtil.parseData(data, HttpResponseGameInfo.class);
                        gameInfoBean = response.getDataBean();
                        // Without game info or a common pack URL the launch stops here, even if
                        // the game's own pack is already present.
                        if (gameInfoBean != null && !TextUtils.isEmpty(gameInfoBean.getCommonUrl())) {
                            //判断是否需要请求通用资源
                            String commonUrl = headerPath + File.separator + "game" + File.separator + "subgame";
                            // Only the last path segment of the URL names the marker: a URL ending
                            // in /pack/common.zip gives the marker game/subgame/common.zip.ae… —
                            // game/subgame/common.zip.aa.
                            String[] split = gameInfoBean.getCommonUrl().split("/");
                            String fileName = split[split.length - 1];
                            String aaFileName = commonUrl + File.separator + fileName + ".aa";
                            // The local common pack is reused only if the folder exists, lists
                            // more than 3 entries, and has the marker for this exact URL; a
                            // changed URL changes the marker name and forces a new download.
                            if (com.module.tools.util.FileUtils.isFileExists(commonUrl) && com.module.tools.util.FileUtils.listFilesInDir(commonUrl) != null && com.module.tools.util.FileUtils.listFilesInDir(commonUrl).size() > 3 && com.module.tools.util.FileUtils.isFileExists(aaFileName)) {
                                //本地存在文件
                                getGameResource();
                            } else {
                                // The folder is cleared before the marker is written, so a pack
                                // from an older URL is never mixed with the new one.
                                com.module.tools.util.FileUtils.deleteDir(commonUrl);
                                //创建文件夹
                                FileUtils.createFileByDeleteOldFile(commonUrl + File.separator + "subgame.zip");
                                //记录状态
                                com.module.tools.util.FileUtils.createFileByDeleteOldFile(aaFileName);
                                hasDownSub = true;
                                //请求资源
                                downFile(gameInfoBean.getCommonUrl(), commonUrl, "subgame.zip");
                            }
                        } else {
                            hideDownLoading();
                            ToastUtil.show("获取数据失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDownLoading();
                        ToastUtil.show(error);
                    }
                });
            }
        });


    }

    public void getGameResource() {
        // The game's own pack is handled like the common pack, but it lives in game/game plus the
        // game code and needs more than 2 entries plus its marker to count as present.
        if (gameInfoBean != null && !TextUtils.isEmpty(gameInfoBean.getAssetsURL())) {
            //判断是否需要下载
            filePath = headerPath + File.separator + "game" + File.separator + "game" + gameInfoBean.getGameCode();

            String[] split = gameInfoBean.getAssetsURL().split("/");
            String fileName = split[split.length - 1];
            String aaFileName = filePath + File.separator + fileName + ".aa";
            if (com.module.tools.util.FileUtils.isFileExists(filePath) && com.module.tools.util.FileUtils.listFilesInDir(filePath) != null && com.module.tools.util.FileUtils.listFilesInDir(filePath).size() > 2 && com.module.tools.util.FileUtils.isFileExists(aaFileName)) {
                //本地存在文件
                updateDownProgress(100);
                hideDownLoading();
                // A pack already present skips the download and launches straight away with
                // progress shown as 100%.
                jumpToGame(roomId, gameInfoBean.getGameCode());
            } else {
                com.module.tools.util.FileUtils.deleteDir(headerPath + File.separator + "game" + File.separator + "game" + gameInfoBean.getGameCode());
                //创建文件夹
                FileUtils.createFileByDeleteOldFile(filePath + File.separator + gameInfoBean.getGameCode() + ".zip");
                //记录状态
                com.module.tools.util.FileUtils.createFileByDeleteOldFile(aaFileName);
                //请求资源
                downFile(gameInfoBean.getAssetsURL(), headerPath + File.separator + "game" + File.separator + "game" + gameInfoBean.getGameCode(), gameInfoBean.getGameCode() + ".zip");
            }
        } else {
            hideDownLoading();
            ToastUtil.show("获取数据失败");
        }

    }

    /**
     * 下载游戏资源
     */
    private void downFile(String urlPath, String finalDir, String fileName) {
        // The target folder is recorded before any check, so the handler and the failure path both
        // act on this folder.
        dir = finalDir;
        // Only URLs starting with "http" (which covers https) are fetched; any other value deletes
        // the folder and reports a failure.
        if (!urlPath.startsWith("http")) {
            hideDownLoading();
            //删除目标文件夹
            com.module.tools.util.FileUtils.deleteDir(finalDir);
            ToastUtil.show("游戏下载资源失败");
            Logger.d("游戏下载资源失败url==>" + urlPath);
            return;
        }
        // Each download callback is turned into a handler message, so the handler's thread does
        // all the follow-up work whatever thread DownloadUtil reports on.
        DownloadUtil.get().download(urlPath, finalDir, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Message msg = mHandlerFile.obtainMessage();
                msg.what = 0;
                // The zip path is rebuilt from the folder and file name rather than taken from the
                // File passed in.
                msg.obj = finalDir + File.separator + fileName;
                mHandlerFile.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {
                Message msg = mHandlerFile.obtainMessage();
                msg.what = 11;
                msg.obj = progress;
                mHandlerFile.sendMessage(msg);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Message msg = mHandlerFile.obtainMessage();
                msg.what = 1;
                msg.obj = e;
                mHandlerFile.sendMessage(msg);
            }
        });
    }


    /**
     * Filled from the info response; getGameResource and jumpToGame read its URLs, game code and
     * mode.
     */
    private GameInfoBean gameInfoBean;
    private GameInManagerCallback callback;
    /**
     * Passing this value as the object makes jumpToGame report through the callback instead of
     * joining a room or opening a screen.
     */
    public final static int KEY_DOWN_SIBGLE = 1;
    public final static int KEY_JUMP_GAME = 2;

    public interface GameInManagerCallback {
        void downResourceFinish();
    }

    public void setCallback(GameInManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * 跳转游戏界面
     */
    private void jumpToGame(int roomId, int gameCode) {
        hideDownLoading();
        // A non-null object takes priority over the room id: any non-null object skips both the
        // room join and the screen launch, and only the Integer KEY_DOWN_SIBGLE with a callback
        // set reports completion.
        if (object != null) {
            if (object instanceof Integer) {
                if ((int) object == KEY_DOWN_SIBGLE && callback != null) {
                    callback.downResourceFinish();
                }
            }
        } else if (roomId > 0) {
            // Joining needs an open game socket; without one the method returns after hiding the
            // loading dialog and does nothing else.
            if (WsManagerGameSocket.getInstance().ws == null || !WsManagerGameSocket.getInstance().ws.isOpen()) {
                return;
            }
            // The listener is set before joinRoom, so the start result for this join is handled by
            // the code here.
            WsManagerGameSocket.getInstance().ws.setOnGameCommListener(new WebSocketSocialGameClient.onGameCommListener() {
                @Override
                public void startGameResult(SocketGameDataBean dataBean) {
                    // Results are shown only while the activity is in the foreground: result 2
                    // opens the real-name prompt, 0 shows nothing, and any other result toasts the
                    // server's error text.
                    if (!ActivityUtil.isBackground(mActivity)) {
                        if (dataBean.getResult() == 2) {
                            showAuthDialog(dataBean.getError());
                        } else if (dataBean.getResult() == 0) {

                        } else {
                            ToastUtil.show(dataBean.getError());
                        }
                    }
                }

                @Override
                public void createRoomResult(SocketGameDataBean data) {

                }

                @Override
                public void gameMatchResult(SocketGameDataBean data) {

                }
            });
            GameMessageManager.joinRoom(gameCode, roomId);

        } else {
            // Without a room, three specific game codes open their own detail screens, and every
            // other code opens the generic GameDetailActivity.
            if (gameCode == 30051) {
                WoDiDetailActivity.start(mActivity, gameCode, gameInfoBean.getGameMode());
            } else if (gameCode == 30021) {
                GameFlightDelActivity.start(mActivity, gameCode, gameInfoBean.getGameMode());
            } else if (gameCode == 30101) {
                DiZhuDetailActivity.start(mActivity, gameCode);
            } else {
                GameDetailActivity.start(mActivity, gameCode, gameInfoBean.getGameMode());
            }
        }
    }

    /**
     * A new prompt is built on each call; confirming opens AuthActivity, and cancelling just
     * closes it.
     */
    private void showAuthDialog(String msg) {
        ConfirmWithIconDialog dialog = new ConfirmWithIconDialog(mActivity);
        dialog.setCallback(new ConfirmWithIconDialog.ConfirmWithIconDialogCallBack() {
            @Override
            public void ok(int tag, Object object) {
                AuthActivity.start(mActivity);
            }

            @Override
            public void cancel(int tag, Object object) {

            }
        });
        dialog.show(R.id.dialog_auth, R.drawable.auth_label_ic, "实名认证后才可进行该操作，快去认证吧！", null, "去认证", null);
    }

}
