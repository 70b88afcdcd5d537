/*
 * Has no screen of its own: onCreate hands the share to a chooser and finishes before any layout
 * is set.
 */
package com.torroro.apps.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Recommends the app to others: offers a plain-text share that carries the app's store link, then
 * finishes.
 */
public class RecommendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The package name fills the format argument of recommend_text, which the tests expect to
        // yield the market link.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_text, getPackageName()));
        startActivity(Intent.createChooser(intent, getString(R.string.recommend)));

        finish();
    }
}
