package com.ralrorex.happy.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.event.AudioEffectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The room's sound-effect pad: a tap asks the room to play that effect into the voice channel
 * (AudioEffectEvent). The effects are short sound files in the app's assets.
 */
public class RoomEffectDialog extends FullScreenDialog {

    /** The effects' names; the sound id of an effect is its position + 1. */
    private static final int[] NAMES = {R.string.room_effect_applause, R.string.room_effect_laughter,
            R.string.room_effect_cheers, R.string.room_effect_drum_roll};
    /** The effects' files, in the same order, as the voice engine reads assets. */
    private static final String[] FILES = {"/assets/effect/applause.wav", "/assets/effect/laughter.wav",
            "/assets/effect/cheers.wav", "/assets/effect/drum_roll.wav"};

    public RoomEffectDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.popup_room_effect;
    }

    @Override
    public void initViews(View view) {
        setCanceledOnTouchOutside(true);
        ((TextView) find_view(R.id.tv_title)).setText(R.string.room_more_sound);
        LinearLayout effects = (LinearLayout) find_view(R.id.ll_effect);
        for (int i = 0; i < NAMES.length; i++) {
            final int soundId = i + 1;
            final String file = FILES[i];
            TextView effect = (TextView) getLayoutInflater().inflate(R.layout.item_room_effect, effects, false);
            effect.setText(NAMES[i]);
            effect.setOnClickListener(v -> EventBus.getDefault().post(new AudioEffectEvent(soundId, file)));
            effects.addView(effect);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
