/*
 * Builds the Retrofit clients for the site's REST endpoints under /native and for the admin-ajax
 * upload endpoint, creating each one on first use. configureRetrofit puts together an OkHttp
 * client with a network interceptor and a configured Gson. getRetrofit and getBackground each
 * build one Retrofit from that setup; the second delivers callbacks on the background executor.
 * get and getInBackground then create one Client proxy per Retrofit and keep it in a static field.
 * The interceptor stores, per request URL, the server's Date header in the key-value table.
 */
package com.pk.data.api;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.cache.table.KeyValueTable;
import com.pk.data.model.Category;
import com.pk.data.model.Data;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Param;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.model.Station;
import com.pk.data.model.UATag;
import com.pk.data.model.UGCResponse;
import com.pk.data.model.WeatherResponse;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.video.VideoItem;
import com.pk.data.util.ContentItemFactory;
import com.pk.data.util.GsonStringConverterFactory;
import com.pk.data.util.VideoItemFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import timber.log.Timber;

public class WordpressAPI extends BaseAPI {

    public interface Client {

        @GET("/native/settings")
        Call<Data<Station>> getStation();

        @GET("/native/menu/menu:{menuName}")
        Call<Data<List<MenuItem>>> getMenu(@Path("menuName") String menuName);

        @GET("/native/zones")
        Call<Data<PostPage>> getTopNews();

        @GET("/native/upload/form:correction")
        Call<Data<List<Param>>> getCorrectionParams();

        @Multipart
        @POST("/wp-admin/admin-ajax.php")
        Call<UGCResponse> submitCorrection(@PartMap() Map<String, String> fields);

        @Multipart
        @POST("/wp-admin/admin-ajax.php")
        Call<UGCResponse> uploadUGC(@PartMap() Map<String, RequestBody> files, @PartMap() Map<String, String> fields);

        @GET("/native/upload")
        Call<Data<List<Param>>> getUploadParams();

        @GET("/native/{type}/{params}")
        Call<Data<PostPage>> getPosts(@Path("type") String type, @Path("params") String params);

        /**
         * The timestamp becomes part of the path, so each distinct value is a distinct URL and
         * gets its own key-value entry from the interceptor.
         */
        @GET("/native/posts/post_type:breakingnews;ts:{timestamp}")
        Call<Data<PostPage>> getBreakingNews(@Path("timestamp") int timestamp);

        @GET("/native/nearby/{params}")
        Call<Data<PostPage>> getNearby(@Path("params") String params);

        @GET("/native/weather")
        Call<Data<WeatherResponse>> getWeather();

        @GET("/native/terms/taxonomy:category")
        Call<Data<List<Category>>> getCategoryList();

        @GET("/native/livestreaming")
        Call<Data<List<Post>>> getLiveStream();

        @GET("/native/terms/taxonomy:blimply_tags;hide_empty:0")
        Call<Data<List<UATag>>> getUATags();
    }

    /**
     * Each pair is filled on its first call and then reused for the rest of the process.
     */
    private static Retrofit retrofit;
    private static Client instance;

    private static Retrofit background;
    private static Client backgroundInstance;

    /**
     * Returns an unbuilt builder so each caller can add its own options before build, as
     * getBackground does with its executor; each call starts from a new OkHttp client builder.
     */
    private static Retrofit.Builder configureRetrofit() {
        OkHttpClient.Builder builder = BaseAPI.clientBuilder();

        // As a network interceptor it runs once per network hop, including each redirect, and is
        // skipped for responses served from OkHttp's cache, so only real fetches are recorded.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                String url = request.url().toString();

                requestBuilder.header("User-Agent", "PKI-Android");
                requestBuilder.header("App-Version", "4.0.7");
                requestBuilder.header("Call-Letters", Res.string(R.string.call_letters));

                Timber.wtf("%s: %s", request.method(), url);
                Response response = chain.proceed(requestBuilder.build());
                Timber.wtf("%d: %s", response.code(), url);

                // The key is the URL of the incoming request; response.header returns null when
                // the server sends no Date, so the stored value can be null.
                KeyValueTable.get().insert(new Pair<>(url, response.header("Date")));

                return response;
            }
        });

        // JSON date strings must follow this pattern, with a space between date and time and no
        // zone. ContentItem and VideoItem values go through the registered factories instead of
        // default reflection.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(ContentItem.class, new ContentItemFactory())
                .registerTypeAdapter(VideoItem.class, new VideoItemFactory())
                .create();

        // Retrofit asks converter factories in registration order, so GsonStringConverterFactory
        // gets the first chance at each type and the general Gson converter takes the rest.
        return new Retrofit.Builder()
                .baseUrl(Res.string(R.string.base_url_wordpress))
                .addConverterFactory(GsonStringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build());
    }

    public static Retrofit getRetrofit() {

        if (retrofit == null) {
            retrofit = configureRetrofit().build();
        }

        return retrofit;
    }

    /**
     * Without callbackExecutor, Retrofit on Android delivers enqueue callbacks on the main thread;
     * here they run on the background executor.
     */
    public static Retrofit getBackground() {

        if (background == null) {
            background = configureRetrofit()
                    .callbackExecutor(BackgroundExecutor.get())
                    .build();
        }

        return background;
    }

    public static Client get() {
        if (instance == null) {
            instance = getRetrofit().create(Client.class);
        }
        return instance;
    }

    public static Client getInBackground() {
        if (backgroundInstance == null) {
            backgroundInstance = getBackground().create(Client.class);
        }
        return backgroundInstance;
    }
}
