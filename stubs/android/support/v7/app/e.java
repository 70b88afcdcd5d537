// Stand-in for the support library's action bar activity under its short name; no registry serves
// that build. It is the framework's own Activity, with f() handing out its action bar.
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {

    public ActionBar f() {
        return new ActionBar(getActionBar());
    }
}
