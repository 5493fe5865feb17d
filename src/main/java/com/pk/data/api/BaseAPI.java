package com.pk.data.api;

import com.pk.data.cache.table.KeyValueTable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the app's HTTP clients share.
 */
public class BaseAPI {

    /**
     * The OkHttp builder every client starts from. A request whose URL has a stored Date (kept by
     * WordpressAPI from the last response) asks If-Modified-Since that date, so an unchanged
     * resource comes back as a 304 and is answered from the cache.
     */
    public static OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String date = KeyValueTable.get().query(request.url().toString());
                        if (date != null) {
                            request = request.newBuilder().header("If-Modified-Since", date).build();
                        }
                        return chain.proceed(request);
                    }
                });
    }
}
