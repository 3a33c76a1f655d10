/*
 * Sends the app's HTTP requests through one shared OkHttp client and turns the server's JSON
 * replies into BaseHttpResponse beans. Callers first pass a Context and a login-invalid callback
 * to init, because toasts, package version lookups, the cache directory and asset reading all go
 * through that static context. POST and upload bodies pass through AESEncoder.encryptArgs, and
 * each request is tagged with token, version, platform, version name and language headers read
 * from preferences and package info. Each parsed reply has its data field replaced by
 * AESEncoder.decrypt of its signature and data. getResponse sits on top of the synchronous doPost
 * and turns server codes into toasts, the login-invalid callback or a null result, while the
 * callback variants enqueue the call and leave parsing to the caller, who can use parseData.
 */
package com.module.tools.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the client, token, version values and context are shared by the whole
 * process rather than per instance.
 */
public class HttpUtil {
    /**
     * Set by init and invoked by getResponse when the server answers with code 1010; if it was
     * left null, that code only shows the message.
     */
    public static LoginInvalidCallback callback;
    public static final String HOST_VOICE = "https://api.voicechat.example";
    public static final String HOST_WX = "https://api.weixin.qq.com";
    /**
     * Built lazily by getUnsafeOkHttpClient under the class lock on first use and reused for every
     * request after that.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Overwritten from preferences on every getToken call, so it only mirrors the last value read.
     */
    public static String token;
    /**
     * Scratch holder for the result of getLanguage, rebuilt on each call.
     */
    public static String sta;

    public static final String KEY_GAME_SOCKET_URL = "wss://api.voicechat.example/online";
    public static final String KEY_ROOM_CHAT_URL = "wss://api.voicechat.example/visit";
    /**
     * Must be set through init before any request, toast, version lookup or client construction,
     * since those dereference it directly.
     */
    private static Context context;
    /**
     * Minus one means not yet read; getVersionCode replaces it after the first successful package
     * lookup.
     */
    public static int versionCode = -1;
    public static String versionName;
    /**
     * Chosen once at class load; because isDebug returns false, the https host is the one used.
     */
    public static final String SHARE_SOCIAL_URL = isDebug() ? "http://www.sharehost.example/wx/download" : "https://apps.sharehost.example/wx/download";
    public static final String SHARE_URL = "http://www.sharehost.example/apps/share";

    /**
     * Fixed at false, so every debug-dependent choice in this class takes its release branch.
     */
    public static boolean isDebug() {
        return false;
    }


    /**
     * 微信登录
     */
    public static final String LOGINWITHWECHAT = HOST_VOICE + "/userApi/login/loginWithWeChat";
    /**
     * 刷新登录
     */
    public static final String RRESHLOGIN = HOST_VOICE + "/userApi/common/refreshLogin";

    /**
     * 修改密码
     */
    public static final String MODIFYPWD = HOST_VOICE + "/manageApi/teens/modifyPWD";
    /**
     * 获取徽章数量
     */
    public static final String BADGEList = HOST_VOICE + "/userApi/badge/num";
    /**
     * 等级全部领取
     */
    public static final String TOGETALL = HOST_VOICE + "/userApi/level/toGetAll";

