/*
 * Vibrates for 35 ms when a finger first touches the switch; returning false leaves the event
 * unconsumed, so the switch's click listener still runs.
 */
package com.torroro.apps.light;

import android.view.MotionEvent;
import android.view.View;

class TouchVibrateListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchVibrateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MainActivity.vibrator.vibrate(35);
                break;
        }

        return false;
    }
}
