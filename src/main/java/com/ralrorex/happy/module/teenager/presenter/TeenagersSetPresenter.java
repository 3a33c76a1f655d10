/*
 * Turns teenager mode on or off. openTeenagerSet sends the user id and password as JSON under
 * "data" to a TeenagerSetLoader, and closeTeenagerSet sends the same to a TeenagerCloseLoader. The
 * success handlers, setTeenagerResult and closeTeenagerSuccess, then tell the view to show the
 * enabled (1) or disabled (0) layout. The type read from the launching intent is passed to the
 * view in onStart to pick the title text.
 */
package com.ralrorex.happy.module.teenager.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.TeenagerSet;
import com.ralrorex.happy.model.loader.TeenagerCloseLoader;
import com.ralrorex.happy.model.loader.TeenagerSetLoader;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.teenager.view.IViewTeenagersSetPwd;
import com.google.gson.JsonObject;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.Random;

/**
 * Describe: 青少年设置页面
 */
public class TeenagersSetPresenter extends ProgressPresenter<IViewTeenagersSetPwd> {

    public TeenagersSetPresenter(AppCompatActivity context, IViewTeenagersSetPwd view) {
        super(context, view);
    }

    /**
     * Holds the "type" extra. It stays 0 when the intent or its extras are missing, because the
     * field is assigned only inside that check.
     */
    public int type;

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {
        getView().setTitleContent(type);
    }

    /**
     * 开启青少年模式
     *
     * @param pwd
     */
    public void openTeenagerSet(String pwd) {
        Bundle args = new Bundle();
        JsonObject params = new JsonObject();
        params.addProperty("userId", Integer.valueOf(UserCache.userId));
        params.addProperty("teensPwd", pwd);
        args.putString("data", params.toString());
        // Opening and closing both use a Random seeded with 1000, so they request the same loader
        // id.
        initLoader(new Random(1000).nextInt(), args, new TeenagerSetLoader(getContext(), this));
    }

    /**
     * 开启青少年模式成功
     *
     * @param bean TeenagerSet
     */
    public void setTeenagerResult(TeenagerSet bean) {
        if (bean != null) {
            // A non-null result means the mode is now on. Any live room is left first, and only
            // then does the view switch to the enabled layout.
            if (NewRoomManager.getInstance().isLive()) {
                NewRoomManager.getInstance().quitRoom();
            }
            getView().updateMainMoudel(1);
        }
    }

    /**
     * 关闭青少年模式
     *
     * @param pwd
     */
    public void closeTeenagerSet(String pwd) {
        Bundle args = new Bundle();
        JsonObject params = new JsonObject();
        params.addProperty("userId", Integer.valueOf(UserCache.userId));
        params.addProperty("teensPwd", pwd);
        args.putString("data", params.toString());
        initLoader(new Random(1000).nextInt(), args, new TeenagerCloseLoader(getContext(), this));
    }

    /**
     * 关闭青少年模式成功
     */
    public void closeTeenagerSuccess() {
        getView().updateMainMoudel(0);
    }
}
