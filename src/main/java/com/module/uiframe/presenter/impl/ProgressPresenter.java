package com.module.uiframe.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;
import com.module.uiframe.view.IViewProgress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Presenter of a screen V. The screen forwards onCreate, onStart and onResume. Loaders run on a
 * shared background pool and report on the main thread; a result is dropped once the activity is
 * destroyed or a newer load with the same id has started.
 */
public abstract class ProgressPresenter<V extends IViewProgress> implements IPresenterProgress {
    private static final ExecutorService loaderPool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final AppCompatActivity activity;
    private final V view;
    private final Map<Integer, Object> currentLoads = new ConcurrentHashMap<>();

    public ProgressPresenter(AppCompatActivity activity, V view) {
        this.activity = activity;
        this.view = view;
    }

    public abstract void onStart();

    public abstract void doGetArgsFromIntent(Intent intent);

    /**
     * Reads the arguments from intent first; subclasses call super before their own work.
     */
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        doGetArgsFromIntent(intent);
    }

    public void onResume() {
    }

    public V getView() {
        return view;
    }

    public AppCompatActivity getContext() {
        return activity;
    }

    /**
     * Runs loader.loadInBackground(args) in the background, then loader.onLoadFinished(result) on
     * the main thread. A load still running under the same id no longer reports.
     */
    public void restartLoader(final int id, final Bundle args, final ProgressLoader loader) {
        final Object load = new Object();
        currentLoads.put(id, load);
        loaderPool.execute(() -> {
            final Object result = loader.loadInBackground(args);
            mainHandler.post(() -> {
                if (currentLoads.get(id) != load || activity.isDestroyed()) {
                    return;
                }
                currentLoads.remove(id);
                loader.onLoadFinished(result);
            });
        });
    }

    /**
     * Same as restartLoader: every call runs its loader; no result is kept for a later call.
     */
    public void initLoader(int id, Bundle args, ProgressLoader loader) {
        restartLoader(id, args, loader);
    }

    public void jump_to(Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
