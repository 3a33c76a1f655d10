/*
 * Shows the counterpart's alias and round icon taken from the intent, reads a star rating and a
 * text, and hands both to AppraiseOrderPresenter when send is tapped. The base activity builds the
 * screen through its hooks for the layout, the views, the back button as a sub-view, and the
 * presenter.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.module.mvpframe.view.IViewBase;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.order.presenter.AppraiseOrderPresenter;
import com.ralrorex.happy.module.order.view.IViewAppraiseOrder;

/**
 * Rates a finished order: stars and a text about the user named by alias and icon. Send posts
 * them through the presenter, which closes the screen on success.
 */
public class AppraiseOrderActivity extends BaseNewActivity<AppraiseOrderPresenter> implements IViewAppraiseOrder {

    private RatingBar rab;
    private EditText ed;

    /**
     * alias and icon are read back in doInitViews; this class puts orderNo into the extras but
     * never reads it itself.
     */
    public static void start(Activity activity, String orderNo, String alias, String icon) {
        Intent intent = new Intent(activity, AppraiseOrderActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("alias", alias);
        intent.putExtra("icon", icon);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_appraise_order);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.server_order_apprise));
        ((TextView) find_view(R.id.tv_name)).setText(getIntent().getStringExtra("alias"));
        ImageLoad.loadImageCircle(this, getIntent().getStringExtra("icon"), (ImageView) find_view(R.id.iv_icon));
        rab = (RatingBar) find_view(R.id.rab);
        ed = (EditText) find_view(R.id.ed);
        // Nothing is checked before sending: the text is trimmed, and an empty text or a zero-star
        // rating is passed on as it is.
        find_view(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                getPresenter().apprise(ed.getText().toString().trim(), rab.getRating());
            }
        });
    }

    @Override
    public void doRegisterSubViews() {
        // The back arrow is registered as a sub-view of the base activity instead of getting its
        // own listener here.
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AppraiseOrderPresenter(this, this));
    }
}
