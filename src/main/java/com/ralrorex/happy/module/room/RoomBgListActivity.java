package com.ralrorex.happy.module.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;

/**
 * The choice of room backgrounds. Opened from the room's menu for a result; this is the room's entry to it (issue 14), titled
 * and empty until that area fills it.
 */
public class RoomBgListActivity extends AppCompatActivity {

    public static void startForResult(Activity activity, String backgroundUrl, int requestCode) {
        Intent intent = new Intent(activity, RoomBgListActivity.class);
        intent.putExtra("backgroundUrl", backgroundUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_room_shell);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_more_bg);
    }
}
