/*
 * Resets the teenager-mode password. openTeenagerSet packs the current user id and the new
 * password into a JSON string under the "data" key of a Bundle, then hands it to a
 * TeenagerSetLoader through initLoader. The lifecycle hooks add nothing beyond the base
 * ProgressPresenter.
 */
package com.ralrorex.happy.module.teenager.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.loader.TeenagerSetLoader;
import com.ralrorex.happy.module.teenager.view.IViewTeenagersForgetPwd;
import com.google.gson.JsonObject;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.Random;

public class TeenagersForgetPresenter extends ProgressPresenter<IViewTeenagersForgetPwd> {

    public TeenagersForgetPresenter(AppCompatActivity context, IViewTeenagersForgetPwd view) {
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

    /**
     * 重置密码
     */
    public void openTeenagerSet(String pwd) {
        Bundle args = new Bundle();
        JsonObject params = new JsonObject();
        params.addProperty("userId", Integer.valueOf(UserCache.userId));
        params.addProperty("teensPwd", pwd);
        args.putString("data", params.toString());
        // The id comes from a Random seeded with 1000, so every call produces the same loader id.
        initLoader(new Random(1000).nextInt(), args, new TeenagerSetLoader(getContext(), this));
    }

}
