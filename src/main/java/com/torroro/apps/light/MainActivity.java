/*
 * Flashlight activity that lights the camera torch when the package manager reports a flash
 * feature, and otherwise sets the screen to full brightness with white backgrounds. onCreate wires
 * the listeners and reads the saved options, onStart opens the camera, onResume turns the light
 * on, and onPause and onStop turn it off unless keepScreenOn is set. turnOn depends on openCamera
 * having run first, because it returns early while camera or cameraParameters is null. lightOn and
 * delayedMode are shared with the listener classes, and delayedMode drives a blink loop of Handler
 * posts through toggleLight. Tapping the notification broadcasts the TURN_OFF action to the
 * receiver registered in onCreate.
 */
package com.torroro.apps.light;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * Null until openCamera succeeds; onDestroy releases it and sets it back to null.
     */
    private Camera camera;
    private boolean hasFlash;
    /**
     * Read by SwitchClickListener to decide between turning off and turning on.
     */
    boolean lightOn;
    ImageButton switchButton;
    ImageButton menuButton;
    ToggleButton toggleButton;

    Camera.Parameters cameraParameters;
    /**
     * Set by ToggleClickListener and cleared in onDestroy; while false, toggleLight does nothing,
     * which ends the blink loop.
     */
    boolean delayedMode;
    private int initialCounter;
    /**
     * Static so TouchVibrateListener can reach it through the class; it is only assigned in
     * onCreate.
     */
    public static Vibrator vibrator;
    /**
     * Pause between blink flips; 1000 means one flip per second, so one on/off cycle takes two
     * seconds.
     */
    private int delayMillis;
    /**
     * Screen brightness that turnOff restores in screen mode; the constructor default is replaced
     * in onCreate and again by each screen-mode turnOn.
     */
    public float originalBrightness;
    /**
     * When false, onPause and onStop turn the light off; saved under the "keepon" key.
     */
    public boolean keepScreenOn;
    /**
     * When true, every turnOff call that gets past the camera check also finishes the activity.
     */
    public boolean exitAndTurnOff;

    /**
     * Static, and replaced by a new instance on each successful turnOn.
     */
    private static InterstitialAd interstitialAd;
    private TurnOffReceiver turnOffReceiver;

    /**
     * Defaults that hold only until onCreate reads the saved preferences.
     */
    public MainActivity() {
        originalBrightness = 1.0f;
        keepScreenOn = true;
        exitAndTurnOff = false;
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Opens the camera only once; if the open fails, the error is logged and camera stays null, so
     * turnOn and turnOff later return without touching lightOn.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (RuntimeException ex) {
                Log.e("Camera Error. ", ex.getMessage());
            }
        }
    }

    /**
     * Does nothing while the light is already on, so repeated onResume calls are harmless.
     */
    final void turnOn() {
        if (!lightOn) {
            if (hasFlash) {
                if (camera == null || cameraParameters == null) {
                    return;
                }

                // The parameters are read again from the camera before the flash mode is changed,
                // rather than using the copy kept from openCamera.
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            } else {
                // Without a flash the screen itself serves as the light
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Whatever value the window holds is saved as it is, including an override such as
                // BRIGHTNESS_OVERRIDE_NONE, so that turnOff puts back exactly the same setting.
                originalBrightness = layoutParams.screenBrightness;
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                getWindow().setAttributes(layoutParams);

                Window window = getWindow();

                // Both fragment containers are painted so that the whole screen shows white.
                window.findViewById(R.id.fragment).setBackgroundColor(Color.WHITE);
                window.findViewById(R.id.adfragment).setBackgroundColor(Color.WHITE);
            }

            lightOn = true;
            // Blink flips skip the vibration, the switch image and the notification. turnOff still
            // vibrates and updates the image on every flip.
            if (!delayedMode) {
                vibrator.vibrate(25);
                updateSwitchImage();

                // Id 1 is the same id that turnOff and onDestroy cancel.
                showNotification(1, false);
            }

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Vibrates on every call, even when the light is already off.
     */
    final void turnOff() {
        vibrator.vibrate(25);

        if (lightOn) {
            if (hasFlash) {
                // Returning here also skips the exitAndTurnOff check below, so the activity stays
                // open when no camera is available.
                if (camera == null || cameraParameters == null) {
                    return;
                }

                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                camera.stopPreview();
            } else {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = originalBrightness;
                getWindow().setAttributes(layoutParams);

                Window window = getWindow();

                window.findViewById(R.id.fragment).setBackgroundColor(Color.TRANSPARENT);
                window.findViewById(R.id.adfragment).setBackgroundColor(Color.TRANSPARENT);
            }

            lightOn = false;
            // Removes the notification that turnOn posted under id 1.
            showNotification(1, true);
            updateSwitchImage();
        }

        // Runs whether or not the light was on, so onPause with keepScreenOn false closes the
        // activity when this option is set.
        if (exitAndTurnOff) {
            finish();
        }
    }

    private void updateSwitchImage() {
        if (lightOn) {
            switchButton.setImageResource(R.drawable.btn_switch_on);
        } else {
            switchButton.setImageResource(R.drawable.btn_switch_off);
        }
    }

    /**
     * Builds the notification on every call, but with cancel set to true it only removes
     * notificationId.
     */
    public void showNotification(int notificationId, boolean cancel) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getTitle())
                        .setContentText(getString(R.string.tap_to_turn_off));

        Intent actionIntent = new Intent("com.torroro.apps.light.TURN_OFF");
        // Request code 0 with FLAG_UPDATE_CURRENT keeps reusing a single broadcast PendingIntent
        // for the TURN_OFF action.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
        // Replaces the launcher icon that was set in the builder chain above.
        builder.setSmallIcon(R.drawable.notification_icon);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (cancel) {
            notificationManager.cancel(notificationId);
        } else {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    // Flips the light and schedules the next flip while delayed mode is on
    public void toggleLight() {
        // With delayedMode false, nothing flips and nothing is posted, so a running loop stops
        // after the current flip.
        if (delayedMode) {
            if (!lightOn) {
                turnOn();
            } else {
                turnOff();
            }

            // The new Handler posts to the looper of the calling thread, here the main thread;
            // each call schedules exactly one further call after delayMillis.
            Handler handler = new Handler();
            handler.postDelayed(new DelayedToggleRunnable(this), delayMillis);
        }
    }

    @Override
    public void onBackPressed() {
        // Occasionally shows the loaded interstitial on leaving
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Math.random()*100 lies in [0,100), so the test passes for roughly one back press in
            // twenty, and only when an ad has loaded.
            if (Math.random() * 100 > 95.0d) {
                interstitialAd.show();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_main);

        switchButton = findViewById(R.id.btnSwitch);
        menuButton = findViewById(R.id.btnMenu);
        toggleButton = findViewById(R.id.toggleButton);

        // Takes the brightness before any turnOn changes it.
        originalBrightness = getWindow().getAttributes().screenBrightness;

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        initialCounter = 0;
        delayMillis = 1000;
        delayedMode = false;

        // hasFlash chooses between torch mode and screen mode in turnOn and turnOff.
        hasFlash = this.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        switchButton.setOnClickListener(new SwitchClickListener(this));
        menuButton.setOnClickListener(new MenuClickListener(this));
        toggleButton.setOnClickListener(new ToggleClickListener(this));
        switchButton.setOnTouchListener(new TouchVibrateListener(this));
        turnOffReceiver = new TurnOffReceiver(this);
        // Registered here and unregistered in onDestroy, so it lives as long as this activity
        // instance.
        registerReceiver(turnOffReceiver, new IntentFilter("com.torroro.apps.light.TURN_OFF"));

        // The same file and keys are written in onDestroy; on first run the defaults are true and
        // false.
        SharedPreferences settings = getSharedPreferences("com.torroro.apps.light.prefs", Context.MODE_PRIVATE);
        keepScreenOn = settings.getBoolean("keepon", true);
        exitAndTurnOff = settings.getBoolean("exit_and_turn_off", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Sets each checkbox from the current field so the menu matches the saved options.
        MenuItem action = menu.findItem(R.id.chk_keep_on);
        action.setChecked(keepScreenOn);

        action = menu.findItem(R.id.chk_exit_and_turn_off);
        action.setChecked(exitAndTurnOff);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate; a second unregister would
        // throw.
        unregisterReceiver(turnOffReceiver);
        // Ends a running blink loop at its next run.
        delayedMode = false;

        // Releases the camera so that other apps can open it.
        if (camera != null) {
            camera.release();
            camera = null;
        }

        // Removes any notification that would otherwise outlive the activity.
        showNotification(1, true);

        SharedPreferences settings = getSharedPreferences("com.torroro.apps.light.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("keepon", keepScreenOn);
        editor.putBoolean("exit_and_turn_off", exitAndTurnOff);
        // commit writes synchronously, so the options are saved before the activity goes away.
        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.chk_keep_on:
                // Options-menu checkboxes do not flip themselves, so the check mark is inverted
                // here and then copied into the field.
                item.setChecked(!item.isChecked());
                keepScreenOn = item.isChecked();
                break;
            case R.id.chk_exit_and_turn_off:
                item.setChecked(!item.isChecked());
                exitAndTurnOff = item.isChecked();
                break;
            case R.id.action_rate:
                // Opens the store page of this package and then closes the activity.
                openUrl("market://details?id=" + getPackageName());
                finish();
                return true;
            case R.id.action_recommend:
                Intent intent = new Intent(MainActivity.this, RecommendActivity.class);
                startActivity(intent);

                finish();
                return true;
            case R.id.action_exit:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!keepScreenOn) {
            turnOff();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Turns the light on each time the activity comes to the front.
        turnOn();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Opening the camera here, before onResume, lets turnOn find camera and cameraParameters
        // already set.
        openCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!keepScreenOn) {
            turnOff();
        }
    }

    /**
     * Inflates fragment_main unchanged.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }

    /**
     * Loads a banner ad once the activity exists and forwards pause, resume and destroy to the
     * AdView.
     */
    public static class AdFragment extends android.support.v4.app.Fragment {
        private AdView adView;

        public AdFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_ad, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The AdView is looked up through the activity rather than through this fragment's own
            // view.
            adView = getActivity().findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onResume() {
            super.onResume();

            if (adView != null) {
                adView.resume();
            }
        }

        @Override
        public void onPause() {
            if (adView != null) {
                adView.pause();
            }
            super.onPause();
        }

        @Override
        public void onDestroy() {
            if (adView != null) {
                adView.destroy();
            }
            super.onDestroy();
        }
    }
}
