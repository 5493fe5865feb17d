/*
 * Builds one Retrofit client for Taboola's recommendations on first use and keeps it in a static
 * field, which get() returns. Its HTTP client comes from clientBuilder(), so these requests share
 * the app's timeouts and its If-Modified-Since interceptor, and Gson turns the JSON responses into
 * model objects.
 */
package com.pk.data.api;

import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.model.TaboolaRecommendations;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit client of Taboola's recommendations, at the base_url_taboola setting.
 */
public class TaboolaAPI extends BaseAPI {

    /**
     * Retrofit implements this interface at runtime. Each method returns a Call that the caller
     * must execute or enqueue before anything is sent.
     */
    public interface Client {

        /**
         * The publisher fills the {publisher} path segment, and each other argument becomes the
         * query parameter named in its annotation. For example, a count of 4 gives rec.count=4,
         * and visible set to false gives rec.visible=false.
         */
        @GET("1.2/json/{publisher}/recommendations.get")
        Call<TaboolaRecommendations> getRecommendations(@Path("publisher") String publisher,
                                                        @Query("app.type") String appType,
                                                        @Query("app.apikey") String appKey,
                                                        @Query("rec.count") int count,
                                                        @Query("rec.type") String recType,
                                                        @Query("user.session") String userSession,
                                                        @Query("source.type") String sourceType,
                                                        @Query("source.id") String sourceID,
                                                        @Query("source.url") String sourceURL,
                                                        @Query("source.placement") String sourcePlacement,
                                                        @Query("rec.visible") boolean visible,
                                                        @Query("user.id") String userID);

        /**
         * With Call<Void>, Retrofit discards the response body, so the caller learns only whether
         * the request succeeded.
         */
        @GET("1.2/json/{publisher}/recommendations.notify-visible")
        Call<Void> confirmVisible(@Path("publisher") String publisher,
                                  @Query("response.id") String recID,
                                  @Query("response.session") String session,
                                  @Query("app.type") String appType,
                                  @Query("app.apikey") String appKey);
    }

    private static Client instance;

    /**
     * The base URL comes from Res, so the first call must follow Res.init, which App.onCreate runs
     * before it fetches anything.
     */
    public static Client get() {
        if (instance == null) {
            // The base URL is read only when the client is built, and later calls reuse that
            // client.
            instance = new Retrofit.Builder()
                    .baseUrl(Res.string(R.string.base_url_taboola))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(clientBuilder().build())
                    .build()
                    .create(Client.class);
        }
        return instance;
    }
}
