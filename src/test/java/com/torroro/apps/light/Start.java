/*
 * Runs one full launch through setup() and writes what it finds to standard output instead of
 * asserting anything. The output covers the title and action-bar state, the view tree from the
 * content root, the resource name of the switch image, the light state with the window brightness,
 * and the title and text of notification 1.
 */
package com.torroro.apps.light;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, as the launcher does, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle() + ", action bar shown: " + activity.getActionBar().isShowing());
        print(activity.findViewById(android.R.id.content), "");
        System.out.println("Switch image: " + activity.getResources().getResourceEntryName(
                shadowOf(activity.switchButton.getDrawable()).getCreatedFromResId()));
        // No flash feature is set here, so the light should come from the screen with brightness
        // 1.0. With the torch it would be -1.
        System.out.println("Light on: " + activity.lightOn + "; no flash reported, so by the screen at brightness "
                + activity.getWindow().getAttributes().screenBrightness);
        // Id 1 is where the activity posts its notification. If none is posted, this is null and
        // the next line throws.
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Prints one line per view, indented two spaces per level, then recurses depth-first through
     * its children.
     */
    private static void print(View view, String indent) {
        // NO_ID is skipped because it names no resource, and the entry-name lookup throws for ids
        // it cannot find.
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations and
        // never reaches the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
