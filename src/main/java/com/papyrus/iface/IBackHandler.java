package com.papyrus.iface;

/**
 * An activity or content fragment that takes back presses before the activity goes back.
 */
public interface IBackHandler {

    /**
     * True when the press was taken here, so nothing else handles it.
     */
    boolean handleBackPress();
}