    /**
     * 用户详情
     */
    public static final String USERDETAIL = HOST_VOICE + "/userApi/user/getDetail";
    /**
     * 房间关注
     */
    public static final String ROOMRELATE = HOST_VOICE + "/voiceApi/room/relation";
    /**
     * 点赞或取消点赞
     */
    public static final String GIVEORCANCELPRAISE = HOST_VOICE + "/postApi/post/giveOrCancelPraise";
    /**
     * 系统公告详情
     */
    public static final String getSystemNoticeInfo = HOST_VOICE + "/chatApi/notice/getSystemNoticeInfo";
    /**
     * 系统公告
     */
    public static final String SYSTEMNOTICE = HOST_VOICE + "/chatApi/notice/systemNotice";
    /**
     * 创建token
     */
    public static final String CREATEROOMTOKEN = HOST_VOICE + "/voiceApi/room/token/createToken";
    /**
     * 消耗背包
     */
    public static final String BACKPACKCONS = HOST_VOICE + "/orderApi/productBackpack/consumption";
    /**
     * 进入房间
     */
    public static final String ROOMIN = HOST_VOICE + "/voiceApi/room/in";
    /**
     * 退出房间
     */
    public static final String ROOMOUT = HOST_VOICE + "/voiceApi/room/out";
    /**
     * 群成员列表
     */
    public static final String UPGROUPINFOUSER = HOST_VOICE + "/chatApi/group/getGroupUserList";
    /**
     * 获取房间座位用户
     */
    public static final String SEATPERSON = HOST_VOICE + "/voiceApi/room/seatPerson";
    /**
     * 房间信息
     */
    public static final String ROOMBASE = HOST_VOICE + "/voiceApi/room/baseInfo";
    /**
     * 用户群列表
     */
    public static final String UserGroupList = HOST_VOICE + "/chatApi/group/getUserGroupList";

    /**
     * 开始广播
     */
    public static final String ROOMSTARTBROADCAST = HOST_VOICE + "/voiceApi/room/startBroadcast";
    /**
     * 刷新红点
     */
    public static final String FreshPoint = HOST_VOICE + "/userApi/common/refreshPoint";
    /**
     * 是否提示
     */
    public static final String ISTIP = HOST_VOICE + "/userApi/tip/isTip";

    /**
     * 背景列表
     */
    public static final String BACKGROUNDLIST = HOST_VOICE + "/voiceApi/room/getBackgrounds";
    /**
     * 结束广播
     */
    public static final String ENDBROADCAST = HOST_VOICE + "/voiceApi/room/endBroadcast";

    /**
     * 房间游戏规则
     */
    public static final String ROOMRULE = HOST_VOICE + "/gameApi/home/getGameInformation";
    /**
     * 房间设置
     */
    public static final String ROOMSET = HOST_VOICE + "/voiceApi/room/setting";
    /**
     * 动态列表
     */
    public static final String MOMENTLIST = HOST_VOICE + "/postApi/post/getMoments";
    /**
     * 礼物列表
     */
    public static final String GIFTLIST = HOST_VOICE + "/voiceApi/gift/getList";
    /**
     * 礼物数量列表
     */
    public static final String GETGIFTNUMLIST = HOST_VOICE + "/voiceApi/gift/getGiveNumList";
    /**
     * 礼物赠送
     */
    public static final String GIFTGIVE = HOST_VOICE + "/voiceApi/gift/give";
    /**
     * 礼物全送
     */
    public static final String GIFTALL = HOST_VOICE + "/voiceApi/gift/giveAll";
    /**
     * 优惠券
     */
    public static final String COUPONLIST = HOST_VOICE + "/voiceApi/gift/getUserCouponList";
    /**
     * 开启游戏房间
     */
    public static final String ROOMOPEN = HOST_VOICE + "/gameApi/room/open";
    /**
     * 红包抢夺
     */
    public static final String REDPACKET = HOST_VOICE + "/voiceApi/redPackets/rob";
    /**
     * 支付宝支付
     */
    public static final String ALIPAY = HOST_VOICE + "/orderApi/payment/aliPay/app";
    /**
     * 微信支付绑定
     */
    public static final String BINDPAY = HOST_VOICE + "/userApi/weChat/bindPay";

