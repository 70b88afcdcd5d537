// Stand-in for the ad service's banner view: a plain view that takes the app's calls and keeps
// their state; it fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public b_2 request;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void a(b_2 request) {
        this.request = request;
    }

    /** Destroys. */
    public void a() {
        destroyed = true;
    }

    /** Pauses. */
    public void b() {
        paused = true;
    }

    /** Resumes. */
    public void c() {
        paused = false;
    }
}
