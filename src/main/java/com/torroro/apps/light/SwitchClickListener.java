/*
 * Handles taps on the switch: it turns the light off when lit; otherwise it starts the blink loop
 * if the toggle button is checked, or turns the light on steadily.
 */
package com.torroro.apps.light;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lightOn) {
            activity.turnOff();
        }
        else {
            if (activity.toggleButton.isChecked()) {
                activity.toggleLight();
            }
            else {
                activity.turnOn();
            }
        }
    }
}
