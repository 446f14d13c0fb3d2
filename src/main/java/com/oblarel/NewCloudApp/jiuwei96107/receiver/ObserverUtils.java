package com.oblarel.NewCloudApp.jiuwei96107.receiver;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtils {

    /**
     * Passes {@code t} to every observer in the list.
     *
     * @param observers
     * @param t
     * @param <T>
     */
    public static <T> void notifyObservers(
        final List<Observer<T>> observers,
        final T t) {

        if (observers != null && !observers.isEmpty()) {
            /*
             * Iterate over a copy of the list.
             */
            final List<Observer<T>> myObservers = new ArrayList<Observer<T>>(observers.size());
            myObservers.addAll(observers);
            for (final Observer<T> observer : myObservers) {
                observer.onEvent(t);
            }
        }
    }

    /**
     * A null list or observer is ignored. Duplicates are not checked, and remove drops only one
     * matching entry.
     */
    public static <T> void registerObservers(
        final List<Observer<T>> observers, final Observer<T> observer,
        final boolean register) {
        if (observers != null && observer != null) {
            if (register) {
                observers.add(observer);
            } else {
                observers.remove(observer);
            }
        }
    }
}