    /**
     * Built by appending its path to HOST_VOICE, like every endpoint constant here.
     */
    public static final String BINDLIST = HOST_VOICE + "/userApi/account/bindList";
    /**
     * 黑名单
     */
    public static final String PULLBLACK = HOST_VOICE + "/userApi/blacklist/pullBlack";
    /**
     * 游戏详情
     */
    public static final String GAMEINFO = HOST_VOICE + "/gameApi/home/v2/getGameInformation";
    /**
     * 发送游戏邀请
     */
    public static final String SENDGAMEINVATE = HOST_VOICE + "/gameApi/invite/sendGameInvite";
    /**
     * 最近游戏列表
     */
    public static final String GAMERECENT = HOST_VOICE + "/gameApi/home/getRecentlyGameList";
    /**
     * 游戏排行榜
     */
    public static final String GAMERANKING = HOST_VOICE + "/gameApi/home/gameRanking";
    /**
     * 提交游戏题目
     */
    public static final String SUBMITDRAW = HOST_VOICE + "/gameApi/questions/submitDrawingQuestions";
    /**
     * 提交游戏题目
     */
    public static final String MUSTSTAND = HOST_VOICE + "/gameApi/questions/submitMustStandQuestions";
    /**
     * 提交游戏题目
     */
    public static final String WHOISSPY = HOST_VOICE + "/gameApi/questions/submitWhoIsSpyQuestions";
    /**
     * 题目标签
     */
    public static final String QUESTIONSLABEL = HOST_VOICE + "/gameApi/questions/getQuestionsLabel";
    /**
     * 首页游戏列表
     */
    public static final String GETHOMEGAME = HOST_VOICE + "/gameApi/home/getHomeGameList";
    /**
     * 钻石换取金币
     */
    public static final String DIAMONDEXGOLE = HOST_VOICE + "/orderApi/payment/diamondExGold";

    /**
     * 广播资源
     */
    public static final String GETRESOURCES = HOST_VOICE + "/voiceApi/radio/getResources";

    /**
     * 更新播放次数
     */
    public static final String UPPLAYNUM = HOST_VOICE + "/voiceApi/radio/upPlayNum";

    /**
     * 话题列表
     */
    public static final String TOPICLIST = HOST_VOICE + "/postApi/topic/list";
    /**
     * 创建pk
     */
    public static final String CREATEPK = HOST_VOICE + "/voiceApi/pk/createPK";

    /**
     * 查询pk
     */
    public static final String FINDPK = HOST_VOICE + "/voiceApi/pk/getPK";
    /**
     * pk投票
     */
    public static final String POOLPK = HOST_VOICE + "/voiceApi/pk/poll";
    /**
     * 朋友列表
     */
    public static final String FRIENDROSTER = HOST_VOICE + "/userApi/friend/roster";
    /**
     * 转让群主
     */
    public static final String HANDOVERADMIN = HOST_VOICE + "/chatApi/group/handOverGroupAdmin";
    /**
     * 修改群等级
     */
    public static final String UPGRADEGROUP = HOST_VOICE + "/chatApi/group/upgradeGroupGrade";
    /**
     * 修改群信息
     */
    public static final String UPGROUPINFO = HOST_VOICE + "/chatApi/group/updGroupInfo";
    /**
     * 清除全部聊天信息
     */
    public static final String EMPTYUSERSETTING = HOST_VOICE + "/chatApi/chat/emptyChatMessage";
    /**
     * 邀请进群
     */
    public static final String ADDGROUP = HOST_VOICE + "/chatApi/group/inviteJoinGroup";
    /**
     * 离开群聊
     */
    public static final String LEAVELGROUP = HOST_VOICE + "/chatApi/group/leaveGroupChat";
    /**
     * 删除群公告
     */
    public static final String DELETENOTICE = HOST_VOICE + "/chatApi/notice/deleteNotice";
    /**
     * 公告列表
     */
    public static final String GETNOTICELIST = HOST_VOICE + "/chatApi/notice/getNoticeList";
    /**
     * 踢出群
     */
    public static final String DELETEGROUPUSER = HOST_VOICE + "/chatApi/group/deleteGroupUser";
    /**
     * 表情
     */
    public static final String ENJOYCHAT = HOST_VOICE + "/chatApi/emoticon/get";
    /**
     * 创建群
     */
    public static final String CREATEGROUP = HOST_VOICE + "/chatApi/group/newGroupChat";
    /**
     * 通用标签
     */
    public static final String COMMONLABEL = HOST_VOICE + "/userApi/common/label";
    /**
     * 删除评论
     */
    public static final String DELETECOMMENTANDRELY = HOST_VOICE + "/postApi/post/deleteCommentAndReply";
    /**
     * 删除朋友圈
     */
    public static final String DELETEPOST = HOST_VOICE + "/postApi/post/deletePost";
    /**
     * 群消息设置
     */
    public static final String CHATGROUPSETTING = HOST_VOICE + "/chatApi/notice/updateNoticeSetting";
    /**
     * 用户群设置
     */
    public static final String CREATEGROUPSET = HOST_VOICE + "/chatApi/group/getUserGroupSetting";
    /**
     * 添加好友
     */
    public static final String ADDFRIEND = HOST_VOICE + "/userApi/friend/makeFriend";
    /**
     * 陌生人
     */
    public static final String GETSTRANGER = HOST_VOICE + "/userApi/user/getStrangerDetail";
    /**
     * 个人中心
     */
    public static final String PEOPLECENTER = HOST_VOICE + "/userApi/user/getDetail";
    /**
     * 用户基本信息
     */
    public static final String GETUSERBASE = HOST_VOICE + "/userApi/user/getBase";
    /**
     * 屏蔽朋友圈
     */
    public static final String SHIELDPOST = HOST_VOICE + "/postApi/post/shield";


