package com.sybevan.wifistrength;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements SensorEventListener {
    private WifiManager wifiManager;
    private StringBuilder sb = new StringBuilder();
    TextView textView;
    List<ScanResult> scanList;
    private SensorManager sensorManager;
    /**
     * drawnTickCount starts at 10 so it differs from tickCount and the first scan result is drawn.
     */
    int tickCount = 0, drawnTickCount=10;
    boolean paused=false;
    private BroadcastReceiver scanReceiver;
    private Timer myTimer;
    ImageView imageView;
    BarChart barChart;
    public static DecimalFormat DECIMAL_FORMATTER;
    String tesla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textView  = findViewById(R.id.textView);
        barChart = findViewById(R.id.chart1);
        final Button rescanButton = findViewById(R.id.button);
        final Button pauseButton = findViewById(R.id.button1);

        // This call assigns wifiManager, so it must run before startScan is called on it.
        getWifiNetworksList();
        wifiManager.startScan();

        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> TimerMethod());
            }
        }, 0, 30000);


        // US symbols with a '.' separator keep the decimal point the same in every locale. "#.000"
        // always prints three decimals, so 48.2 becomes "48.200".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        otherSymbols.setDecimalSeparator('.');
        DECIMAL_FORMATTER = new DecimalFormat(
                "#.000", otherSymbols);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);


        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setText("Pause");
                paused=false;
                textView.setText("Rescanning...");

                wifiManager.startScan();

                // A cancelled Timer cannot be scheduled again, so a new one is created. The delay
                // of 0 runs TimerMethod at once, which bumps tickCount so the next result is drawn.
                myTimer.cancel();
                myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> TimerMethod());
                    }
                }, 0, 30000);

            }
        });



        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Pausing only freezes the display. The timer keeps starting scans.
            if (!paused)
            {pauseButton.setText("Unpause");
            paused=true;
            }
            else {pauseButton.setText("Pause");
                paused=false;
            }


            }
        });




        // In landscape the window goes fullscreen and the action bar is hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getSupportActionBar().hide();}
        else
        {getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    private void TimerMethod()
    {
        //The timer posts this method to the main thread,
        //where tickCount is also read and changed.

            tickCount++ ;
        // Keeps the counter bounded. After 9999 it restarts at 1 instead of growing without limit.
        if (tickCount == 10000)
        {tickCount=1;}

        wifiManager.startScan();


    }


    private void getWifiNetworksList(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // drop a receiver that is still registered before replacing it
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }

        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                   // Skip redrawing while paused, or when no timer tick or resume has advanced
                   // tickCount since the last drawn result. Extra broadcasts within one 30 s period
                   // are dropped.
                   if (paused || tickCount==drawnTickCount){return;}
                sb = new StringBuilder();
                    scanList = wifiManager.getScanResults();
                    sb.append(" Number of Wifi connections : " + scanList.size() + "\n");

                ArrayList<BarEntry> entries = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();


                for (int i = 0; i < scanList.size(); i++) {
                    sb.append(" " + (i + 1) + ". ");
                        int level = scanList.get(i).level;
                    int percent= 0;

                    // Maps RSSI linearly to 0..100 percent, clamped at both ends. For example, -70
                    // dBm gives 2 * (-70 + 100) = 60%.
                    if (level <= -100) percent = 0;
                    else if (level >= -50) percent = 100;
                    else
                    {percent = 2 * (level + 100);}
                    sb.append(scanList.get(i).SSID + ":  Strength " + percent + "% (" + level + "dBm)");
                    sb.append("\n");


                    // The second argument is the x index, so bar i lines up with label i+1 added
                    // just below.
                    entries.add(new BarEntry(percent, i));
                    labels.add(String.valueOf(i+1));

                }

                // the chart is display-only
                barChart.setTouchEnabled(false);
                // setting min and max values for left axis at 0 and 110
                YAxis leftAxis = barChart.getAxisLeft();
                leftAxis.setAxisMinValue(0f);
                // 110 to show 100(Max Wifi Strength) as top label
                leftAxis.setAxisMaxValue(110f);

                // setting min and max values for right axis at 0 and 110
                YAxis rightAxis = barChart.getAxisRight();
                rightAxis.setAxisMinValue(0f);
                // 110 to show 100(Max Wifi Strength) as top label
                rightAxis.setAxisMaxValue(110f);

                BarDataSet dataset = new BarDataSet(entries, "Signal Strength% (-100 to -50dBm)");
                // imparts a chart color to the set
                dataset.setColors(ColorTemplate.JOYFUL_COLORS);
                // any value added to the dataset is converted to a suitable format
                dataset.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                                    ViewPortHandler viewPortHandler) {
                        // Drops decimals, so a value of 60.0 is shown as "60%".
                        return new DecimalFormat("###,###,###").format(value)+"%";
                    }
                });

                BarData data = new BarData(labels, dataset); // creating the chart data

                barChart.setData(data); // setting the data and the data labels
                barChart.animateY(400);

                // Line at 50% on the percent scale, which corresponds to -75 dBm under the mapping
                // above.
                barChart.getAxisLeft().addLimitLine(new LimitLine(50f));
                barChart.setDescription("Strength of WiFi Networks");

                textView.setText(sb);
                // Remember which tick was drawn so the guard above ignores further results until
                // tickCount moves on.
                drawnTickCount= tickCount;



            }
        };
        registerReceiver(scanReceiver, filter);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Scan results need location permission from Android 6 onwards. Both requests share
            // request code 87.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 87);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 87);
            }
        }




        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);

        // Incrementing tickCount lets the first broadcast after resuming pass the skip check.
        wifiManager.startScan();
        tickCount++;
        // onPause unregistered the receiver, so it is registered again here.
        getWifiNetworksList();



    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);

              unregisterReceiver(scanReceiver);
        // Clearing the field stops getWifiNetworksList from unregistering the same receiver a
        // second time.
        scanReceiver = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myTimer.cancel();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // check sensor type
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // magnitude of the x,y,z field values

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Field strength is the Euclidean length of the x, y and z components.
            double magnitude = Math.sqrt(x * x + y * y + z * z);

            tesla = DECIMAL_FORMATTER.format(magnitude)  + " µTesla";


        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
