package com.pk;

import com.papyrus.util.Res;

/**
 * The application Robolectric creates for each test (its "Test" + application class convention):
 * the app, started as in a new process.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // the singletons' classes read resources when they load
        Res.init(this);
        try {
            Fresh.process();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
