/*
 * Keeps the MainActivity given at construction and calls its turnOff() for every broadcast it
 * receives, without reading the intent.
 */
package com.torroro.apps.light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TurnOffReceiver extends BroadcastReceiver {
    final MainActivity activity;

    TurnOffReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sent by a tap on the notification.
        activity.turnOff();
    }
}
