package com.module.tools.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts on the application context. Calls from other threads are posted to the main thread.
 */
public class ToastUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ContextHolder.get(), message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ContextHolder.get(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
