/*
 * Presenter for a rank view tied to IViewRankLast. It only passes construction and onCreate on to
 * ProgressPresenter, leaves intent parsing and onStart empty, and exposes public type and subType
 * fields that nothing here reads.
 */
package com.ralrorex.happy.module.rank.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.module.rank.view.IViewRankLast;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class RankLastPresenter extends ProgressPresenter<IViewRankLast> {

    public int type;
    public int subType;

    public RankLastPresenter(AppCompatActivity activity_, IViewRankLast view) {
        super(activity_, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedState, Intent intent) {
        super.onCreate(savedState, intent);
    }

    @Override
    public void onStart() {

    }
}
