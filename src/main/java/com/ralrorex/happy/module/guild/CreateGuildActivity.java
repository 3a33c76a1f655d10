/*
 * Lets the user create a guild from a name and an icon. Tapping the icon opens a single-image
 * picker, and the picked file is uploaded at once through the presenter. uploadFileSuccess stores
 * the returned address and shows the image. The create button calls the presenter only when both
 * the trimmed name and that address are present, so an icon must have finished uploading first.
 * The presenter reports errors through showErrorDialog.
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
import com.ralrorex.happy.module.guild.presenter.CreateGuildPresenter;
import com.ralrorex.happy.module.guild.view.IViewCreateGuild;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;

/**
 * Create a guild: pick an icon (uploaded at once), enter a name, submit.
 */
public class CreateGuildActivity extends BaseNewActivity<CreateGuildPresenter> implements IViewCreateGuild {

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    static final int PICK_ICON = 100;

    ImageView ivIcon;
    EditText etName;
    /** The uploaded icon's address; null until an upload succeeded. */
    String iconUrl;

    public static void start(Activity act) {
        act.startActivity(new Intent(act, CreateGuildActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_create_guild);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_create));
        ivIcon = (ImageView) find_view(R.id.iv_icon);
        etName = (EditText) find_view(R.id.et_name);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single mode returns one path, and the result comes back to onActivityResult
                // under PICK_ICON.
                Chico.with(mActivity).mimeType(MimeType.IMAGE).selectMode(SelectMode.MODE_SINGLE).result(PICK_ICON).launch();
            }
        });
        find_view(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getString(R.string.guild_enter_name));
                    return;
                }
                // A picked image that has not finished uploading leaves iconUrl empty, so creation
                // waits until uploadFileSuccess has run.
                if (TextUtils.isEmpty(iconUrl)) {
                    ToastUtil.show(getString(R.string.guild_choose_icon));
                    return;
                }
                showProgress();
                getPresenter().createGuild(name, iconUrl);
            }
        });
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new CreateGuildPresenter(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_ICON && resultCode == RESULT_OK && data != null) {
            // The picker returns its paths in the "output" string list and only the first is used;
            // a cancelled pick (no RESULT_OK or no data) changes nothing.
            ArrayList<String> paths = data.getStringArrayListExtra("output");
            if (paths != null && !paths.isEmpty()) {
                // Hidden again in uploadFileSuccess.
                showProgress();
                getPresenter().uploadFile(paths.get(0));
            }
        }
    }

    @Override
    public void uploadFileSuccess(UploadFileBean file) {
        hideProgress();
        // A later pick and upload overwrites the address, so the icon submitted is the last one
        // that uploaded successfully.
        iconUrl = file.getPicUrl();
        ImageLoad.loadImage(this, iconUrl, ivIcon);
    }

    @Override
    public void showErrorDialog(String message) {
        // With empty cancel text and the hide-cancel flag set to true, the dialog has a single OK
        // button that only closes it.
        new XPopup.Builder(this).asConfirm(getString(R.string.guild_tip), message, "", getString(R.string.guild_ok),
                null, null, true, 0).show();
    }
}
