package com.pk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import com.papyrus.util.Res;
import com.pk.data.cache.TribDiskCache;

import papyrus.warhol.Warhol;

/**
 * The application object. Everything static in the app reaches the context through get().
 */
public class App extends Application {

    private static App instance;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Res.init(this);
        Warhol.setDiskCache(new TribDiskCache(this));
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(instance, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