    /**
     * 修改群管理员
     */
    public static final String UPDATEGROUPADMIN = HOST_VOICE + "/chatApi/group/updateGroupAdmin";

    /**
     * 徽章墙
     */
    public static final String BADELIST = HOST_VOICE + "/userApi/badge/list";

    /**
     * 徽章配戴
     */
    public static final String WEARLIST = HOST_VOICE + "/userApi/badge/wearBadgeList";
    /**
     * 用戶周围好友
     */
    public static final String NERABYLIST = HOST_VOICE + "/userApi/user/nearbyList";
    /**
     * 商品列表
     */
    public static final String GOODLIST = HOST_VOICE + "/orderApi/gameProp/goodsList";
    /**
     * 道具商店分类
     */
    public static final String GAMEPROPLIST = HOST_VOICE + "/orderApi/gameProp/storeCategory";
    /**
     * 背包
     */
    public static final String BACKPACK = HOST_VOICE + "/orderApi/gameProp/backpack";

    /**
     * 邀请记录
     */
    public static final String INVITERECORD = HOST_VOICE + "/userApi/invite/record";
    /**
     * 活动列表
     */
    public static final String GETACTIVITY = HOST_VOICE + "/activityApi/activity/list";

    /**
     * 活动弹窗
     */
    public static final String GETACTIVITYPOP = HOST_VOICE + "/activityApi/activity/popups";
    /**
     * 我的奖励
     */
    public static final String MYREWARD = HOST_VOICE + "/userApi/invite/myReward";
    /**
     * 邀请奖励领取
     */
    public static final String INVITETOGET = HOST_VOICE + "/userApi/invite/toGet";

    /**
     * Shortcut that always asks for toasts on failure, so it returns null for any server code
     * other than zero.
     */
    public static <T extends BaseHttpResponse> T getResponse(String subUrl, String args, Class clz) {
        return getResponse(subUrl, args, clz, true);
    }

