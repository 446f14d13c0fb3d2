package com.oblarel.NewCloudApp.jiuwei96107.receiver;

import java.io.Serializable;

/**
 *
 * Observer pattern. This base interface is for observers.
 *
 */
public interface Observer<T> extends Serializable {
    /**
     * Called once per list entry, so registering twice means two calls.
     */
    void onEvent(T event);
}
