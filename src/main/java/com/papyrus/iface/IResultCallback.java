package com.papyrus.iface;

import android.content.Intent;

/**
 * Receives the result of an activity started for result.
 */
public interface IResultCallback {

    /**
     * The started activity's result code and data; data is null when it set none.
     */
    void onResult(int resultCode, Intent data);
}
