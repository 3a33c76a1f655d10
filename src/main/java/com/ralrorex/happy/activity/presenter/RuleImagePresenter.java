/*
 * Presenter for a rule image screen that does no work of its own. It reads no intent arguments,
 * starts no requests, and leaves onCreate to the ProgressPresenter base.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.module.game.view.IViewRuleImage;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class RuleImagePresenter extends ProgressPresenter<IViewRuleImage> {

    public RuleImagePresenter(AppCompatActivity context, IViewRuleImage iView){
        super(context, iView);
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

    
}
