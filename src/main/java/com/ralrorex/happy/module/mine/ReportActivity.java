package com.ralrorex.happy.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;

/**
 * Reporting a room or a user: id is what is reported, type says what it is ("REPORT_ROOM").
 * Opened from the room's menu; this is the room's entry to it (issue 6), titled and empty until
 * that area fills it.
 */
public class ReportActivity extends AppCompatActivity {

    public static void start(Context context, String id, String type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_room_shell);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_more_report);
    }
}
