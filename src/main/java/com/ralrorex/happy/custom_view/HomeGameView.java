/*
 * Rebuilds a horizontal row of game tiles each time data is set. Each tile sends its game code to
 * the registered callback, and the last tile, a "more" tile, sends the callback to the game list.
 * Clicks before setCallback, or with a null callback, do nothing.
 */
package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.GameListBean;

import java.util.List;

/**
 * The home tab's strip of recently played games: one tile per game, then a "more" tile. A game
 * tile asks the callback to start that game, the "more" tile to open the game list.
 */
public class HomeGameView extends LinearLayout {

    private HomeGameViewCallBack mCallback;

    public HomeGameView(Context context) {
        this(context, null);
    }

    public HomeGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forced to horizontal here, so a layout attribute cannot make the row vertical.
        setOrientation(HORIZONTAL);
    }

    public void setCallback(HomeGameViewCallBack callback) {
        mCallback = callback;
    }

    public void setViewData(List<GameListBean.ListBean> games) {
        // Clears earlier tiles, so repeated calls replace the row instead of appending to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // games must be non-null. An empty list leaves only the "more" tile.
        for (GameListBean.ListBean game : games) {
            // The tile is inflated with this view as parent so its layout params apply, but it is
            // not attached; addView below does that.
            View tile = inflater.inflate(R.layout.item_home_game, this, false);
            ((TextView) tile.findViewById(R.id.tv_name)).setText(game.getGameName());
            ImageLoad.loadImage(getContext(), game.getGameCover(), (ImageView) tile.findViewById(R.id.iv_icon));
            // Copied into a final local so each listener keeps its own game's code.
            final int gameCode = game.getGameCode();
            tile.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.getGameInfo(gameCode);
                }
            });
            addView(tile);
        }
        // The "more" tile reuses the game tile layout but loads no image into it.
        View more = inflater.inflate(R.layout.item_home_game, this, false);
        ((TextView) more.findViewById(R.id.tv_name)).setText(R.string.home_game_more);
        more.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.jumpToGameList();
            }
        });
        addView(more);
    }

    public interface HomeGameViewCallBack {
        void getGameInfo(int gameCode);

        void jumpToGameList();
    }
}
