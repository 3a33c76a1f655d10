/*
 * Opened through start() with a target id and a kind, this screen asks the server for the reasons
 * that match that kind and builds one radio button per reason. Submitting posts the chosen reason
 * with the trimmed description and finishes on success. causeType() turns the kind string into the
 * numeric type that both requests carry, so the listed reasons and the saved report use the same
 * type. The reason's text, not its position, is what the server receives.
 */
package com.ralrorex.happy.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.ReportReasonBean;
import com.ralrorex.happy.utils.StringUtils;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;

/**
 * Report a user or a room: pick one of the server's reasons for that kind, add an optional
 * description, send.
 */
public class ReportActivity extends AppCompatActivity {

    /**
     * Extra keys shared by start() and onCreate(); renaming one side only leaves mTargetId or
     * mType null.
     */
    private static final String KEY_TARGET = "targetId";
    private static final String KEY_TYPE = "type";

    private String mTargetId;
    private String mType;
    private RadioGroup rgReason;
    private EditText etContent;

    /**
     * type: "REPORT_USER" (targetId a user id) or "REPORT_ROOM" (targetId a room id).
     */
    public static void start(Context context, String targetId, String type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(KEY_TARGET, targetId);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mTargetId = getIntent().getStringExtra(KEY_TARGET);
        mType = getIntent().getStringExtra(KEY_TYPE);
        rgReason = findViewById(R.id.rg_reason);
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_commit).setOnClickListener(v -> {
            // Debounce guard: a quick double tap on submit sends one report rather than two.
            if (StringUtils.isNotFastClick()) {
                commit();
            }
        });
        loadReasons();
    }

    /**
     * Any kind other than exactly "REPORT_ROOM", including null or a misspelling, maps to 1. For
     * example, "REPORT_USER" gives 1 and "REPORT_ROOM" gives 3.
     */
    private int causeType() {
        return "REPORT_ROOM".equals(mType) ? 3 : 1;
    }

    private void loadReasons() {
        JsonObject json = new JsonObject();
        json.addProperty("type", causeType());
        HttpUtil.doPost("https://api.service.example/manageApi/tip-offs/getCauseList", json.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                ReportReasonBean bean = HttpUtil.parseData(result, ReportReasonBean.class);
                // The group is cleared before it is filled, so a repeated load does not stack
                // buttons. A null list leaves the group empty, and commit then can only show the
                // empty-reason toast.
                rgReason.removeAllViews();
                if (bean.getData() != null) {
                    for (String cause : bean.getData()) {
                        // No id is set here; RadioGroup gives each added RadioButton a generated
                        // id, which is what getCheckedRadioButtonId() in commit() returns.
                        RadioButton button = new RadioButton(ReportActivity.this);
                        button.setText(cause);
                        rgReason.addView(button);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void commit() {
        // With nothing checked the group reports -1 (View.NO_ID), findViewById returns null, and
        // the guard below stops the send.
        RadioButton checked = findViewById(rgReason.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.show(getString(R.string.mine_report_reason_empty));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("targetId", mTargetId);
        json.addProperty("type", causeType());
        json.addProperty("cause", checked.getText().toString());
        // The description is optional: after trimming, an empty or whitespace-only field is sent
        // as an empty string.
        json.addProperty("content", etContent.getText().toString().trim());
        HttpUtil.doPost("https://api.service.example/manageApi/tip-offs/save", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(getString(R.string.mine_report_success));
                finish();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
