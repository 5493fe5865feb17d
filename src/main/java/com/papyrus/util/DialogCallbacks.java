package com.papyrus.util;

/**
 * The answer to an alert: onPositive for its positive button, otherwise for anything else that
 * closes it (the negative button, back, a tap outside).
 */
public abstract class DialogCallbacks {

    public abstract void onPositive();

    public void otherwise() {
    }
}
