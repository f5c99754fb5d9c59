/*
 * Forwards WfdSession's start to the home's miracastConn and its end to exitMiracast, and holds no
 * state of its own.
 */
package com.dorsavo.home;

/**
 * Turns Miracast session events into the home's connecting state and its exit.
 */
class WfdCallback {

    private final HomeActivity activity;

    WfdCallback(HomeActivity activity) {
        this.activity = activity;
    }

    void onSessionStart() {
        activity.miracastConn();
    }

    void onSessionEnd() {
        activity.exitMiracast();
    }
}
