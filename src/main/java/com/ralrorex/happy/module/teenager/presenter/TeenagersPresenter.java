/*
 * Drives the teenager-mode settings screen. On each onResume it builds a request holding the user
 * id and restarts a UserSetLoader with it. setTeenager keeps a non-null UserSetBean in mUserSet
 * and passes it to the view. Changing the password does not go through a loader: updateTeenagerSet
 * posts the old and new passwords through HttpUtil and reports the outcome as a toast.
 */
package com.ralrorex.happy.module.teenager.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.loader.UserSetLoader;
import com.ralrorex.happy.module.teenager.view.IViewTeenagers;
import com.ralrorex.happy.network.bean.UserSetBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.Random;

/**
 * Describe: 青少年模式
 */
public class TeenagersPresenter extends ProgressPresenter<IViewTeenagers> {
    /**
     * Holds the last settings passed to setTeenager. It stays null until a non-null bean arrives,
     * and a later null bean leaves the previous value in place.
     */
    public UserSetBean mUserSet;

    public TeenagersPresenter(AppCompatActivity context, IViewTeenagers view) {
        super(context, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so settings are fetched again whenever
        // the screen comes back to the foreground.
        getUserSet();
    }

    /**
     * 获取用户设置信息
     */
    private void getUserSet() {
        Bundle args = new Bundle();
        JsonObject params = new JsonObject();
        params.addProperty("userId", Integer.valueOf(UserCache.userId));
        args.putString("data", params.toString());
        // This uses restartLoader, while the other teenager presenters call initLoader. The id
        // comes from a Random seeded with 10000, so it is the same on every resume.
        restartLoader(new Random(10000).nextInt(), args, new UserSetLoader(getContext(), this));
    }

    /**
     * 设置青少年模块
     *
     * @param userSetBean
     */
    public void setTeenager(UserSetBean userSetBean) {
        if (userSetBean != null) {
            this.mUserSet = userSetBean;
            getView().setData(userSetBean);
        }
    }

    /**
     * 修改青少年模块密码
     *
     * @param oldPwd
     * @param newPwd
     */
    public void updateTeenagerSet(String oldPwd, String newPwd) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", Integer.valueOf(UserCache.userId));
        params.addProperty("oldPwd", oldPwd);
        params.addProperty("newPwd", newPwd);
        HttpUtil.doPost("https://api.example/manageApi/teens/modifyPWD", params.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks move onto the UI thread with runOnUiThread before showing a
                // toast, so the toast is raised from the main thread whichever thread HttpUtil
                // calls back on.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.user_edit_success));
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure toast shows the message text exactly as HttpUtil passed it.
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

}
