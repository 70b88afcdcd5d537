// Stand-in for the ad service's interstitial ad: a load makes it ready, and showing it shows a
// plain toast in place of the full-screen ad. It fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class f {
    private final Context context;
    private boolean loaded;

    public f(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad for the request. */
    public void a(b_2 request) {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
    }
}
