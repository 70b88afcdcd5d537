// Stand-in for the support library's Fragment under the short member names the app calls; no
// registry serves that build. It hands each call on to the framework's own Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** Makes the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Runs once the activity has been created. */
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final Activity h() {
        return getActivity();
    }

    public void j() {
        super.onResume();
    }

    public void k() {
        super.onPause();
    }

    public void n() {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    @Override
    public final void onResume() {
        j();
    }

    @Override
    public final void onPause() {
        k();
    }

    @Override
    public final void onDestroy() {
        n();
    }
}
