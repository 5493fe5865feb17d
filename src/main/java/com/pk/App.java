package com.pk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.Res;
import com.pk.data.TribCallback;
import com.pk.data.api.BaseAPI;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.DB;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.SplashOverlay;
import com.pk.data.cache.TribDiskCache;
import com.pk.data.model.Station;
import com.pk.data.push.UA;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import papyrus.warhol.Warhol;

import timber.log.Timber;

/**
 * The application object. Everything static in the app reaches the context through get(). At
 * start it hands the stored push choice and alert tags on to Urban Airship and fetches the
 * station's settings.
 */
public class App extends Application {

    private static App instance;

    private Station station;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Res.init(this);
        Warhol.setDiskCache(new TribDiskCache(this));
        UA.updatePushSettings();
        Wordpress.fetchStation(new TribCallback<Station>() {
            @Override
            public void onSuccess(Station result) {
                if (result != null) {
                    station = result;
                    updateSplashOverlay(result.sponsoredSplash);
                }
            }
        });
    }

    /**
     * The station fetched at start, or the cached one until it arrives or when it can't.
     */
    public Station getStation() {
        return station != null ? station : DB.station();
    }

    /**
     * Keeps the sponsor's splash image on disk for the next start, downloading it when its URL
     * changes; a station without one drops it.
     */
    private void updateSplashOverlay(final String url) {
        if (TextUtils.isEmpty(url)) {
            SplashOverlay.file().delete();
            Prefs.splashUrl(null);
        } else if (!url.equals(Prefs.splashUrl()) || !SplashOverlay.exists()) {
            BackgroundExecutor.get().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Response response = BaseAPI.clientBuilder().build()
                                .newCall(new Request.Builder().url(url).build()).execute();
                        if (response.isSuccessful()) {
                            BufferedSink out = Okio.buffer(Okio.sink(SplashOverlay.file()));
                            out.writeAll(response.body().source());
                            out.close();
                            Prefs.splashUrl(url);
                        }
                        response.close();
                    } catch (Exception e) {
                        Timber.e(e, "splash overlay not downloaded");
                    }
                }
            });
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(instance, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the app's page in the store, to rate it.
     */
    public static void openPlayStoreLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + instance.getPackageName()));
        instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Lets the user pick a mail app for a feedback e-mail to the station.
     */
    public static void openFeedbackChooser() {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + instance.getString(R.string.feedback_email)));
        email.putExtra(Intent.EXTRA_SUBJECT, instance.getString(R.string.feedback_email_subject, instance.getString(R.string.app_name)));
        Intent chooser = Intent.createChooser(email, instance.getString(R.string.feedback_chooser_title));
        instance.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
