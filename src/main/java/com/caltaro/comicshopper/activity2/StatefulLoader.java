/*
 * Lets a loader report whether it has not started, is loading or has finished.
 */
package com.caltaro.comicshopper.activity2;

public interface StatefulLoader {
    enum State {
        Init,
        Loading,
        Loaded
    }

    State getState();
}
