/*
 * Edits a guild's icon, name and introduction, and lets the owner dissolve the guild. The
 * presenter fills the fields through setGuildInfo and reports the user's role through
 * setJieSanVisibility. A picked icon is uploaded at once, and its address replaces iconUrl. Save
 * sends the trimmed name, iconUrl and the trimmed introduction. Dissolving asks for confirmation
 * first, and finishAndResult closes the screen with RESULT_OK.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.chico.android.image.Chico;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.module.guild.presenter.GuildEditPresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildEdit;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;

/**
 * Edit a guild (extra "id"): icon, name and introduction. The owner can also dissolve it; the
 * screen then closes with RESULT_OK.
 */
public class GuildEditActivity extends BaseNewActivity<GuildEditPresenter> implements IViewGuildEdit {

    /**
     * Request code under which the image picker's result returns to onActivityResult.
     */
    static final int PICK_ICON = 100;

    ImageView ivIcon;
    EditText etName;
    EditText etIntroduce;
    View tvDissolve;
    /**
     * Current icon address: the guild's own from setGuildInfo, then any newly uploaded one; null
     * before either arrives.
     */
    String iconUrl;

    public static void start(Activity act, String id, int requestCode) {
        Intent it = new Intent(act, GuildEditActivity.class);
        it.putExtra("id", id);
        act.startActivityForResult(it, requestCode);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_guild_edit);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_edit));
        ivIcon = (ImageView) find_view(R.id.iv_icon);
        etName = (EditText) find_view(R.id.et_name);
        etIntroduce = (EditText) find_view(R.id.et_introduce);
        tvDissolve = find_view(R.id.tv_dissolve);
        // Hidden until the role is known, so the dissolve option cannot appear before
        // setJieSanVisibility runs.
        tvDissolve.setVisibility(View.GONE);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chico.with(mActivity).mimeType(MimeType.IMAGE).selectMode(SelectMode.MODE_SINGLE).result(PICK_ICON).launch();
            }
        });
        find_view(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getString(R.string.guild_enter_name));
                    return;
                }
                showProgress();
                // Only the name is checked, and the introduction may be empty; iconUrl is sent as
                // it stands, so saving without a new pick keeps the current icon.
                getPresenter().updateGuild(name, iconUrl, etIntroduce.getText().toString().trim());
            }
        });
        tvDissolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide-cancel flag is false here, so a cancel button stays; only confirming
                // shows the progress and calls dissmissGuild.
                new XPopup.Builder(mActivity).asConfirm(getString(R.string.guild_tip), getString(R.string.guild_dissolve_confirm),
                        "", getString(R.string.guild_ok), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showProgress();
                                getPresenter().dissmissGuild();
                            }
                        }, null, false, 0).show();
            }
        });
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GuildEditPresenter(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick changes nothing; otherwise the first path in the "output" list
        // is uploaded.
        if (requestCode == PICK_ICON && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("output");
            if (paths != null && !paths.isEmpty()) {
                showProgress();
                getPresenter().uploadFile(paths.get(0));
            }
        }
    }

    @Override
    public void setGuildInfo(Guild guild) {
        iconUrl = guild.guildIcon;
        ImageLoad.loadImage(this, iconUrl, ivIcon);
        etName.setText(guild.guildName);
        etIntroduce.setText(guild.introduce);
    }

    @Override
    public void uploadFileSuccess(UploadFileBean file) {
        hideProgress();
        // Replaces the address set by setGuildInfo, so the next save submits the new icon.
        iconUrl = file.getPicUrl();
        ImageLoad.loadImage(this, iconUrl, ivIcon);
    }

    /**
     * memberRole 1 shows the dissolve button; any other value, such as 2 or 3, hides it.
     */
    @Override
    public void setJieSanVisibility(int memberRole) {
        // only the owner dissolves the guild
        tvDissolve.setVisibility(memberRole == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishAndResult() {
        // GuildInfoActivity opens this screen with its EDIT code, treats RESULT_OK as the guild
        // being gone and closes as well.
        setResult(RESULT_OK);
        finish();
    }
}
