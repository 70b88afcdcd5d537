// Stand-in for the support library's AppCompatActivity. The real one, which a registry serves,
// keeps the framework's options panel from opening, so the menu button would open nothing. This is
// the support library's FragmentActivity, with getSupportActionBar() handing out the framework's
// action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        // Never null here, whereas the real method can return null.
        return new ActionBar(getActionBar());
    }
}