    /**
     * Prefixes subUrl with HOST_VOICE and posts args synchronously, blocking the calling thread
     * until the reply is parsed. Traced by code: 0 returns the response; 1010 shows its message,
     * fires the callback, then returns null when isNeedTip is true or the response when false; any
     * other code with isNeedTip shows its message and returns null.
     */
    public static <T extends BaseHttpResponse> T getResponse(String subUrl, String args, Class clz, boolean isNeedTip) {
        String url = HOST_VOICE + subUrl;
        T response = null;
        try {
            response = doPost(url, args, clz);
        } catch (Exception e) {
            // Showing the toast is itself guarded so an error while reporting never escapes to the
            // caller.
            try {
                ToastUtil.show(context.getString(R.string.response_error));
            } catch (Exception ignored) {
            }
            return response;
        }
        // doPost returns null for non-200 replies, so reading response.code here throws and the
        // catch below returns that null without a second toast.
        try {
            // Code 1010 is the only case that triggers the callback; its message is shown here,
            // which is why the isNeedTip branch below skips showing it again.
            if (response.code == 1010) {
                ToastUtil.show(response.msg);
                if (callback != null) {
                    callback.loginInvalid();
                }
            }
        } catch (Exception e) {
            // 无响应结果时直接返回
            return response;
        }

        // Only with isNeedTip does a non-zero code become null; without it the caller gets every
        // parsed response and must check code itself.
        if (isNeedTip) {
            if (response.code == 0) {
                return response;
            } else {
                if (response.code != 1010) {
                    ToastUtil.show(response.msg);
                }
                return null;
            }
        }
        return response;
    }

    /**
     * Must run before any other method; both values are stored statically and replace any earlier
     * ones.
     */
    public static void init(Context context, LoginInvalidCallback callback) {
        HttpUtil.callback = callback;
        HttpUtil.context = context;
    }

    public static String doGet(String url) throws Exception {
        return doGet(url, true);
    }

    /**
     * Sends the stored token as a header but none of the version, platform or language headers
     * that POSTs carry, and the body comes back as the raw string without any decryption.
     */
    public static String doGet(String url, boolean isSync) throws Exception {
        Request request = new Request.Builder()
                .addHeader("token", getToken())
                .url(url)
                .get()
                .build();

        Call call = getDefaultOkHttp(url).newCall(request);
        // Synchronous mode returns the body only for exactly status 200; any other status, even
        // another 2xx, closes the response, shows the network error toast with the status number
        // appended when the network is up, and returns null.
        if (isSync) {
            Response response = call.execute();
            if (200 == response.code()) {
                String resultStr = response.body().string();
                Logger.d("HttpUtils===>resultStr=" + resultStr);
                return resultStr;
            } else {
                response.close();
                if (!NetWorkUtil.isNetworkAvailable()) {
                    ToastUtil.show(context.getString(R.string.net_error));
                } else {
                    ToastUtil.show(context.getString(R.string.net_error) + response.code());
                }
            }
        } else {
            // In this mode the call still runs on the calling thread; its response is closed
            // unread and null is returned.
            call.execute().close();
        }
        return null;
    }

    /**
     * Unlike the other requests this adds no headers, not even the token, and the callback
     * receives OkHttp's raw response on OkHttp's dispatcher thread.
     */
    public static void doGet(String url, Callback responseCallback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = getDefaultOkHttp(url).newCall(request);
        call.enqueue(responseCallback);
    }


    public static <T extends BaseHttpResponse> T doPost(String url, String jsonObj, Class clz) throws Exception {
        return doPost(url, jsonObj, true, clz);
    }

