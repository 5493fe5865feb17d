/*
 * Wraps the Wordpress REST endpoints in static fetch methods that check connectivity, enqueue a
 * Retrofit call, and translate the outcome into TribCallback methods. Each connected path calls
 * prepare with the call, the Retrofit callback and, when there is a response, its status and
 * headers before reporting an outcome. Offline paths either serve cached data from DB or report
 * onNoNetwork, often after handing prepare an unexecuted call. Station, menu, top news and post
 * fetches write successful results to DB, and station and post fetches read DB back on a 304
 * response. The two upload-style methods first fetch server-supplied form parameters and merge
 * them into a second request.
 */
package com.pk.data.api;

import com.papyrus.util.UIExecutor;
import com.pk.App;
import com.pk.data.TribCallback;
import com.pk.data.cache.DB;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.cache.table.TopNewsTable;
import com.pk.data.model.Data;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Param;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.model.Station;
import com.pk.data.model.UATag;
import com.pk.data.model.UGCResponse;
import com.pk.data.model.WeatherResponse;
import com.pk.data.util.ParamsBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class Wordpress {

    /**
     * The server's error content of a failed response, or null when it can't be read.
     */
    static String errorText(Response<?> response) {
        try {
            // Reading the error body can throw IOException, which becomes null. Callers pass the
            // result straight to apiFailure or onFailure.
            return response.errorBody().string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * When connected, a success is delivered and then saved to DB. A 304 answer is served from the
     * saved station, and any other error goes to apiFailure with the server's text. When offline,
     * the saved station is used if there is one, and otherwise onNoNetwork is called.
     */
    public static void fetchStation(final TribCallback<Station> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getStation().enqueue(new Callback<Data<Station>>() {
                @Override
                public void onResponse(Call<Data<Station>> call, Response<Data<Station>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        callback.apiSuccess(response.body().data);
                        // The saved copy is what the 304 and offline branches read back.
                        DB.save(response.body().data);
                    } else {
                        if (response.code() == 304) {
                            Station station = DB.station();
                            callback.cacheSuccess(station);
                        } else {
                            callback.apiFailure(errorText(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<Data<Station>> call, Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }
            });
        } else {
            Station station = DB.station();
            if (station != null) {
                callback.cacheSuccess(station);
            } else {
                callback.onNoNetwork();
            }
        }
    }

    /**
     * There is no offline branch here, so without a connection the callback is not called.
     * createdAfter is passed to the endpoint unchanged.
     */
    public static void fetchBreakingNews(int createdAfter, final TribCallback<PostPage> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getBreakingNews(createdAfter).enqueue(new Callback<Data<PostPage>>() {
                @Override
                public void onResponse(Call<Data<PostPage>> call, Response<Data<PostPage>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        callback.apiSuccess(response.body().data);
                    } else {
                        callback.apiFailure(errorText(response));
                    }
                }

                @Override
                public void onFailure(Call<Data<PostPage>> call, Throwable t) {
                    callback.prepare(call, this);
                    // Transport failures here go to onException, while most other fetches use
                    // networkFailure.
                    callback.onException(t);
                }
            });
        }
    }

    /**
     * The menu name is not part of the response, so it is set on the built Menu so that the cached
     * copy can later be found by DB.menu(menuName).
     */
    public static void fetchMenu(final String menuName, final TribCallback<Menu> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getMenu(menuName).enqueue(new Callback<Data<List<MenuItem>>>() {
                @Override
                public void onResponse(Call<Data<List<MenuItem>>> call, Response<Data<List<MenuItem>>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        Menu menu = new Menu();
                        menu.name = menuName;
                        menu.items = response.body().data;
                        callback.apiSuccess(menu);
                        // Kept for offline use, as the station is.
                        DB.save(menu);
                    } else {
                        callback.apiFailure(errorText(response));
                    }
                }

                @Override
                public void onFailure(Call<Data<List<MenuItem>>> call, Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }
            });
        } else {
            // Offline, whatever DB.menu returns for this name goes to cacheSuccess; onNoNetwork is
            // not used.
            Menu cachedMenu = DB.menu(menuName);
            callback.cacheSuccess(cachedMenu);
        }
    }

    /**
     * Uses the background client, so each outcome method except prepare is posted to the UI thread
     * through UIExecutor. The table rewrite stays on the callback's own thread.
     */
    public static void fetchTopNews(final TribCallback<PostPage> callback) {
        Timber.wtf("fetching Top news");
        if (App.isNetworkConnected()) {
            WordpressAPI.getInBackground().getTopNews().enqueue(new Callback<Data<PostPage>>() {
                @Override
                public void onResponse(Call<Data<PostPage>> call, final Response<Data<PostPage>> response) {
                    Timber.wtf("fetched Top news");
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        // Delivery is queued first, so the UI is not held up by the table clear
                        // and save that follow.
                        UIExecutor.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.apiSuccess(response.body().data);
                            }
                        });
                        Timber.wtf("clearing Top news");
                        // Clearing before saving leaves the table holding only the latest top
                        // news, not a mix with older entries.
                        TopNewsTable.get().clear();
                        Timber.wtf("saving Top news");
                        DB.saveTopNews(response.body().data.posts);
                        Timber.wtf("finished Top news");
                    } else {
                        UIExecutor.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.apiFailure(errorText(response));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<Data<PostPage>> call, final Throwable t) {
                    Timber.wtf("failed getting Top news");
                    callback.prepare(call, this);
                    UIExecutor.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.networkFailure(t);
                        }
                    });
                }
            });
        } else {
            Timber.wtf("fetching cached Top news");
            // Offline, the cached list is wrapped in a PostPage and delivered at once on the
            // caller's thread.
            callback.cacheSuccess(new PostPage(DB.topNews()));
        }
    }

    /**
     * Shared by fetchNews and fetchNewstoUI, which differ only in client. params.path and the
     * query built by params select the posts. Successful pages are saved to DB, and a 304 answer
     * or an offline call serves DB.posts(params) instead.
     */
    private static void getNewsUsingClient(WordpressAPI.Client client, final ParamsBuilder params, final TribCallback<PostPage> callback) {
        if (App.isNetworkConnected()) {
            client.getPosts(params.path, params.buildAPIQuery()).enqueue(new Callback<Data<PostPage>>() {
                @Override
                public void onResponse(Call<Data<PostPage>> call, Response<Data<PostPage>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        callback.apiSuccess(response.body().data);
                        // Only the posts are stored; any ad on the page is not.
                        DB.save(response.body().data.posts);
                    } else {
                        if (response.code() == 304) {
                            List<Post> posts = DB.posts(params);
                            callback.cacheSuccess(new PostPage(posts));
                        } else {
                            callback.apiFailure(errorText(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<Data<PostPage>> call, Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }
            });
        } else {
            // Nearby results have no cached fallback. prepare is given an unexecuted nearby call
            // for the same query, followed by onNoNetwork.
            if (params.isNearbyQuery()) {
                callback.prepare(WordpressAPI.get().getNearby(params.buildAPIQuery()));
                callback.onNoNetwork();
            } else {
                List<Post> posts = DB.posts(params);
                callback.cacheSuccess(new PostPage(posts));
            }
        }
    }

    /**
     * Runs on WordpressAPI.get(), unlike fetchNews.
     */
    public static void fetchNewstoUI(final ParamsBuilder params, final TribCallback<PostPage> callback) {
        getNewsUsingClient(WordpressAPI.get(), params, callback);
    }

    /**
     * Runs on the background client. PostLoader uses this and posts its own UI updates through
     * UIExecutor.
     */
    public static void fetchNews(final ParamsBuilder params, final TribCallback<PostPage> callback) {
        getNewsUsingClient(WordpressAPI.getInBackground(), params, callback);
    }

    /**
     * Nothing is cached. Offline, prepare gets an unexecuted weather call before onNoNetwork.
     */
    public static void fetchWeather(final TribCallback<WeatherResponse> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getWeather().enqueue(new Callback<Data<WeatherResponse>>() {
                @Override
                public void onResponse(Call<Data<WeatherResponse>> call, Response<Data<WeatherResponse>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        callback.apiSuccess(response.body().data);
                    } else {
                        callback.apiFailure(errorText(response));
                    }
                }

                @Override
                public void onFailure(Call<Data<WeatherResponse>> call, Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }
            });
        } else {
            callback.prepare(WordpressAPI.get().getWeather());
            callback.onNoNetwork();
        }
    }

    /**
     * Same shape as fetchWeather: live stream posts are not cached, and offline only reports
     * onNoNetwork after prepare.
     */
    public static void fetchLiveStream(final TribCallback<List<Post>> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getLiveStream().enqueue(new Callback<Data<List<Post>>>() {
                @Override
                public void onResponse(Call<Data<List<Post>>> call, Response<Data<List<Post>>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        callback.apiSuccess(response.body().data);
                    } else {
                        callback.apiFailure(errorText(response));
                    }
                }

                @Override
                public void onFailure(Call<Data<List<Post>>> call, Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }
            });
        } else {
            callback.prepare(WordpressAPI.get().getLiveStream());
            callback.onNoNetwork();
        }
    }

    /**
     * The current location tag from PushTagsTable is appended as the last element of the server's
     * list before delivery. Offline, onNoNetwork is called without prepare.
     */
    public static void fetchUATags(final TribCallback<List<UATag>> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getUATags().enqueue(new Callback<Data<List<UATag>>>() {
                @Override
                public void onResponse(Call<Data<List<UATag>>> call, Response<Data<List<UATag>>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        List<UATag> tags = response.body().data;
                        UATag currentLocationTag = PushTagsTable.get().currentLocationTag();
                        tags.add(currentLocationTag);
                        callback.apiSuccess(tags);
                    } else {
                        callback.apiFailure(errorText(response));
                    }
                }

                @Override
                public void onFailure(Call<Data<List<UATag>>> call, Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }
            });
        } else {
            callback.onNoNetwork();
        }
    }

    /**
     * Runs in two steps: fetch the upload parameters, then send the files with the merged form.
     * Neither step calls prepare. A failure in the first step goes to onFailure with the server's
     * text, and a failure in the second goes to apiFailure(null).
     */
    public static void uploadUGC(final Map<String, RequestBody> fileParams, final Map<String, String> formParams, final TribCallback<Boolean> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getUploadParams().enqueue(new Callback<Data<List<Param>>>() {
                @Override
                public void onResponse(Call<Data<List<Param>>> call, Response<Data<List<Param>>> response) {
                    if (response.isSuccessful()) {
                        for (Param param : response.body().data) {
                            // The caller's formParams map is written into directly, and a server
                            // key overwrites a caller entry with the same name.
                            formParams.put(param.key, param.value);
                        }
                        WordpressAPI.get().uploadUGC(fileParams, formParams).enqueue(new Callback<UGCResponse>() {
                            @Override
                            public void onResponse(Call<UGCResponse> call, Response<UGCResponse> response) {
                                if (response.isSuccessful()) {
                                    callback.apiSuccess(true);
                                } else {
                                    callback.apiFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(Call<UGCResponse> call, Throwable t) {
                                callback.onException(t);
                            }
                        });
                    } else {
                        callback.onFailure(errorText(response));
                    }

                }

                @Override
                public void onFailure(Call<Data<List<Param>>> call, Throwable t) {
                    callback.onException(t);
                }
            });
        } else {
            callback.onNoNetwork();
        }
    }

    /**
     * Also two steps, but the form is built in a new map, so fields is left untouched.
     */
    public static void submitCorrection(final Map<String, String> fields, final TribCallback<Boolean> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getCorrectionParams().enqueue(new Callback<Data<List<Param>>>() {
                @Override
                public void onResponse(Call<Data<List<Param>>> call, Response<Data<List<Param>>> response) {
                    if (response.isSuccessful()) {
                        Map<String, String> params = new HashMap<String, String>();
                        for (Param param : response.body().data) {
                            params.put(param.key, param.value);
                        }

                        // Caller fields go in after the server parameters, so they win on a clash:
                        // server a=1 and field a=2 send a=2. This is the reverse of uploadUGC.
                        for (Map.Entry<String, String> field : fields.entrySet()) {
                            params.put(field.getKey(), field.getValue());
                        }

                        WordpressAPI.get().submitCorrection(params).enqueue(new Callback<UGCResponse>() {
                            @Override
                            public void onResponse(Call<UGCResponse> call, Response<UGCResponse> response) {
                                if (response.isSuccessful()) {
                                    callback.apiSuccess(true);
                                } else {
                                    callback.apiFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(Call<UGCResponse> call, Throwable t) {
                                callback.onException(t);
                            }
                        });
                    } else {
                        callback.onFailure(errorText(response));
                    }
                }

                @Override
                public void onFailure(Call<Data<List<Param>>> call, Throwable t) {
                    callback.onException(t);
                }
            });
        } else {
            callback.onNoNetwork();
        }
    }

    /**
     * Returns the same server parameters that submitCorrection merges. Offline, prepare gets an
     * unexecuted call before onNoNetwork.
     */
    public static void fetchCorrectionParams(final TribCallback<List<Param>> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getCorrectionParams().enqueue(new Callback<Data<List<Param>>>() {
                @Override
                public void onResponse(Call<Data<List<Param>>> call, Response<Data<List<Param>>> response) {
                    callback.prepare(call, this, response.code(), response.headers());
                    if (response.isSuccessful()) {
                        callback.apiSuccess(response.body().data);
                    } else {
                        callback.apiFailure(errorText(response));
                    }
                }

                @Override
                public void onFailure(Call<Data<List<Param>>> call, Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }

            });
        } else {
            callback.prepare(WordpressAPI.get().getCorrectionParams());
            callback.onNoNetwork();
        }
    }
}
