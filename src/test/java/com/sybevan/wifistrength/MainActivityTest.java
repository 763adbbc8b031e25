/*
 * Robolectric tests that seed the shadow WifiManager with SSID and level pairs, start
 * MainActivity, and check what reaches its text view and bar chart. They also cover the pause and
 * rescan buttons, the timer, landscape fullscreen, location permission prompts, scan receiver
 * registration and the magnetic sensor. The helpers share the main Looper: after each launch or
 * timer tick the Looper is idled, so posted work and broadcast scan results are handled before the
 * assertions run. Reflection reaches the private TimerMethod and myTimer, so renaming either
 * breaks these tests only at run time.
 */
package com.sybevan.wifistrength;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used as a lookup key to count the receivers registered for scan-result broadcasts.
     */
    private static final Intent SCAN = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

    /**
     * Arguments alternate String SSID and Integer level, so an odd count throws
     * ArrayIndexOutOfBoundsException and swapped types throw ClassCastException. Results must be
     * set before launch or tick to be read by them.
     */
    private static void setScanResults(Object... ssidAndLevel) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssidAndLevel.length; i += 2) {
            ScanResult result = new ScanResult();
            result.SSID = (String) ssidAndLevel[i];
            result.level = (Integer) ssidAndLevel[i + 1];
            results.add(result);
        }
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(results);
    }

    private static MainActivity launch() {
        // setup() drives create, start and resume, and idling the Looper then runs whatever the
        // activity posted, including the first scan broadcast.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs one tick of the 30 s timer and delivers its scan. */
    private static void tick(MainActivity activity) throws Exception {
        // getDeclaredMethod throws NoSuchMethodException if TimerMethod is renamed; invoke runs it
        // on the test thread rather than the Timer thread.
        java.lang.reflect.Method timerMethod = MainActivity.class.getDeclaredMethod("TimerMethod");
        timerMethod.setAccessible(true);
        timerMethod.invoke(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity) {
        return activity.textView.getText().toString();
    }

    @Test
    public void scanResultsFillTheListAndTheChart() {
        setScanResults("HomeNet", -40, "Cafe", -70, "Far", -105);
        MainActivity activity = launch();

        // The levels -40, -70 and -105 are expected to read as 100%, 60% and 0%, listed in the
        // order they were set.
        assertEquals(" Number of Wifi connections : 3\n 1. HomeNet:  Strength 100% (-40dBm)\n"
                + " 2. Cafe:  Strength 60% (-70dBm)\n 3. Far:  Strength 0% (-105dBm)\n", text(activity));
        BarDataSet set = activity.barChart.getData().getDataSets().get(0);
        // X labels count from 1 while entry x indexes count from 0, so entry 0 sits under label
        // "1".
        assertEquals(List.of("1", "2", "3"), activity.barChart.getData().getXVals());
        String bars = "";
        for (BarEntry bar : set.getYVals()) {
            // The formatter is called with data set index 0 and no ViewPortHandler, so it must not
            // depend on either.
            bars += bar.getXIndex() + ":" + set.getValueFormatter().getFormattedValue(bar.getVal(), bar, 0, null) + " ";
        }
        assertEquals("0:100% 1:60% 2:0% ", bars);
        // Both axes must span 0 to 110, which leaves headroom above a 100% bar.
        for (YAxis axis : new YAxis[]{activity.barChart.getAxisLeft(), activity.barChart.getAxisRight()}) {
            assertEquals(0f, axis.getAxisMinValue(), 0);
            assertEquals(110f, axis.getAxisMaxValue(), 0);
        }
        assertEquals(50f, activity.barChart.getAxisLeft().getLimitLines().get(0).getLimit(), 0);
        assertEquals("Strength of WiFi Networks", activity.barChart.getDescription());
    }

    @Test
    public void rescanUnpausesAndDrawsTheNextResults() throws Exception {
        setScanResults("HomeNet", -40);
        MainActivity activity = launch();
        Button pause = activity.findViewById(R.id.button1);
        pause.performClick();
        setScanResults("Cafe", -70);

        // R.id.button is the rescan button and R.id.button1 the pause button; rescanning while
        // paused must reset the pause label and flag.
        activity.findViewById(R.id.button).performClick();
        assertEquals("Pause", pause.getText().toString());
        assertFalse(activity.paused);
        assertEquals("Rescanning...", text(activity));
        // The new timer's first tick, posted from its own thread, lets the results through.
        for (int i = 0; i < 200 && !text(activity).contains("Cafe"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text(activity).contains(" 1. Cafe:  Strength 60% (-70dBm)"));
    }

    @Test
    public void pausedResultsAreNotDrawnUntilUnpaused() throws Exception {
        setScanResults("HomeNet", -40);
        MainActivity activity = launch();
        Button pause = activity.findViewById(R.id.button1);

        pause.performClick();
        assertEquals("Unpause", pause.getText().toString());
        setScanResults("Cafe", -70);
        // While paused, a tick must leave the HomeNet text in place even though Cafe is now the
        // scan result.
        tick(activity);
        assertTrue(text(activity).contains("HomeNet"));

        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        tick(activity);
        assertTrue(text(activity).contains("Cafe"));
    }

    @Test
    public void timerTickMovesTheCountOnAndStartsAScan() throws Exception {
        setScanResults("HomeNet", -40);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        setScanResults("Cafe", -70);
        // Starting from 9999, one tick must leave the count at 1, so the count wraps rather than
        // reaching 10000.
        activity.tickCount = 9999;

        tick(activity);
        assertEquals(1, activity.tickCount);
        assertTrue(text(activity).contains("Cafe"));

        controller.destroy();
        // A cancelled timer refuses new tasks.
        java.lang.reflect.Field timer = MainActivity.class.getDeclaredField("myTimer");
        timer.setAccessible(true);
        // Timer.schedule checks for cancellation before it touches the task, so a null task gives
        // IllegalStateException on a cancelled timer, whereas a live one would fail on the null
        // instead.
        assertThrows(IllegalStateException.class, () -> ((java.util.Timer) timer.get(activity)).schedule(null, 0));
    }

    @Test
    public void landscapeIsFullscreenWithoutActionBar() {
        ActivityController<MainActivity> portrait = Robolectric.buildActivity(MainActivity.class);
        // The flag is added before setup, so the portrait check proves that creation clears it and
        // doesn't merely avoid setting it.
        portrait.get().getWindow().addFlags(FLAG_FULLSCREEN);
        portrait.setup();
        assertEquals(0, portrait.get().getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertTrue(portrait.get().getSupportActionBar().isShowing());

        // The qualifier applies only to activities built after it, so a fresh activity is launched
        // for the landscape checks.
        RuntimeEnvironment.setQualifiers("land");
        MainActivity landscape = launch();
        assertNotEquals(0, landscape.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertFalse(landscape.getSupportActionBar().isShowing());
    }

    @Test
    public void resumeAsksForMissingPermissionsAndRegistersTheReceiver() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first resume asks for fine location with request code 87 and registers the scan
        // receiver; pause must unregister it.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(87, shadow.getLastRequestedPermission().requestCode);
        assertEquals(1, app.getReceiversForIntent(SCAN).size());

        controller.pause();
        assertEquals(0, app.getReceiversForIntent(SCAN).size());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.resume();
        // Once fine location is granted, the next resume asks for coarse location instead.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, app.getReceiversForIntent(SCAN).size());

        ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller.pause().resume();
        // With both permissions granted, a resume makes no new request, so the last recorded
        // request object is unchanged.
        assertSame(last, shadow.getLastRequestedPermission());
    }

    @Test
    public void magneticFieldSetsTesla() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(magnet);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The activity must be listening to the magnetic sensor after setup and stop after pause.
        assertTrue(shadowOf(sensors).hasListener(activity, magnet));

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnet, new float[]{3, 4, 12}).build());
        // The field vector (3, 4, 12) has magnitude √(9 + 16 + 144) = √169 = 13, shown with three
        // decimals.
        assertEquals("13.000 µTesla", activity.tesla);
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
    }
}