    /**
     * An empty or null jsonObj is sent as the encrypted form of an empty string with no media
     * type, so no JSON Content-Type is declared; otherwise the encrypted JSON string is posted as
     * application/json in UTF-8.
     */
    public static <T extends BaseHttpResponse> T doPost(String url, String jsonObj, boolean isSync, Class clz) throws Exception {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        if (TextUtils.isEmpty(jsonObj)) {
            jsonObj = "";
            mediaType = null;
        }
        Logger.d("url===>" + url);
        Logger.d("arg===>" + jsonObj);
        RequestBody requestBody = RequestBody.create(mediaType, AESEncoder.encryptArgs(jsonObj));
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", TextUtils.isEmpty(getToken()) ? "" : getToken())
                .addHeader("version", String.valueOf(getVersionCode()))
                .addHeader("platform", "Android")
                .addHeader("version_name", getVersionName())
                .addHeader("Accept-Language", getLanguage())
                .post(requestBody)
                .build();
        // Logs a copy of the headers with token removed; the request itself still sends the token.
        Logger.d("header===>" + request.headers().newBuilder().removeAll("token").build().toString());
        Call call = getDefaultOkHttp(url).newCall(request);
        if (isSync) {
            Response response = call.execute();
            // Only status 200 is parsed; the bean type comes from clz and is cast to T unchecked,
            // so a clz that does not match the caller's expected type shows up as a
            // ClassCastException at the call site.
            if (200 == response.code()) {
                String resultStr = response.body().string();
                Logger.d("HttpUtils===>resultStr=" + resultStr);
                T t = (T) JsonUtil.getBean(resultStr, clz);
                // Replaces the encrypted data field with its decrypted form using the signature
                // from the same reply, so callers of this path only see decrypted data.
                t.data = AESEncoder.decrypt(t.signature, t.data);
                Logger.d("HttpUtils===>resultStr=" + JsonUtil.getJson(t));
                return t;
            } else {
                response.close();
                if (!NetWorkUtil.isNetworkAvailable()) {
                    ToastUtil.show(context.getString(R.string.net_error));
                } else {
                    ToastUtil.show(context.getString(R.string.net_error) + response.code());
                }
            }
        } else {
            // As in doGet, the call still blocks here; the response is closed unread and null is
            // returned.
            call.execute().close();
        }
        return null;
    }

