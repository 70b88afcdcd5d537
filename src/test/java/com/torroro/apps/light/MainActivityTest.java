/*
 * Drives MainActivity through Robolectric lifecycles and checks how the light, screen brightness
 * and backgrounds, vibration, notification, menu, saved settings and ads respond. The helpers
 * build a fully set-up activity, read notification 1 from the shadow notification manager, advance
 * the paused main looper by whole seconds so delayed posts run, and catch the options menu as it
 * opens. Static state on MainActivity, such as vibrator and interstitialAd, lives beyond one
 * activity. The settings also carry over to later activities: one test relies on this, and another
 * clears the static ad.
 */
package com.torroro.apps.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the activity returns fully
     * resumed, which by these tests means with its light already on.
     */
    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Notification notification(MainActivity activity) {
        // The activity posts its notification under id 1. This gives null when none is showing,
        // which the tests use to tell whether it was cancelled.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /**
     * Robolectric's paused main looper runs delayed tasks only as its clock is advanced. idleFor
     * moves the clock and runs every task due by then, so blinking can be stepped a second at a
     * time.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Presses the menu button and returns the options menu that opens. */
    private static Menu openMenu(MainActivity activity) {
        // A one-slot array lets the lambda hand back the menu, since a local captured by a lambda
        // must be effectively final.
        Menu[] opened = new Menu[1];
        Window.Callback callback = activity.getWindow().getCallback();
        // The proxy passes every callback on to the original, so the activity's own menu creation
        // and preparation still run. It only records the Menu given as onMenuOpened's second
        // argument.
        activity.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(
                Window.Callback.class.getClassLoader(), new Class<?>[] {Window.Callback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onMenuOpened")) {
                        opened[0] = (Menu) args[1];
                    }
                    return method.invoke(callback, args);
                }));
        activity.menuButton.performClick();
        // This is null if the click opened no panel, and the callers' findItem or
        // performIdentifierAction calls would then throw.
        return opened[0];
    }

    @Test
    public void startHidesTheActionBarShowsBothFragmentsAndTurnsOn() {
        MainActivity activity = start().get();
        assertFalse(activity.getActionBar().isShowing());
        assertNotNull(activity.toggleButton);
        assertNotNull(activity.findViewById(R.id.adView));
        assertTrue(activity.lightOn);
    }

    @Test
    public void screenLightWhitensTheViewsAndRestoresBrightness() {
        MainActivity activity = start().get();
        // 1f is full brightness while the screen is the light. The -1f after turnOff is the
        // window's "no override" value, which hands brightness back to the system.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.fragment).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.adfragment).getBackground()).getColor());

        activity.turnOff();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.findViewById(R.id.fragment).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.findViewById(R.id.adfragment).getBackground()).getColor());
    }

    @Test
    public void torchUsesTheOpenedCameraOnly() {
        // Reporting a flash makes the activity light the camera torch instead of the screen, so
        // the window brightness stays at -1 below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ActivityController<MainActivity> controller = start();
        // The field is looked up by name at run time, so renaming it in MainActivity breaks this
        // test only when it runs.
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(-1f, controller.get().getWindow().getAttributes().screenBrightness, 0f);

        controller.get().turnOff();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());

        // Created but never started, so no camera is held: the light stays off.
        MainActivity unopened = Robolectric.buildActivity(MainActivity.class).create().get();
        unopened.turnOn();
        assertFalse(unopened.lightOn);
        // So no interstitial was made: a back press still leaves.
        ReflectionHelpers.setStaticField(MainActivity.class, "interstitialAd", null);
        unopened.onBackPressed();
        assertTrue(unopened.isFinishing());
    }

    @Test
    public void switchFlipsTheLightWithVibrationImageAndNotification() {
        MainActivity activity = start().get();
        // The arguments are downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0 and meta state 0. A
        // touch-down alone gives the 35 ms buzz, while the click below gives 25 ms, so the two
        // lengths tell a press from a toggle.
        activity.switchButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // vibrator is static on MainActivity, and its shadow reports the length of the last
        // vibration.
        assertEquals(35, shadowOf(MainActivity.vibrator).getMilliseconds());

        activity.switchButton.performClick();
        assertFalse(activity.lightOn);
        assertEquals(25, shadowOf(MainActivity.vibrator).getMilliseconds());
        assertEquals(R.drawable.btn_switch_off, shadowOf(activity.switchButton.getDrawable()).getCreatedFromResId());
        assertNull(notification(activity));

        activity.switchButton.performClick();
        assertTrue(activity.lightOn);
        assertEquals(R.drawable.btn_switch_on, shadowOf(activity.switchButton.getDrawable()).getCreatedFromResId());
        assertNotNull(notification(activity));
    }

    @Test
    public void checkedToggleBlinksTheLightUntilUnchecked() {
        MainActivity activity = start().get();
        // Checking the toggle alone starts nothing, because the switch must go off and on again.
        // From then on the light alternates each second, starting lit: on, then off at 1 s, then
        // on at 2 s.
        activity.toggleButton.performClick();
        activity.switchButton.performClick();
        activity.switchButton.performClick();
        assertTrue(activity.lightOn);
        idleSeconds(1);
        assertFalse(activity.lightOn);
        idleSeconds(1);
        assertTrue(activity.lightOn);

        // Unchecking stops the loop in whatever state it leaves the light. Here the light was on
        // at 2 s and stays on through three more seconds.
        activity.toggleButton.performClick();
        idleSeconds(3);
        assertTrue(activity.lightOn);

        // Leaving while it blinks ends the loop.
        ActivityController<MainActivity> controller = start();
        controller.get().toggleButton.performClick();
        controller.get().switchButton.performClick();
        controller.get().switchButton.performClick();
        controller.pause().stop().destroy();
        idleSeconds(1);
        // lightOn is still true after a second that would have turned it off, so no blink task ran
        // after destroy. Pausing did not turn it off either, because keepScreenOn is left at its
        // default.
        assertTrue(controller.get().lightOn);
    }

    @Test
    public void tappingTheNotificationTurnsTheLightOff() throws Exception {
        MainActivity activity = start().get();
        Notification shown = notification(activity);
        assertEquals("Light", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tap to turn off", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the PendingIntent delivers the broadcast that TurnOffReceiver handles.
        // idleSeconds(0) then drains the main looper so that onReceive runs before the checks.
        shown.contentIntent.send();
        idleSeconds(0);
        assertFalse(activity.lightOn);
        // turnOff also cancels notification 1, so the shadow manager no longer holds it.
        assertNull(notification(activity));
    }

    @Test
    public void menuButtonOpensTheOptionsMenu() {
        assertNotNull(openMenu(start().get()).findItem(R.id.action_exit));
    }

    @Test
    public void menuChecksMirrorTheSettingsAndActionsFinish() {
        MainActivity activity = start().get();
        Menu menu = openMenu(activity);
        // performIdentifierAction runs the activity's item handler as a tap would. Flipping the
        // two check items changes only settings, so the activity keeps running.
        menu.performIdentifierAction(R.id.chk_keep_on, 0);
        menu.performIdentifierAction(R.id.chk_exit_and_turn_off, 0);
        assertFalse(activity.keepScreenOn);
        assertTrue(activity.exitAndTurnOff);
        assertFalse(activity.isFinishing());

        // Rate starts an intent whose data is the market link for this package, then finishes the
        // activity. getNextStartedActivity pops that recorded intent.
        menu.performIdentifierAction(R.id.action_rate, 0);
        assertEquals("market://details?id=com.torroro.apps.light",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        activity = start().get();
        openMenu(activity).performIdentifierAction(R.id.action_exit, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendSharesTheStoreLink() {
        MainActivity activity = start().get();
        openMenu(activity).performIdentifierAction(R.id.action_recommend, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The menu does not share directly: it explicitly starts RecommendActivity and then
        // finishes the main activity.
        assertEquals(RecommendActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The recorded intent is replayed to build RecommendActivity. The activity it starts is
        // the chooser, whose EXTRA_INTENT holds the actual share.
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, started).setup().get();
        Intent share = shadowOf(recommend).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.torroro.apps.light"));
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void leavingWithoutKeepOnTurnsOffAndExitFinishesEvenWhenOff() {
        ActivityController<MainActivity> controller = start();
        // With keepScreenOn false, a pause alone turns the light off but does not finish the
        // activity.
        controller.get().keepScreenOn = false;
        controller.pause();
        assertFalse(controller.get().lightOn);
        assertFalse(controller.get().isFinishing());

        controller.get().exitAndTurnOff = true;
        // The light is already off here, so this shows that turnOff finishes whenever
        // exitAndTurnOff is set, even with nothing left to turn off.
        controller.get().turnOff();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void settingsOutliveTheActivity() {
        ActivityController<MainActivity> controller = start();
        // Both fields are written directly, and the menu of the next activity still shows them
        // after this one is torn down.
        controller.get().keepScreenOn = false;
        controller.get().exitAndTurnOff = true;
        controller.pause().stop().destroy();

        Menu menu = openMenu(start().get());
        assertFalse(menu.findItem(R.id.chk_keep_on).isChecked());
        assertTrue(menu.findItem(R.id.chk_exit_and_turn_off).isChecked());
    }

    @Test
    public void adsFollowTheFragmentAndTheInterstitialShowsNowAndThen() {
        ActivityController<MainActivity> controller = start();
        AdView adView = controller.get().findViewById(R.id.adView);
        // The stub banner records the request given to loadAd, so a non-null value means the
        // activity loaded a banner during setup.
        assertNotNull(adView.request);
        controller.pause();
        assertTrue(adView.paused);
        controller.resume();
        assertFalse(adView.paused);

        for (int i = 0; i < 300; i++) {
            controller.get().onBackPressed();
        }
        // About one press in twenty shows it: 15 expected.
        assertTrue(ShadowToast.shownToastCount() > 0 && ShadowToast.shownToastCount() < 50);

        controller.pause().stop().destroy();
        // The controller's destroy reaches the banner's destroy, which the stub records as a flag.
        assertTrue(adView.destroyed);
    }
}
