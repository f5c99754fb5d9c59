/*
 * A Runnable that the home posts with a delay; running it only calls the home's updateFadingText.
 */
package com.dorsavo.home;

/**
 * Runs 20 s after resume: starts the fading tips.
 */
class IdleTask implements Runnable {

    private final HomeActivity activity;

    IdleTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateFadingText();
    }
}
