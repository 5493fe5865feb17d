package com.papyrus.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Posts work to the main thread, after what is running there now.
 */
public class UIExecutor implements Executor {

    private static UIExecutor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UIExecutor get() {
        if (instance == null) {
            instance = new UIExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
