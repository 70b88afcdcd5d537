package com.torroro.apps.light;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty. The checked state is read by SwitchClickListener at click time.
     */
    @Override
    public void onClick(View v) {

    }
}