    /**
     * A null body drops the request and the callback is never invoked, while an empty string is
     * still encrypted and sent with the JSON media type, unlike the synchronous doPost.
     */
    public static void doPost(String url, String jsonObj, Callback responseCallback) {
        if (jsonObj == null) {
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        Logger.d("doPost url==>" + url);
        Logger.d("doPost arg==>" + jsonObj);
        RequestBody requestBody = RequestBody.create(mediaType, AESEncoder.encryptArgs(jsonObj));
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", TextUtils.isEmpty(getToken()) ? "" : getToken())
                .addHeader("version", String.valueOf(getVersionCode()))
                .addHeader("platform", "Android")
                .addHeader("version_name", getVersionName())
                .addHeader("Accept-Language", getLanguage())
                .post(requestBody)
                .build();
        // As in the synchronous path, token is stripped only from the logged copy.
        Logger.d("doPost header==>" + request.headers().newBuilder().removeAll("token").build().toString());
        Call call = getDefaultOkHttp(url).newCall(request);
        call.enqueue(responseCallback);
    }

    /**
     * Posts a multipart form whose text fields come from the top-level keys of restParams and
     * whose single file part is named file; if either argument is null the request is dropped
     * without calling the callback.
     */
    public static void doUploadFile(String url, String restParams, String filePath, Callback responseCallback) {
        if (restParams == null || filePath == null) {
            return;
        }
        Logger.d("doPost url==>" + url);
        Logger.d("doPost arg==>" + restParams);

        File params = null;
        try {
            // filePath is URL-decoded first, so "/sdcard/my%20pic.jpg" becomes "/sdcard/my
            // pic.jpg"; a plus sign also turns into a space.
            String decode = URLDecoder.decode(filePath, "UTF-8");
            params = new File(decode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Each key becomes a form field through getString, which turns numbers and booleans into
        // text, e.g. {"id":5} adds field id with value "5". If restParams is not valid JSON, no
        // fields are added and the file is still sent.
        try {
            JSONObject jsonObject = new JSONObject(restParams);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                builder.addFormDataPart(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //发送的文件
        builder.addFormDataPart("file", params.getName(),
                RequestBody.create(null, params));
        //构建请求体
        MultipartBody requestBody = builder.build();

        // Carries the same header set as doPost, built again here because the multipart body needs
        // its own request.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", TextUtils.isEmpty(getToken()) ? "" : getToken())
                .addHeader("version", String.valueOf(getVersionCode()))
                .addHeader("platform", "Android")
                .addHeader("version_name", getVersionName())
                .addHeader("Accept-Language", getLanguage())
                .post(requestBody)
                .build();
        Call call = getDefaultOkHttp(url).newCall(request);
        call.enqueue(responseCallback);
    }

    /**
     * Equivalent to the callback doPost with an empty string, so an encrypted empty body with the
     * JSON media type is sent.
     */
    public static void doPost(String url, Callback responseCallback) {
        doPost(url, "", responseCallback);
    }

    /**
     * Checked exception with the four usual constructors, each passing its arguments straight to
     * Exception.
     */
    public static class SevenLeException extends Exception {
        public SevenLeException() {
        }

        public SevenLeException(String message) {
            super(message);
        }

        public SevenLeException(String message, Throwable cause) {
            super(message, cause);
        }

        public SevenLeException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * url is ignored; every request shares the single client from getUnsafeOkHttpClient.
     */
    public static OkHttpClient getDefaultOkHttp(String url) {
        return getUnsafeOkHttpClient();
    }

    /**
     * Builds a TLS socket factory whose server checks come from MyX509TrustManager, with default
     * key managers and a fresh SecureRandom.
     */
    private static SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        //获取SSLContext实例
        SSLContext sslc = SSLContext.getInstance("TLS");

        //初始化，使用自定义的证书校验
        sslc.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());

        SSLSocketFactory socketFactory = sslc.getSocketFactory();

        return socketFactory;

    }

    /**
     * Reads login_token from preferences on every call, so a token stored after login is picked up
     * by the next request without further setup.
     */
    public static String getToken() {
        token = SharedPreferenceUtil.getString("login_token");
        return token;
    }

    /**
     * Caches the version code after the first lookup; if the package lookup fails, the value stays
     * -1, that is what the caller receives (and what the version header then carries), and the
     * lookup is tried again next call.
     */
    public static int getVersionCode() {
        if (versionCode == -1) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Cached like the version code, but the empty check means a missing or empty name is looked up
     * again on each call.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Builds the Accept-Language value from the stored key_language: "en" becomes "en_US", and any
     * other stored code, such as "zh", becomes "zh_CN".
     */
    public static String getLanguage() {
        sta = SharedPreferenceUtil.getString("key_language");
        if (sta.equals("en")) {
            sta += "_US";
        } else {
            sta += "_CN";
        }
        return sta;
    }

    /**
     * Forces cache-only when the device is offline: OkHttp then returns a stored response if one
     * exists, or answers 504 itself without touching the network; online requests pass through
     * unchanged.
     */
    public static class CacheInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            if (!NetWorkUtil.isNetworkAvailable(context))
                builder.cacheControl(CacheControl.FORCE_CACHE);
            return chain.proceed(builder.build());
        }
    }

    /**
     * Accepts a server chain only if it is non-empty, the auth type is exactly ECDHE_RSA, the
     * platform trust managers accept it, and the leaf certificate's public key, subject and issuer
     * all match a certificate bundled in the app's assets.
     */
    public static class MyX509TrustManager implements X509TrustManager {
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain == null) {
                throw new CertificateException("checkServerTrusted: X509Certificate array is null");
            }

            if (!(chain.length > 0)) {
                throw new CertificateException("checkServerTrusted: X509Certificate is empty");
            }

            // Any other key exchange, such as ECDHE_ECDSA, is rejected before any certificate is
            // examined.
            if (!(null != authType && authType.equals("ECDHE_RSA"))) {
                throw new CertificateException("checkServerTrusted: AuthType is not ECDHE_RSA");
            }

            // 检查服务器端是否是可信的
            try {
                //用用系统自带的验证方法检查一遍是不是可以对应的上
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                // A null KeyStore makes the factory load the system default trust store; every
                // resulting trust manager must accept the chain, and a rejection propagates as a
                // CertificateException.
                tmf.init((KeyStore) null);
                for (TrustManager trustManager : tmf.getTrustManagers()) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }

            String pk = "";
            String subjectDB = "";
            String subjectServer = "";
            String issuerDB = "";
            X509Certificate cert = null;
            //获取保存在本地的服务器证书
            try {
                // Loads the bundled certificate from assets and records its public key as a hex
                // string plus its subject and issuer names for the comparisons below.
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                InputStream in = context.getAssets().open("user.didiyuyin.cer");//读取证书
                cert = (X509Certificate) certificateFactory.generateCertificate(in);
                in.close();
                // Signum 1 makes BigInteger read the encoded key bytes as unsigned, so leading
                // zero bytes drop out of the hex; the server key below goes through the same
                // conversion, so both strings stay comparable.
                pk = new BigInteger(1, cert.getPublicKey().getEncoded()).toString(16);
                //获取本地证书的主题和颁发者
                subjectDB = cert.getSubjectDN().getName();
                issuerDB = cert.getIssuerDN().getName();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //获取服务器传回来的证书
            X509Certificate cert1 = chain[0];
            // Only the first, leaf certificate of the chain is compared against the bundled one.
            PublicKey publicKey = cert1.getPublicKey();
            String pk1 = new BigInteger(1, publicKey.getEncoded()).toString(16);
            // The key check comes first; subject and issuer are compared only when the keys match,
            // and each mismatch throws its own message.
            if (!pk.equals(pk1)) {
                throw new CertificateException("server's PublicKey is not equals to client's PublicKey");
            } else {
                subjectServer = cert1.getSubjectDN().getName();
                String issuerServer = cert1.getIssuerDN().getName();
                if (!subjectDB.equals(subjectServer)) {
                    throw new CertificateException("server's subject is not equals to client's subject");
                }
                if (!issuerDB.equals(issuerServer)) {
                    throw new CertificateException("server's issuser is not equals to client's issuser");
                }
            }

        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Parses a raw body into the bean type given by type and decrypts its data the same way as the
     * synchronous doPost; meant for bodies received through the callback variants, which leave
     * parsing to the caller.
     */
    public static <T extends BaseHttpResponse> T parseData(String respBody, Type type) {
        T t = (T) JsonUtil.getBean(respBody, type);
        t.data = AESEncoder.decrypt(t.signature, t.data);
        return t;
    }

    /**
     * Creates the shared client on the first call; being synchronized, concurrent first calls
     * build it only once, and later calls return the same instance. It needs the context from init
     * for the cache directory.
     */
    private static synchronized OkHttpClient getUnsafeOkHttpClient() {
        try {
            if (okHttpClient == null) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                //设置拦截的等级
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                // 使用系统默认的证书和主机名校验
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Sets 30-second connect, read and write timeouts, turns off automatic retry on
                // connection failure, keeps a response cache under files/okhttp_cache capped at 5
                // * 1024 * 1024 = 5,242,880 bytes, and negotiates only HTTP/1.1.
                builder.connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false)
                        .cache(new Cache(new File(context.getFilesDir(), "okhttp_cache"), 5 * 1024 * 1024))
                        .eventListener(new EventListener() {
                            @Override
                            public void responseBodyStart(Call call) {
                                super.responseBodyStart(call);
                            }
                        })
                        .protocols(Collections.singletonList(Protocol.HTTP_1_1));
                okHttpClient = builder.build();
            }

        } catch (Exception e) {
            // Any construction error is rethrown unchecked, so callers such as getDefaultOkHttp
            // need not declare checked exceptions.
            throw new RuntimeException(e);
        }
        return okHttpClient;
    }
}
