package com.pk.data.model;

/**
 * A form parameter the server hands out for a submission.
 */
public class Param {
    public String key;
    public String value;
}
