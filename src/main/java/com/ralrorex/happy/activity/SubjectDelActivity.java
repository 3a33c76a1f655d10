/*
 * Form for submitting a word-game question. The presenter fills the icon, texts and hints through
 * setViewDatas and sets the default label through setTypeData, which stores the label code as
 * tvType's tag. Tapping tvType opens a label picker over the presenter's data. Tapping send passes
 * the tag and the trimmed field texts to the presenter method that matches its type. On success,
 * showTips shows a toast and clears every field.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.SubjectDelPresenter;
import com.ralrorex.happy.activity.view.IViewSubjectDel;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.dialog.SubjectTypeSelectorDialog;
import com.ralrorex.happy.model.bean.help.SubjectType;
import com.module.tools.util.ToastUtil;

/**
 * Submits a question for a word game (extra "type": 1 你说我猜, 2 谁是卧底, 3 一站到底) under a
 * label chosen from the game's labels.
 */
public class SubjectDelActivity extends BaseNewActivity<SubjectDelPresenter> implements IViewSubjectDel {

    private TextView tvType;
    /**
     * The five inputs in layout order. The hints of the first two come from the example and
     * explanation texts, and the last three are visible only when setViewDatas gets an empty
     * label.
     */
    private EditText[] fields;

    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, SubjectDelActivity.class).putExtra("type", type));
    }

    /**
     * The "type" of the game's question screen, 0 for a game that takes no questions.
     */
    public static int typeOf(int gameCode) {
        // Maps a game code to a screen type. For example, 30051 gives 2 and any unlisted code
        // gives 0.
        switch (gameCode) {
            case 30061:
                return 1;
            case 30051:
                return 2;
            case 30071:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_subject_del);
    }

    @Override
    public void doInitViews() {
        tvType = findViewById(R.id.tv_type);
        fields = new EditText[]{findViewById(R.id.et_one), findViewById(R.id.et_two), findViewById(R.id.et_three),
                findViewById(R.id.et_four), findViewById(R.id.et_five)};
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvType.setOnClickListener(v -> new SubjectTypeSelectorDialog(this).show(tvType, getPresenter().dataBean));
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new SubjectDelPresenter(this, this));
    }

    private void send() {
        // With no label set or picked there is no tag, so send does nothing.
        if (tvType.getTag() == null) {
            return;
        }
        Object type = tvType.getTag();
        // Types 1 and 2 send only the first two fields, type 3 sends all five, and any other type
        // sends nothing.
        switch (getPresenter().type) {
            case 1:
                getPresenter().sendHua(type, text(0), text(1));
                break;
            case 2:
                getPresenter().sendWoDi(type, text(0), text(1));
                break;
            case 3:
                getPresenter().sendYiZhan(type, text(0), text(1), text(2), text(3), text(4));
                break;
            default:
                break;
        }
    }

    private String text(int index) {
        // Trimmed, so a field holding only spaces is sent as an empty string.
        return fields[index].getText().toString().trim();
    }

    @Override
    public void setViewDatas(int iconResId, String tips, String name, String case_, String label, String explanation, String content) {
        if (iconResId != 0) {
            ((ImageView) findViewById(R.id.iv_icon)).setImageResource(iconResId);
        }
        ((TextView) findViewById(R.id.tv_tips)).setText(tips);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_label)).setText(label);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        fields[0].setHint(case_);
        fields[1].setHint(explanation);
        // 一站到底 has no example texts: its form asks for the question, the answer and up to
        // three wrong choices
        int extra = TextUtils.isEmpty(label) ? View.VISIBLE : View.GONE;
        // Starts at index 2, so the first two fields stay visible in every game. An empty label
        // shows all five fields; any non-empty label hides fields three to five.
        for (int i = 2; i < fields.length; i++) {
            fields[i].setVisibility(extra);
        }
    }

    @Override
    public void setTypeData(SubjectType type) {
        tvType.setText(type.labelTitle);
        // send checks this tag and forwards it as the label; the title is only for display.
        tvType.setTag(type.labelCode);
    }

    @Override
    public void showTips() {
        ToastUtil.show(getString(R.string.subject_send_success));
        for (EditText field : fields) {
            field.setText("");
        }
    }
}
