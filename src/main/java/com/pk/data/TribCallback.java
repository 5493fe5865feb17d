package com.pk.data;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;

import timber.log.Timber;

/**
 * The callback of every fetch. Results from the API or the cache end in onSuccess; every kind of
 * failure ends in onFailure and then otherwise.
 */
public abstract class TribCallback<T> {

    protected int code;

    public abstract void onSuccess(T result);

    public void otherwise() {
    }

    /**
     * Records the call that was made, or would have been made, for the request.
     */
    public void prepare(Call<?> call) {
        prepare(call, null);
    }

    public void prepare(Call<?> call, Callback<?> callback) {
        prepare(call, callback, 0, null);
    }

    public void prepare(Call<?> call, Callback<?> callback, int code, Headers headers) {
        this.code = code;
    }

    public void apiSuccess(T result) {
        onSuccess(result);
    }

    public void cacheSuccess(T result) {
        onSuccess(result);
    }

    public void apiFailure(String error) {
        onFailure(error);
    }

    public void networkFailure(Throwable t) {
        onException(t);
    }

    public void onException(Throwable t) {
        Timber.e(t, "request failed");
        onFailure(String.valueOf(t));
    }

    public void onNoNetwork() {
        onFailure("no network");
    }

    public void onFailure(String error) {
        otherwise();
    }
}
