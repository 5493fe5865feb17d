/*
 * Fetches content recommendations for a post URL from the Taboola API. It first obtains the device
 * advertising id on a background thread, then sends it with fixed request parameters. Responses go
 * to a TribCallback the same way the Wordpress fetches do, and failed responses carry text from
 * Wordpress.errorText.
 */
package com.pk.data.api;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.model.TaboolaRecommendations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Taboola {

    private final static String PARAM_APP_KEY = "YOUR_TABOOLA_APP_KEY";
    private final static String PARAM_APP_TYPE = "mobile";
    private final static int PARAM_REC_COUNT = 14;
    private final static String PARAM_REC_TYPE = "mix";
    private final static String PARAM_USER_SESSION = "init";
    private final static String PARAM_SOURCE_TYPE = "text";
    private final static String PARAM_SOURCE_PLACE = "Mobile App Android";
    /**
     * Cached for the life of the process. It stays null until a lookup succeeds.
     */
    private static String advertisingID;
    private final static Object AD_ID_LOCK = new Object();

    /**
     * The lookup blocks, so it runs on BackgroundExecutor and is never done on the caller's
     * thread. The lock lets only one lookup run at a time, and later calls reuse the cached id. On
     * failure the id stays null, null is passed to cb, and the next call tries again. cb runs on
     * the background thread.
     */
    private static void getAdvertisingID(final ValueCallback<String> cb) {
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AD_ID_LOCK) {
                    if (advertisingID == null) {
                        try {
                            advertisingID = AdvertisingIdClient.getAdvertisingIdInfo(App.get()).getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                cb.onReceiveValue(advertisingID);
            }
        });
    }

    public static void fetchRecommendations(final String postURL, final TribCallback<TaboolaRecommendations> callback) {
        getAdvertisingID(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The URL's path is the source id: for a URL whose path is /news/story, srcID is
                // "/news/story". The full URL is also sent.
                final String srcID = Uri.parse(postURL).getPath();
                // Asks for 14 recommendations of the "mix" type, passing the advertising id last;
                // it may be null if the lookup failed.
                TaboolaAPI.get()
                        .getRecommendations(Res.string(R.string.taboola_id), PARAM_APP_TYPE,
                                PARAM_APP_KEY, PARAM_REC_COUNT, PARAM_REC_TYPE,
                                PARAM_USER_SESSION, PARAM_SOURCE_TYPE, srcID, postURL,
                                PARAM_SOURCE_PLACE, false, value)
                        .enqueue(new Callback<TaboolaRecommendations>() {
                    @Override
                    public void onResponse(Call<TaboolaRecommendations> call, Response<TaboolaRecommendations> response) {
                        // prepare receives the call, this Retrofit callback, the status and the
                        // headers before any outcome method, as in Wordpress.
                        callback.prepare(call, this, response.code(), response.headers());
                        if (response.isSuccessful()) {
                            callback.apiSuccess(response.body());
                        } else {
                            callback.apiFailure(Wordpress.errorText(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<TaboolaRecommendations> call, Throwable t) {
                        callback.prepare(call, this);
                        callback.onException(t);
                    }
                });
            }
        });
    }

    /**
     * Reports a shown recommendation by its id and session, using the same publisher id, app type
     * and key as the fetch.
     */
    public static void confirmVisible(String recID, String session) {
        TaboolaAPI.get().confirmVisible(Res.string(R.string.taboola_id), recID, session, PARAM_APP_TYPE, PARAM_APP_KEY);
    }
}
