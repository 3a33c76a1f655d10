package com.ralrorex.happy.module.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;

/**
 * Creating my own room (ROOM-7), opened from the Mine tab. This is the room area's entry to it
 * (issue 14), titled and empty until that area fills it with the room types and the save.
 */
public class RoomStartActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomStartActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_room_shell);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_start_title);
    }
}
