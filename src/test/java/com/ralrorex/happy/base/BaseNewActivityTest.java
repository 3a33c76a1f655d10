/*
 * Records each BaseNewActivity hook and presenter callback in a shared list while Robolectric
 * creates, starts and resumes an activity, then checks the whole sequence. Layout, status bar,
 * views and sub views come first. The presenter is set next and reads the intent, and only then
 * gets onStart and onResume.
 */
package com.ralrorex.happy.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.module.uiframe.presenter.impl.ProgressPresenter;
import com.module.uiframe.view.IViewProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The call order that every BaseNewActivity screen and its presenter rely on. */
@RunWith(RobolectricTestRunner.class)
public class BaseNewActivityTest {

    /**
     * Static so both nested classes can append to it; the test clears it before use.
     */
    static final List<String> calls = new ArrayList<>();

    public static class OrderPresenter extends ProgressPresenter<IViewProgress> {
        OrderPresenter(AppCompatActivity activity, IViewProgress view) {
            super(activity, view);
        }

        @Override
        public void doGetArgsFromIntent(Intent intent) {
            // Proves the presenter receives the activity's start intent, here with id "7".
            calls.add("args:" + intent.getStringExtra("id"));
        }

        @Override
        public void onStart() {
            calls.add("presenter.onStart");
        }

        @Override
        public void onResume() {
            calls.add("presenter.onResume");
        }
    }

    /**
     * Public and static so Robolectric can create the activity through its no-argument
     * constructor.
     */
    public static class OrderActivity extends BaseNewActivity<OrderPresenter> {
        @Override
        public void doSetContentView() {
            calls.add("content");
        }

        @Override
        protected void setStatusBar() {
            calls.add("statusBar");
        }

        @Override
        public void doInitViews() {
            calls.add("views");
        }

        @Override
        public void doRegisterSubViews() {
            calls.add("subViews");
        }

        @Override
        public void doSetPresenter() {
            calls.add("presenter");
            // The activity is passed as both the host and the IViewProgress view.
            setPresenter(new OrderPresenter(this, this));
        }
    }

    @Test
    public void onCreateRunsStepsThenPresenterInOrder() {
        calls.clear();
        Intent intent = new Intent().putExtra("id", "7");
        Robolectric.buildActivity(OrderActivity.class, intent).setup();
        // "args:7" follows "presenter", so doGetArgsFromIntent needs the presenter that
        // doSetPresenter installs.
        assertEquals(List.of("content", "statusBar", "views", "subViews", "presenter", "args:7",
                "presenter.onStart", "presenter.onResume"), calls);
    }
}
