// Stand-in for the support library's action bar, as AppCompatActivity.getSupportActionBar() gives
// it; it hands on to the framework's.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void hide() {
        actionBar.hide();
    }
}
