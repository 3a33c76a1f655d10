/*
 * Asks for the gift panel's two lists by starting loaders that are given this presenter.
 * setGiftData and setGiftPopup hand a loaded RoomGiftListBean to the popup's showGifts, tagged
 * TYPE_GIFT or TYPE_BAG so the popup knows which list it got.
 */
package com.ralrorex.happy.fragment.present;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.module.uiframe.presenter.impl.ProgressPresenter;
import com.module.uiframe.view.IViewProgress;
import com.ralrorex.happy.model.loader.RoomGiftLoader;
import com.ralrorex.happy.model.loader.RoomGiftPopupLoader;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.ralrorex.happy.view.popup.RoomGiftPopup;

import java.util.Random;

/**
 * Loads the gift panel's lists: the catalog (RoomGiftLoader) and the user's bag (RoomGiftPopupLoader).
 */
public class RoomGiftPresenter extends ProgressPresenter<IViewProgress> {

    /**
     * The panel that every loaded list is passed to.
     */
    private final RoomGiftPopup mPopup;

    public RoomGiftPresenter(AppCompatActivity activity, IViewProgress view, RoomGiftPopup popup) {
        super(activity, view);
        mPopup = popup;
    }

    @Override
    public void doGetArgsFromIntent(@NonNull Intent intent) { }

    @Override
    public void onStart() { }

    /** The catalog's gifts of a type. */
    public void getGiftList(int type) {
        JsonObject jo = new JsonObject();
        // The body is a JSON string such as {"type":2}, passed under the bundle key "data".
        jo.addProperty("type", type);
        Bundle bundle = new Bundle();
        bundle.putString("data", jo.toString());
        // Each call draws a loader id from 0 to 9999.
        restartLoader(new Random().nextInt(10000), bundle, new RoomGiftLoader(getContext(), this));
    }

    /** The gifts in the user's bag. */
    public void getBagList() {
        Bundle bundle = new Bundle();
        // The bag request sends an empty JSON object, {}.
        bundle.putString("data", new JsonObject().toString());
        restartLoader(new Random().nextInt(10000), bundle, new RoomGiftPopupLoader(getContext(), this));
    }

    public void setGiftData(RoomGiftListBean bean) {
        // A catalog list is shown as the gift list.
        mPopup.showGifts(bean.getData(), RoomGiftPopup.TYPE_GIFT);
    }

    public void setGiftPopup(RoomGiftListBean bean) {
        // Bag contents reuse the same bean and are tagged TYPE_BAG.
        mPopup.showGifts(bean.getData(), RoomGiftPopup.TYPE_BAG);
    }
}
