/*
 * Hosts the footprint list fragment under a back button and an edit toggle. The activity keeps the
 * editing flag and the toggle's label, while the fragment owns the check boxes and flips them each
 * time showCbx is called. resetClear leaves edit mode and disables the toggle for good on this
 * screen.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.fragment.VisitorList2Fragment;

/**
 * Footprints: the profiles the user visited, newest first. "Edit" switches the list into
 * multi-select, where the chosen (or all) records can be deleted.
 */
public class VisitorRecordActivity extends AppCompatActivity {

    private VisitorList2Fragment mFragment;
    private TextView tvEdit;
    /**
     * True while the list shows check boxes; it stays in step with the fragment because showCbx is
     * called exactly when this flag changes.
     */
    private boolean mEditing;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VisitorRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_record);
        tvEdit = findViewById(R.id.tv_edit);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvEdit.setOnClickListener(v -> {
            mEditing = !mEditing;
            tvEdit.setText(mEditing ? R.string.mine_done : R.string.mine_edit);
            mFragment.showCbx();
        });
        // The fragment is looked up first so that one the framework restored after recreation is
        // reused rather than stacked twice. commitNow attaches it before onCreate returns, and the
        // edit listener only reads mFragment on a tap, after this assignment.
        mFragment = (VisitorList2Fragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (mFragment == null) {
            mFragment = VisitorList2Fragment.newInstance(2);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment).commitNow();
        }
    }

    /**
     * The list became empty: nothing left to edit.
     */
    public void resetClear() {
        // showCbx is only called while editing because it toggles the boxes; calling it outside
        // edit mode would show them on an emptied list.
        if (mEditing) {
            mEditing = false;
            mFragment.showCbx();
        }
        tvEdit.setText(R.string.mine_edit);
        tvEdit.setEnabled(false);
    }
}
