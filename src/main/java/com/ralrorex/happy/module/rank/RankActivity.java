/*
 * Shows one ranking list at a time in a fragment, chosen from two rows of tabs. The period row
 * offers this week and last week. The ranking row holds three fixed rankings, followed by one
 * week-star tab per gift fetched from the server. The fields tab, type and subType remember the
 * current ranking, so a period tap can rebuild the same list with the new isLast flag. Each choice
 * replaces the fragment in fl_content with a fresh RankListFragment.
 */
package com.ralrorex.happy.module.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.rank.fragment.RankListFragment;
import com.ralrorex.happy.network.bean.RoomGiftListBean;

/**
 * The rankings: charm (type 1), wealth (type 2), rooms (type 3) and the week star of each gift of
 * the catalogue (type 4, the gift's id), this week or last week, one RankListFragment at a time.
 */
public class RankActivity extends AppCompatActivity {

    /**
     * Ranking row labels; index i becomes type i + 1, so the third title opens type 3.
     */
    private static final int[] TITLES = {R.string.rank_charm, R.string.rank_wealth, R.string.rank_room};
    private static final int[] PERIODS = {R.string.rank_this_week, R.string.rank_last_week};

    private LinearLayout llTabs;
    private View tab;
    /**
     * type and subType mirror the last show call; they start at the charm list, type 1 with
     * subType 1.
     */
    private int type = 1;
    private int subType = 1;
    /**
     * false means this week; show reads it when building each fragment.
     */
    private boolean isLast;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        LinearLayout llPeriods = findViewById(R.id.ll_periods);
        for (int i = 0; i < PERIODS.length; i++) {
            // Index 1 is the last-week tab, so last is true only for that tab.
            final boolean last = i == 1;
            addTab(llPeriods, getString(PERIODS[i]), v -> {
                select(v);
                // isLast must be set before show, which reads it. show then re-selects the stored
                // ranking tab rather than v, so each row keeps its own highlight. Example: on
                // wealth (type 2, subType 1), tapping last week builds
                // RankListFragment.newInstance(2, 1, true).
                isLast = last;
                show(tab, type, subType);
            });
        }
        // Starts on this week, matching the default isLast of false.
        select(llPeriods.getChildAt(0));
        llTabs = findViewById(R.id.ll_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            final int type = i + 1;
            addTab(llTabs, getString(TITLES[i]), v -> show(v, type, 1));
        }
        // Opens charm before the week-star tabs arrive; those tabs are appended after the three
        // fixed ones.
        show(llTabs.getChildAt(0), 1, 1);
        addWeekStars();
    }

    private void addTab(LinearLayout row, String title, View.OnClickListener listener) {
        // Inflated against row without attaching, so it takes row's layout params; it is then
        // added exactly once.
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_game_tab, row, false);
        tab.setText(title);
        tab.setOnClickListener(listener);
        row.addView(tab);
    }

    /** Marks tab as the selected one of its row. */
    private static void select(View tab) {
        ViewGroup row = (ViewGroup) tab.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Only the children of tab's own parent change, so selecting in one row leaves the
            // other row's highlight as it was.
            row.getChildAt(i).setSelected(row.getChildAt(i) == tab);
        }
    }

    private void show(View tab, int type, int subType) {
        select(tab);
        this.tab = tab;
        this.type = type;
        this.subType = subType;
        // commitAllowingStateLoss lets the swap go through even after the state was saved, at the
        // cost of losing that swap if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, RankListFragment.newInstance(type, subType, isLast)).commitAllowingStateLoss();
    }

    /** A week-star tab for each gift of the catalogue. */
    private void addWeekStars() {
        JsonObject args = new JsonObject();
        args.addProperty("userId", UserCache.userId);
        args.addProperty("type", 1);
        HttpUtil.doPost("https://api.happy.example/voiceApi/gift/getListByType", args.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                RoomGiftListBean gifts = HttpUtil.parseData(result, RoomGiftListBean.class);
                runOnUiThread(() -> {
                    // The reply may land after the screen is gone, and then no tabs are added; a
                    // null gift list adds none either.
                    if (isDestroyed() || gifts.getData() == null) {
                        return;
                    }
                    for (RoomGiftListBean.DataBean gift : gifts.getData()) {
                        // Each week-star tab shows type 4, with the gift's id as its subType.
                        addTab(llTabs, getString(R.string.rank_week_star, gift.getGiftName()), v -> show(v, 4, gift.getGiftId()));
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // A failure only toasts; the three fixed tabs stay usable.
                runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }
}
