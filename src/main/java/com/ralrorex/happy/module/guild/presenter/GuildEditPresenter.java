/*
 * Backs the guild edit screen. On creation it loads the guild's details and the current user's
 * member role for the guild named by the intent's "id" extra. It then lets the view save edits,
 * upload a new icon image, or dissolve the guild. Every request is a JSON POST built from
 * UserCache.userId and id. Each callback moves onto the UI thread with runOnUiThread before hiding
 * progress, toasting or calling the view. Saving finishes the activity and broadcasts
 * RefreshGuideInforEvent, dissolving hands control to finishAndResult, and an upload returns its
 * response data through uploadFileSuccess.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.RefreshGuideInforEvent;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuildInfo;
import com.ralrorex.happy.module.guild.view.IViewGuildEdit;
import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.utils.IOUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;
import com.module.tools.util.FileUtils;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

public class GuildEditPresenter extends ProgressPresenter<IViewGuildEdit> {

    /**
     * Guild identifier sent as guildId in every request here; doGetArgsFromIntent fills it from
     * the intent, and it is null if the "id" extra is absent.
     */
    public String id;

    public GuildEditPresenter(AppCompatActivity context_, IViewGuildEdit view) {
        super(context_, view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        id = intent.getStringExtra("id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // Both requests below read id, so doGetArgsFromIntent must already have stored it when
        // this runs, or guildId goes out as null.
        super.onCreate(savedInstanceState, intent);
        //获取公会信息
        getGuildInfo();
        //获取角色
        getMemberRole();
    }

    /**
     * Sends the edited name, icon and introduction for guild id in one update request; each
     * argument is added as given, so a null argument becomes a JSON null for that field rather
     * than being left out.
     */
    public void updateGuild(String guildName, String guildIcon, String introduce) {

        JsonObject json = new JsonObject();
        // userId goes out as a JSON number, while guildId below goes as the string taken from the
        // intent.
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        json.addProperty("guildIcon", guildIcon);
        json.addProperty("guildName", guildName);
        json.addProperty("introduce", introduce);
        HttpUtil.doPost("https://api.sample.example/userApi/guild/details/update", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                // The callback work is posted to the UI thread because it hides the progress view,
                // shows a toast and finishes the activity, all of which must run on the main
                // thread.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.help_submit_success));
                        // The screen closes first, and then RefreshGuideInforEvent is posted so
                        // other EventBus subscribers can reload the guild's details after the
                        // edit.
                        getView().getActivity_().finish();
                        EventBus.getDefault().post(new RefreshGuideInforEvent());
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                // A failure only hides progress and shows the error text passed to the callback;
                // no other view state is touched.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(err);
                    }
                });
            }
        });
    }

    //获取公会信息
    public void getGuildInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        HttpUtil.doPost("https://api.sample.example/userApi/guild/details/info", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // The response body is parsed into HttpReponseGuildInfo, and only its data
                        // bean is passed to the view.
                        HttpReponseGuildInfo httpReponseGuildInfo = HttpUtil.parseData(json, HttpReponseGuildInfo.class);
                        getView().setGuildInfo(httpReponseGuildInfo.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(err);
                    }
                });
            }
        });
    }

    /**
     * Compresses the chosen image and uploads the resulting file under the folder "header". After
     * the response arrives, the sevenle directory under FileUtils.getAvaliableFilePathNew is
     * deleted on both success and failure.
     */
    public void uploadFile(String path) {
        String filePathLine = IOUtil.compressImage(path);
        JsonObject json = new JsonObject();
        json.addProperty("folder", "header");
        HttpUtil.doUploadFile("https://api.sample.example/manageApi/files/uploadFile", json.toString(), filePathLine, new UploadCallback() {

            @Override
            public void onSuccess(String json) {
                // Unlike the other callbacks in this class, these check that the view and its
                // activity still exist before posting, so a response that arrives when either is
                // gone is dropped.
                if (getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UploadFileResponse response = JsonUtil.getBean(json, UploadFileResponse.class);

                            String dirPath = FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle";
                            FileUtils.deleteDir(dirPath);
                            // Only the data field of the upload response reaches the view; the
                            // success path does not call hideProgress here.
                            getView().uploadFileSuccess(response.data);

                        }
                    });
                }
            }

            @Override
            public void onFailure(int progress, String err) {
                if (getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String dirPath = FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle";
                            FileUtils.deleteDir(dirPath);
                            getView().hideProgress();
                            ToastUtil.show(err);
                        }
                    });
                }
            }
        });
    }

    //获取角色
    private void getMemberRole() {
        // Requests the current user's role in guild id. The reply is parsed with the same
        // HttpReponseGuildInfo type as the details request, and only its memberRole is read.
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        HttpUtil.doPost("https://api.sample.example/userApi/guild/member/role", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        HttpReponseGuildInfo httpReponseGuildInfo = HttpUtil.parseData(json, HttpReponseGuildInfo.class);
                        // The role value is passed unchanged to setJieSanVisibility; no mapping of
                        // roles happens in this class.
                        getView().setJieSanVisibility(httpReponseGuildInfo.getDataBean().memberRole);
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(err);
                    }
                });
            }
        });
    }

    //公会解散
    public void dissmissGuild() {
        // Dissolves guild id on the server. On success control passes to the view's
        // finishAndResult instead of the activity's finish, and, unlike updateGuild, no EventBus
        // event is posted.
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        HttpUtil.doPost("https://api.sample.example/userApi/guild/voiceRoom/dismiss", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show("解散成功");
                        getView().finishAndResult();
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(err);
                    }
                });
            }
        });
    }
}
