/*
 * Checks that an observer removing itself inside its own onEvent call does not stop the other
 * observers from hearing that event, and does not hear any later event.
 */
package com.oblarel.NewCloudApp.jiuwei96107.receiver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtilsTest {

    @Test
    public void observersGetTheEventEvenWhenOneUnregistersWhileNotified() {
        List<Observer<String>> observers = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        Observer<String> once = new Observer<String>() {
            @Override
            public void onEvent(String s) {
                seen.add("once:" + s);
                // Passing false takes this observer out of the list while notifyObservers is still
                // going through it. The expected result shows that "always" still receives a.
                ObserverUtils.registerObservers(observers, this, false);
            }
        };
        ObserverUtils.registerObservers(observers, once, true);
        ObserverUtils.registerObservers(observers, s -> seen.add("always:" + s), true);
        ObserverUtils.notifyObservers(observers, "a");
        ObserverUtils.notifyObservers(observers, "b");
        assertEquals(List.of("once:a", "always:a", "always:b"), seen);
    }
}
