/*
 * Click listener for the menu button that opens the options menu built in onCreateOptionsMenu.
 */
package com.torroro.apps.light;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }
}
