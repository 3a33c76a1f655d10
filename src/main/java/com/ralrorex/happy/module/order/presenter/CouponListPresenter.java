/*
 * Presenter for the coupon list screen that adds nothing to ProgressPresenter. It reads no intent
 * arguments, sends no requests, and its onCreate only calls the parent.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.module.order.view.IViewCouponList;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class CouponListPresenter extends ProgressPresenter<IViewCouponList> {
    public CouponListPresenter(AppCompatActivity context, IViewCouponList iView) {
        super(context, iView);
    }


    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);

    }

    @Override
    public void onStart() {

    }


}
