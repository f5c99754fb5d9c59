/*
 * Sends BootService mode 3 on start and mode 2 on stop, both through startService with the home
 * activity as the context.
 */
package com.dorsavo.home;

import android.os.Handler;

import com.dorsavo.boot.BootService;

/**
 * Turns the DLNA side on and off for the home's lifetime.
 */
class DlnaController {

    private final HomeActivity activity;
    private final Handler handler;

    DlnaController(HomeActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Posted, so a mode switch sent right after it comes later and wins.
     */
    void start() {
        handler.post(() -> BootService.switchMode(activity, 3));
    }

    void stop() {
        // Sent at once, unlike start, so a start still queued on the handler runs after this stop.
        BootService.switchMode(activity, 2);
    }
}
