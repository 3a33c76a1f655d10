/*
 * Real-name verification screen that lets the user pick three photos (head, back and hand slots),
 * upload them one after another and submit the three returned URLs to the presenter. Each slot has
 * two clickable image views that both open the same camera-or-album picker. The picked path comes
 * back through onActivityResult, which previews it, stores it in the slot's tag and in localPaths,
 * and selects the OK button once all three tags are set. Pressing OK starts the upload chain at
 * uploadIndex 0. Each uploadFileSuccess call writes the returned URL into that slot's tag and
 * uploads the next path, and the third success calls auth. The three show methods, called through
 * IViewAuth, each leave exactly one of the three status panels visible.
 */
package com.ralrorex.happy.module.auth;

import android.app.Activity;
import android.chico.android.image.Chico;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.IdetityInfo;
import com.ralrorex.happy.module.auth.presenter.AuthPresenterNew;
import com.ralrorex.happy.module.auth.view.IViewAuth;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.ralrorex.happy.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;

/**
 * @describe 认证页面
 */

public class AuthActivity extends BaseNewActivity<AuthPresenterNew> implements IViewAuth {


    @BindView(R.id.iv_back)
    ImageView mIbBack;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.iv_right_1)
    ImageView iv_right_1;


    @BindView(R.id.iv_bank)
    ImageView iv_back;

    @BindView(R.id.iv_bank_1)
    ImageView iv_back_1;


    @BindView(R.id.iv_hand)
    ImageView iv_hand;

    @BindView(R.id.iv_hand_1)
    ImageView iv_hand_1;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_id)
    TextView tv_id;

    @BindView(R.id.btn_ok)
    Button btnOk;


    @BindView(R.id.ll_auth_no)
    LinearLayout llAuthNo;

    @BindView(R.id.ll_auth_yes)
    LinearLayout llAuthYes;

    @BindView(R.id.ll_auth_wait)
    LinearLayout llAuthWait;




    /**
     * Opens this screen from the given activity with no extras, so it needs no arguments to start.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AuthActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_auth);
        // Binding must come after setContentView because the annotated fields are looked up in the
        // inflated layout; until then every bound field is null.
        ButterKnife.bind(this);
    }

    @Override
    protected void setStatusBar() {
        // Paints the status bar with the bg_FFFFFF color at alpha 1 and switches it to light mode,
        // so the bar's icons draw in the dark style over that color.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bg_FFFFFF),1);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void doInitViews() {
        tvTitle.setText(getString(R.string.account_safe_real_name));
    }

    @Override
    public void doRegisterSubViews() {
        // R.id.iv_back is the back control bound to mIbBack, not the iv_back field, which holds
        // R.id.iv_bank. The cast requires that view to implement IViewBase.
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AuthPresenterNew(this, this));
    }


    /**
     * Step of the chained upload: 0 is the head slot (iv_right_1), 1 the back slot (iv_back_1), 2
     * the hand slot (iv_hand_1). It is set to 0 when a chain starts and counts up from there.
     */
    int uploadIndex;

    /**
     * The picked local paths of the three slots, by uploadIndex. Every chain uploads from these,
     * because a slot's tag holds the uploaded URL once its upload has succeeded.
     */
    String[] localPaths = new String[3];


    /**
     * Advances the chain started by the OK button: each success stores the returned URL in the
     * current slot's tag and uploads the next slot's path, so results must arrive in order.
     * Example: on the first success uploadIndex is 0, so iv_right_1 gets the URL, the index
     * becomes 1 and localPaths[1] is sent. On the third success all three tags hold URLs, and auth
     * receives them in head, back, hand order.
     */
    @Override
    public void uploadFileSuccess(UploadFileBean fileBean) {

        if (uploadIndex == 0){
            iv_right_1.setTag(fileBean.getPicUrl());
            uploadIndex ++;
            getPresenter().uploadFile(localPaths[1]);
        }else if (uploadIndex == 1){
            iv_back_1.setTag(fileBean.getPicUrl());
            uploadIndex ++;
            getPresenter().uploadFile(localPaths[2]);
        }else if (uploadIndex == 2){
            iv_hand_1.setTag(fileBean.getPicUrl());
            // uploadIndex stays at 2 after this; the next chain resets it in onClick. The tags
            // read here are the URLs just stored, not the picked local paths.
            getPresenter().auth(iv_right_1.getTag().toString(),iv_back_1.getTag().toString(),iv_hand_1.getTag().toString());
        }

    }

    /**
     * Shows only the waiting panel, hiding the not-verified and verified ones.
     */
    @Override
    public void  showWaitView(){

        llAuthNo.setVisibility(View.GONE);
        llAuthYes.setVisibility(View.GONE);
        llAuthWait.setVisibility(View.VISIBLE);

    }

    /**
     * Shows only the verified panel and fills it from info: the card number, the real name, and
     * the thumbnail at thumbIconURL loaded into iv_head.
     */
    @Override
    public void  showAuthEdView(IdetityInfo info){

        llAuthNo.setVisibility(View.GONE);
        llAuthYes.setVisibility(View.VISIBLE);
        llAuthWait.setVisibility(View.GONE);

        tv_id.setText(info.cardNo);
        tv_name.setText(info.realName);

        ImageLoad.loadImage(this,info.thumbIconURL,iv_head);

    }

    /**
     * Shows only the not-verified panel.
     */
    @Override
    public void  showAuthView() {
        llAuthNo.setVisibility(View.VISIBLE);
        llAuthYes.setVisibility(View.GONE);
        llAuthWait.setVisibility(View.GONE);
    }



    /**
     * Both views of a slot, the plain one and its _1 preview, open the same picker with that
     * slot's request code. onActivityResult later uses that code to route the picked path.
     */
    @OnClick({R.id.btn_ok,R.id.iv_right, R.id.iv_right_1, R.id.iv_bank, R.id.iv_bank_1, R.id.iv_hand, R.id.iv_hand_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
            case R.id.iv_right_1:
                selectPhoto(HEAD_SINGLE_REQUEST_CODE);
                break;
            case R.id.iv_bank:
            case R.id.iv_bank_1:
                selectPhoto(BANK_SINGLE_REQUEST_CODE);
                break;
            case R.id.iv_hand:
            case R.id.iv_hand_1:
                selectPhoto(HAND_SINGLE_REQUEST_CODE);
                break;
            case R.id.btn_ok:
                // Drops the tap when StringUtils.isNotFastClick() returns false, so no second
                // chain starts from it.
                if (!StringUtils.isNotFastClick()) return;
               // Checks the slots in head, back, hand order and shows the message for the first
               // one whose tag is still null, meaning nothing has been picked for it yet.
               if (iv_right_1.getTag() == null){
                   ToastUtil.show(getString(R.string.auth_id_head));
                   return;
               }
                if (iv_back_1.getTag() == null){
                    ToastUtil.show(getString(R.string.auth_id_back));
                    return;
                }
                if (iv_hand_1.getTag() == null){
                    ToastUtil.show(getString(R.string.auth_id_hand));
                    return;
                }
                // Resetting uploadIndex to 0 makes uploadFileSuccess route the first result to the
                // head slot.
                if (btnOk.isSelected()){
                    showProgress();
                    uploadIndex = 0;
                    getPresenter().uploadFile(localPaths[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request codes passed to the picker and matched in onActivityResult to pick the slot: 100
     * head, 101 back, 102 hand.
     */
    private static final int HEAD_SINGLE_REQUEST_CODE = 100;       //    头像认证     单张
    private static final int BANK_SINGLE_REQUEST_CODE = 101;        //    身份证认证     单张
    private static final int HAND_SINGLE_REQUEST_CODE = 102;    //    正及时照片       单张


    /**
     * Uses only a RESULT_OK result with a non-empty "output" list, and only its first path, since
     * the picker runs in single mode. Example: a result for code 101 previews the path in
     * iv_back_1 and stores it in that view's tag and in localPaths[1]. It selects btnOk only if
     * the head and hand tags are already set, so whichever slot is filled last enables the button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        if (resultCode == RESULT_OK) {
            ArrayList<String> selectList = data.getStringArrayListExtra("output");

            // An empty or absent list leaves the slot's tag, path and button state unchanged.
            if (selectList == null || selectList.isEmpty()) {
                return;
            }

            String imgUrl = selectList.get(0);

            switch (requestCode) {
                case HEAD_SINGLE_REQUEST_CODE:
                    ImageLoad.loadImage(this,imgUrl,iv_right_1);
                    iv_right_1.setTag(imgUrl);
                    localPaths[0] = imgUrl;
                    if (iv_back_1.getTag() != null && iv_hand_1.getTag() != null){
                        btnOk.setSelected(true);
                    }
                    break;
                case BANK_SINGLE_REQUEST_CODE:
                    ImageLoad.loadImage(this,imgUrl,iv_back_1);
                    iv_back_1.setTag(imgUrl);
                    localPaths[1] = imgUrl;
                    if (iv_right_1.getTag() != null && iv_hand_1.getTag() != null){
                        btnOk.setSelected(true);
                    }
                    break;
                case HAND_SINGLE_REQUEST_CODE:
                    ImageLoad.loadImage(this,imgUrl,iv_hand_1);
                    iv_hand_1.setTag(imgUrl);
                    localPaths[2] = imgUrl;
                    if (iv_right_1.getTag() != null && iv_back_1.getTag() != null){
                        btnOk.setSelected(true);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shows a two-item bottom list. Position 0 launches the single-image picker with the camera
     * enabled, and any other position launches it without the camera. Both pass requestCode as the
     * result code, so the pick returns to onActivityResult tagged with its slot.
     */
    private void selectPhoto(int requestCode) {
      new XPopup.Builder( mActivity )
                .asBottomList(getString(R.string.select_please), new String[]{
                        getString(R.string.voice_take_photo), getString(R.string.room_bottom_album)}, (position, text) -> {
                    if (position == 0) {
                        Chico.with(mActivity)
                                .mimeType(MimeType.IMAGE)
                                .selectMode(SelectMode.MODE_SINGLE)
                                .camera(true).result(requestCode)
                                .launch();
                    } else {
                        Chico.with( mActivity )
                                .mimeType( MimeType.IMAGE )
                                .selectMode(SelectMode.MODE_SINGLE)
                                .result(requestCode)
                                .launch();
                    }
                } ).show();
    }


}
