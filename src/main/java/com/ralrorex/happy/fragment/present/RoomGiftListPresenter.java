package com.ralrorex.happy.fragment.present;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.fragment.view.IViewRoomGiftList;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * A gift grid page's presenter: the page gets its list from the gift panel, so there is nothing to load here.
 */
public class RoomGiftListPresenter extends ProgressPresenter<IViewRoomGiftList> {

    public RoomGiftListPresenter(AppCompatActivity activity, IViewRoomGiftList view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(@NonNull Intent intent) { }

    @Override
    public void onCreate(Bundle savedInstanceState, final Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() { }
}
