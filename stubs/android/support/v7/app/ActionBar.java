// Stand-in for the support library's action bar, as e.f() gives it; it hands on to the framework's.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Hides the bar. */
    public void b() {
        actionBar.hide();
    }
}
