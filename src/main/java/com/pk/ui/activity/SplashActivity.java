/*
 * Shows the splash screen, with a cached sponsor overlay image when one exists, and decides where
 * to go next. A deep link in the intent data is routed at once to MainActivity or
 * SoloPostActivity. Otherwise a background cache cleanup and a 2.5-second timer run in parallel,
 * and each sets its flag and calls proceed. proceed opens MainActivity or CoachMarksActivity only
 * after both have finished. Separately, a one-time migration copies legacy slugs into my-news
 * preferences when Prefs asks for it.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.activity.PapyrusActivity;
import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.UIExecutor;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Cache;
import com.pk.data.cache.LegacyDB;
import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.SplashOverlay;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.util.Analytics;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import papyrus.warhol.ImageViewTarget;
import papyrus.warhol.Warhol;

import timber.log.Timber;

public class SplashActivity extends PapyrusActivity {

    /**
     * Minimum time the splash stays up; proceed waits for it even if cleanup finishes sooner.
     */
    private static final int SPLASH_DURATION_MS = 2500;

    /**
     * Set by the cleanup thread; proceed navigates only when this and readyToProceed are both
     * true.
     */
    boolean cacheCleaned;
    boolean readyToProceed;
    /**
     * Kept so onDestroy can cancel a pending timer task if the splash closes early.
     */
    Timer timer;

    @BindView(R.id.splash_screen_overlay) ImageView splashOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, setContent(R.layout.activity_splash));

        // The sponsor event is tracked only when an overlay file exists; its URL comes from Prefs.
        if (SplashOverlay.exists()) {
            Analytics.trackSplashScreenSponsor(Prefs.splashUrl());
            Warhol.load(SplashOverlay.file())
                    .skipError()
                    .into(new ImageViewTarget(splashOverlay) {
                        @Override
                        public void configureOptions(BitmapFactory.Options options) {
                            // An inSampleSize of 1 decodes the overlay at full resolution instead
                            // of downsampling it.
                            options.inSampleSize = 1;
                        }
                    });
        }

        if (Prefs.needsMyNewsMigration()) {
            // The migration runs alongside the splash and does not hold up navigation.
            Wordpress.fetchMenu("my-news", new TribCallback<Menu>() {
                @Override
                public void onSuccess(Menu result) {
                    // An empty or missing menu returns without marking the migration done, so it
                    // is tried again on a later launch.
                    if (result == null || PapyrusUtil.isEmpty(result.items)) {
                        return;
                    }
                    // Each legacy slug adds the first menu item with an equal slug, and slugs not
                    // in the menu are dropped; legacy ["a","b"] against menu items a and c adds
                    // only a.
                    List<String> legacySlugs = LegacyDB.get().getLegacySlugs();
                    for (String s : legacySlugs) {
                        for (MenuItem item : result.items) {
                            if (item.slug.equals(s)) {
                                MyNewsPrefs.add(item);
                                break;
                            }
                        }
                    }
                    // Marks the migration done once the menu had items, even if no slug matched.
                    Prefs.myNewsMigrated();
                }
            });
        }

        // Deep-linked launches skip both the cleanup and the timer, so proceed never navigates for
        // them.
        if (!performDeeplink()) {
            //Cleanup the cache while the splash is being displayed
            BackgroundExecutor.get().execute(new Runnable() {
                @Override
                public void run() {
                    Cache.cleanup();
                    // The flag is set only after cleanup returns, so proceed cannot leave before
                    // cleanup is done.
                    cacheCleaned = true;
                    proceed();
                }
            });

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    readyToProceed = true;
                    proceed();
                }
            }, SPLASH_DURATION_MS);
        }

        // Runs on every launch, deep-linked or not.
        Prefs.resetArticleSwipeCount();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a timer that has not fired yet, so it does not call proceed after the
        // activity is destroyed.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void configureSnackbar(Snackbar snackbar) {

    }

    /**
     * Synchronized because the cleanup thread and the timer thread both call it; it navigates only
     * once both flags are set, and only once, before the splash finishes.
     */
    private synchronized void proceed() {
        if (cacheCleaned && readyToProceed && !isFinishing()) {
            // Until the coach marks are recorded as viewed, launch goes to CoachMarksActivity
            // instead of MainActivity.
            if (Prefs.coachmarksViewed()) {
                start(MainActivity.class, null, false);
            } else {
                start(CoachMarksActivity.class, null, false);
            }

            finish();
        }
    }


    // ------------------------------------------------------------
    // --                    Deeplink stuff                      --
    // ------------------------------------------------------------

    private boolean performDeeplink() {
        // Returns true when the intent's data host is a known one, after posting the navigation to
        // the UI executor; with no data or any other host it returns false and the normal splash
        // flow runs.
        Intent intent = getIntent();
        Uri deeplink = null;
        if (intent != null) {
            deeplink = intent.getData();
        }

        if (deeplink != null) {

            // Copied into a final local so the anonymous Runnables can capture it.
            final Uri finalDeeplink = deeplink;

            switch (deeplink.getHost()) {

                // All of these section hosts open MainActivity with the full URI passed along as
                // intent data.
                case "topnews":
                case "saved":
                case "nearme":
                case "mynews":
                case "mynewspreferences":
                case "settings":
                case "traffic":
                case "weather":
                case "watchlive":
                    UIExecutor.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            Intent deeplinkIntent = new Intent(SplashActivity.this, MainActivity.class);
                            deeplinkIntent.setData(finalDeeplink);
                            startActivity(deeplinkIntent, true);
                        }
                    });
                    return true;

                case "post":
                    UIExecutor.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            // For a URI ending in "post?url=X", X is handed to SoloPostActivity,
                            // which resolves it to a post.
                            String url = finalDeeplink.getQueryParameter("url");
                            Timber.wtf(url);
                            SoloPostActivity.launch(url);
                            // Finishes the splash so that going back from the post does not return
                            // to it.
                            finish();
                        }
                    });
                    return true;
            }
        }
        return false;
    }
}
