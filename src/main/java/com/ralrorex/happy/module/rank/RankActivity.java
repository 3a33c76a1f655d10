package com.ralrorex.happy.module.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.rank.fragment.RankListFragment;

/**
 * The rankings: charm (type 1), wealth (type 2) and rooms (type 3), this period, one
 * RankListFragment per tab.
 */
public class RankActivity extends AppCompatActivity {

    private static final int[] TITLES = {R.string.rank_charm, R.string.rank_wealth, R.string.rank_room};

    private LinearLayout llTabs;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        llTabs = findViewById(R.id.ll_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_game_tab, llTabs, false);
            tab.setText(TITLES[i]);
            final int type = i + 1;
            tab.setOnClickListener(v -> show(v, type));
            llTabs.addView(tab);
        }
        show(llTabs.getChildAt(0), 1);
    }

    private void show(View tab, int type) {
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            llTabs.getChildAt(i).setSelected(llTabs.getChildAt(i) == tab);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, RankListFragment.newInstance(type, 1)).commitAllowingStateLoss();
    }
}
