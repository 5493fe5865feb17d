package com.pk.data.cache;

import com.pk.App;

import java.io.File;

/**
 * The sponsor's splash image, kept as one file in the app's files dir.
 */
public class SplashOverlay {

    public static File file() {
        return new File(App.get().getFilesDir(), "splash_overlay");
    }

    public static boolean exists() {
        return file().exists();
    }
}
