package com.torroro.apps.light;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Mirrors the checked state into delayedMode, so the switch starts toggleLight while it is set
     * and the loop ends at its next run once it is cleared. SwitchClickListener also reads the
     * checked state at click time.
     */
    @Override
    public void onClick(View v) {
        activity.delayedMode = activity.toggleButton.isChecked();
    }
}
