package com.pk.data.model;

/**
 * The envelope of every response of the station's native API.
 */
public class Data<T> {
    public T data;
}
