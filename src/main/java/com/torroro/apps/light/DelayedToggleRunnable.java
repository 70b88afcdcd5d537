/*
 * Runnable posted by toggleLight that calls toggleLight again, so each run flips the light once.
 */
package com.torroro.apps.light;

class DelayedToggleRunnable implements Runnable {

    final MainActivity activity;

    DelayedToggleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleLight();
    }
}
