/*
 * A plain activity with no presenter; FriendRequests does the network work and calls back with the
 * result. mUser holds the user from the most recent successful search and is shared by search and
 * confirmAdd, so adding always targets that user.
 */
package com.ralrorex.happy.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.view.popup.AddFriendPopup;
import com.module.tools.util.ToastUtil;

/**
 * Add a friend by user id: search shows the user; "add" asks for confirmation (AddFriendPopup),
 * then sends the friend request. A user who is a friend already shows that instead.
 */
public class AddFriendActivity extends AppCompatActivity {

    private EditText etSearch;
    private View llResult;
    private TextView tvAdd;
    /**
     * Null until a search succeeds, and confirmAdd does nothing before then.
     */
    private StrangerBean mUser;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        etSearch = findViewById(R.id.et_search);
        llResult = findViewById(R.id.ll_result);
        tvAdd = findViewById(R.id.tv_add);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        tvAdd.setOnClickListener(v -> confirmAdd());
    }

    private void search() {
        String text = etSearch.getText().toString().trim();
        // Only 1 to 9 digits pass, which keeps Integer.parseInt in range: "999999999" fits an int,
        // while a 10-digit id such as "9999999999" would not.
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || text.length() > 9) {
            ToastUtil.show(getString(R.string.add_friend_input_id));
            return;
        }
        FriendRequests.findUser(this, Integer.parseInt(text), user -> {
            mUser = user;
            llResult.setVisibility(View.VISIBLE);
            ImageLoad.loadImageCircle(this, user.getThumbIconUrl(), findViewById(R.id.iv_icon));
            ((TextView) findViewById(R.id.tv_name)).setText(user.getNickName());
            // An isFriend of 1 shows the already-friend label and disables the button; any other
            // value offers adding.
            tvAdd.setText(user.getIsFriend() == 1 ? R.string.room_friend_has : R.string.room_friend_add);
            tvAdd.setEnabled(user.getIsFriend() != 1);
        });
    }

    private void confirmAdd() {
        if (mUser == null) {
            return;
        }
        AddFriendPopup popup = new AddFriendPopup(this, getString(R.string.add_friend_confirm, mUser.getNickName()));
        // The request goes out only from the popup's listener; on success, both the cached user
        // and the button are marked as a friend without searching again.
        popup.setListener(() -> FriendRequests.addFriend(this, mUser.getUserId(), () -> {
            mUser.setIsFriend(1);
            tvAdd.setText(R.string.room_friend_has);
            tvAdd.setEnabled(false);
        }));
        popup.showPopupWindow();
    }
}
