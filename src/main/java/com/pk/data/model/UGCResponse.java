package com.pk.data.model;

/**
 * The answer of admin-ajax.php to a submission.
 */
public class UGCResponse {
    public boolean success;
}
