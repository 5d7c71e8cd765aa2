/*
 * Lists nearby classic Bluetooth devices with their signal strength while the screen is shown.
 * onCreate registers discoveryReceiver, only when BLUETOOTH_CONNECT is held on S and later, and
 * starts the first round. The receiver adds each new device to scanResults, foundDevices and the
 * adapter's own list; at DISCOVERY_FINISHED, restartScan empties all three and calls
 * startDiscovery. onPause cancels a running round and sets scanPaused, and onResume restarts it.
 * waitingForLocation carries the trip to location settings across onResume. A second receiver,
 * registered in every case, shows toasts for pairing changes and redraws the rows.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.PermissionChecker;
import com.airbnb.lottie.LottieAnimationView;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;
import androidx.appcompat.app.AppCompatActivity;
import app.bluetooth.devices.DistanceListAdapter;
import app.bluetooth.devices.ScannedDevice;
import app.ads.NativeAdManager;
import utils.AnalyticsLogger;
import utils.PrefsManager;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Runs classic discovery in a loop while the screen is in front: each DISCOVERY_FINISHED calls
 * restartScan, which clears the list and starts again. Rows show each found device with its RSSI.
 */
public class MyBltDistanceMeasureActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0 ;
    public PrefsManager appPrefs;
    public BluetoothAdapter bluetoothAdapter;
    public RecyclerView deviceRecyclerView;
    public TextView noDeviceText;
    public DistanceListAdapter deviceAdapter;
    /**
     * Kept in step with foundDevices; its size decides whether a finished round shows the empty
     * state.
     */
    public final ArrayList<ScannedDevice> scanResults = new ArrayList<>();
    /**
     * Used only for the duplicate check. BluetoothDevice equality compares hardware addresses, so
     * each device appears once per round.
     */
    public final ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
    /**
     * Set by the dialog's Yes button, so that onResume checks the GPS provider again after the
     * user comes back from settings.
     */
    public boolean waitingForLocation = false;
    /**
     * Set when onPause cancels a running round, so that the finished broadcast does not start the
     * next one and onResume starts it instead.
     */
    public boolean scanPaused = false;
    public ProgressBar progressBar ;
    public FrameLayout adFrame;
    public LottieAnimationView scanAnimation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_blt_devices);
        AnalyticsLogger.logEvent(this, "distance_d_measure_screen");
        appPrefs = PrefsManager.getInstance(this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceRecyclerView = findViewById(R.id.scan_recycler_view);
         noDeviceText = findViewById(R.id.no_device_found);
        progressBar = findViewById(R.id.progress_bar_id);
        adFrame = findViewById(R.id.native_frame_id);
        scanAnimation = findViewById(R.id.scan_lottie_distance_id);

        findViewById(R.id.back_press).setOnClickListener(this);

        Objects.requireNonNull(appPrefs);
        // The native ad loads only when this preference flag is true; it defaults to false, which
        // hides the frame.
        if (PrefsManager.prefs.getBoolean("getIsDistanceNativeAdShow12", false)) {
            adFrame.setVisibility(View.VISIBLE);
            NativeAdManager nativeAdManager = new NativeAdManager();
            nativeAdManager.loadNativeAd(this, adFrame);
        } else {
            adFrame.setVisibility(View.GONE);

        }

        // The adapter's devices list can still be null here, which is why the receiver and
        // restartScan check it before use.
        deviceAdapter = new DistanceListAdapter(this);
        deviceRecyclerView.setAdapter(deviceAdapter);

        // Manual recurring scan using BroadcastReceiver
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
               ( PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                // Without the permission, nothing is registered and no scan starts, and
                // onDestroy's try/catch then absorbs unregistering a receiver that was never
                // registered.
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                registerReceiver(discoveryReceiver, filter);
                // The receiver is registered first so the DISCOVERY_STARTED broadcast for this
                // first round is caught.
                startDiscovery();
            }

        // Pairing receiver
        registerReceiver(bondStateReceiver,
                new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    /**
     * Does nothing without BLUETOOTH_CONNECT from S on, or without an adapter. A false return from startDiscovery cancels
     * any running discovery and goes to the location prompt.
     */
    public final void startDiscovery() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S &&
               (PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) ){
            return;
        }
            // Any running discovery is cancelled when startDiscovery returns false.
            if (bluetoothAdapter != null && !bluetoothAdapter.startDiscovery()) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                // The dialog only appears if the GPS provider is off; otherwise a failed start
                // shows nothing.
                showLocationDialog();
            }

    }

    public final void showLocationDialog() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS already enabled, this method shows nothing.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.please_enable_blt))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), (dialog, id) -> {
                        waitingForLocation = true;
                        // The flag is set before leaving for settings so the return trip reaches
                        // the check in onResume.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    })
                    .setNegativeButton(getString(R.string.no), new CancelListener());
            builder.create().show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (waitingForLocation) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Cleared before the check, so each trip to settings is handled once; if GPS is still
            // off, the dialog sets the flag again.
            waitingForLocation = false;

            if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showLocationDialog();
            } else {
                restartScan();
            }
        }
        if (scanPaused) {
            scanPaused = false;
            restartScan();
        }
    }

    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S &&
                    (PermissionChecker.checkSelfPermission(MyBltDistanceMeasureActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) ){
                return;
            }

                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // Every state other than ON ends here. ON only logs, because it matches none
                    // of the actions below, so turning Bluetooth on does not start a scan by
                    // itself.
                    if (state != BluetoothAdapter.STATE_ON) {
                        return;
                    } else {
                        Log.d("TAG", "Scanning process: STATE_ON");
                    }
                }
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // The progress bar is shown at each round's start and hidden at its finish.
                    progressBar.setVisibility(View.VISIBLE);
                    scanAnimation.playAnimation();
                    Log.d("TAG", "Scanning process: ACTION_DISCOVERY_STARTED");
                    }
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        progressBar.setVisibility(View.GONE);
                    Log.d("TAG", "Scanning process: ACTION_DISCOVERY_FINISHED");
                        // The empty state is shown only if the whole round found nothing. The
                        // restart then begins the next round, unless the screen has left.
                        if (scanResults.size() == 0) {
                            noDeviceText.setVisibility(View.VISIBLE);
                            deviceRecyclerView.setVisibility(View.GONE);
                        }
                        if (!scanPaused) {
                            restartScan();
                        }
                    return;
                    }
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Short.MIN_VALUE (-32768) is stored when the broadcast carries no RSSI.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    ScannedDevice scannedDevice = new ScannedDevice(device, rssi);
                    // Any found broadcast hides the empty text, even one for a device already
                    // listed.
                    noDeviceText.setVisibility(View.GONE);
                    deviceRecyclerView.setVisibility(View.VISIBLE);
                    // Only the first sighting in a round is kept. If the same device is reported
                    // at -60 and then -70, its row keeps -60 until the next round clears the
                    // lists.
                    if (!foundDevices.contains(device)) {
                        scanResults.add(scannedDevice);
                        foundDevices.add(device);
                        // Append to the adapter's list and notify the inserted row
                        DistanceListAdapter adapter = deviceAdapter;
                        if (adapter.devices == null) {
                            adapter.devices = new ArrayList<>();
                        }
                        adapter.devices.add(scannedDevice);
                        // New rows are always appended, so the position is the last index; the
                        // third device added gives size 3 and position 2.
                        int position = adapter.devices.size() - 1;
                        adapter.notifyItemInserted(position);
                    }
                    Log.d("TAG", "Scanning process: ACTION_FOUND");
            }
            } catch (Exception e) {
                Log.d("TAG", "Scanning process: Exception " + e.getMessage());
                Log.d("TAG", "onReceive: ");
            }

        }
    };

    public final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                    // Only BONDING to BONDED and BONDED to NONE give toasts; a bonding attempt
                    // that falls back to NONE gives none.
                    if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                        Toast.makeText(getApplicationContext(), getString(R.string.paired), Toast.LENGTH_SHORT).show();
                    } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                        Toast.makeText(getApplicationContext(), getString(R.string.unpaired), Toast.LENGTH_SHORT).show();
                    }
                    // The rows are redrawn for any bond change so that they can reflect the new
                    // pairing state.
                    deviceAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.d("TAG", "onReceive: ");
            }
        }
    };

    /**
     * Empties the adapter's list and both tracking lists, so each round starts from nothing.
     * Called at each DISCOVERY_FINISHED and from onResume.
     */
    public final void restartScan() {
        ArrayList<ScannedDevice> adapterDevices = deviceAdapter.devices;
        if (adapterDevices != null) {
            adapterDevices.clear();
            deviceAdapter.notifyDataSetChanged();
        }

        scanResults.clear();
        foundDevices.clear();

            // Without the permission on S and later, the lists are still cleared but no new round
            // starts.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S &&
                    (PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) ){
                return;
            }
            if (bluetoothAdapter != null) {
                startDiscovery();
            }
    }

    @Override
    public final void onBackPressed() {
        // Same back-press counting as on the other screens, kept in preferences.
        if(appPrefs.isBackCountEnabled()){
            appPrefs.setBackCount(appPrefs.getBackCount() + 1);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
         if(id == R.id.back_press){
            onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        if (bluetoothAdapter != null) {
           // Without the permission, discovery cannot be queried or cancelled, so scanPaused stays
           // false and onResume will not restart a round.
           if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S &&
                    (PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) ) {
                super.onPause();
                return;
           }
                // cancelDiscovery sends DISCOVERY_FINISHED. Setting scanPaused first makes the
                // receiver skip its restart, so the next round waits for onResume.
                if (bluetoothAdapter.isDiscovering()) {
                    scanPaused = true;
                    bluetoothAdapter.cancelDiscovery();
                }


        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // bondStateReceiver is registered unconditionally in onCreate, unlike discoveryReceiver,
        // whose unregister is therefore wrapped.
        unregisterReceiver(bondStateReceiver);
        if (discoveryReceiver != null) {
            try {
                unregisterReceiver(discoveryReceiver);
            } catch (Exception ignored) {}
        }
        super.onDestroy();
    }

    /**
     * Used as the No button of the location dialog: it only closes the dialog, so no scan runs
     * until the screen resumes or a round restarts.
     */
    public static final class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
            dialog.cancel();
        }
    }
}
