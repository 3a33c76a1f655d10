package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.module.tools.util.GetResourcesUtils;

/**
 * The "Lv.N" badge of a user. Its background follows the level band the profile header uses:
 * lv_bg_1 below 21, lv_bg_2 below 41, lv_bg_3 below 61, lv_bg_4 below 81, else lv_bg_5.
 */
public class LevelView extends AppCompatTextView {

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    public void setLevelView(int level) {
        setText("Lv." + level);
        int band;
        if (level < 21) {
            band = 1;
        } else if (level < 41) {
            band = 2;
        } else if (level < 61) {
            band = 3;
        } else if (level < 81) {
            band = 4;
        } else {
            band = 5;
        }
        int id = GetResourcesUtils.getDrawableId(getContext(), "lv_bg_" + band);
        if (id != 0) {
            setBackgroundResource(id);
        }
    }
}
