/*
 * Home screen that sends six buttons to one click handler, which starts the matching screen.
 * Stored flags decide whether a native ad loads into the frame. It also asks for the Bluetooth
 * permissions the running Android version needs. For the paired-devices screen it passes bonded
 * devices from bondedDevices(), which gives an empty list rather than failing when Bluetooth or
 * the permission is absent.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyAddWidgetActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyBltDistanceMeasureActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyBluetoothScanActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyDeviceInfoActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyPairedDevicesActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySettingsActivity;

import java.util.ArrayList;

import app.ads.NativeAdManager;
import utils.PrefsManager;

/**
 * The screen the splash opens: one entry for each of the app's screens.
 */
public class MyMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Chosen once at class load: Android 12 (S) and later ask for BLUETOOTH_CONNECT and
     * BLUETOOTH_SCAN, earlier versions for ACCESS_FINE_LOCATION.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called for its side effect of binding the static PrefsManager.prefs to this context,
        // which the flag reads below use directly.
        PrefsManager.getInstance(this);
        for (int id : new int[]{R.id.scan_btn, R.id.paired_btn, R.id.distance_btn, R.id.device_info_btn,
                R.id.add_widget_btn, R.id.settings_btn}) {
            findViewById(id).setOnClickListener(this);
        }

        FrameLayout nativeAdFrame = findViewById(R.id.native_frame_id);
        // The show flag wins, and the disappear flag only hides the frame when that flag is off;
        // with neither set the frame keeps its layout visibility.
        if (PrefsManager.prefs.getBoolean("getIsNativeAdShowAA1122", false)) {
            new NativeAdManager().loadNativeAd(this, nativeAdFrame);
        } else if (PrefsManager.prefs.getBoolean("setIsNativeDisappearAA1122", false)) {
            nativeAdFrame.setVisibility(View.GONE);
        }

        // One missing permission is enough to request the whole array, and the break keeps it to a
        // single request.
        for (String permission : PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 100);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.scan_btn) {
            intent = new Intent(this, MyBluetoothScanActivity.class);
        } else if (id == R.id.paired_btn) {
            intent = new Intent(this, MyPairedDevicesActivity.class);
            // Built at click time, so the list includes pairings made after the screen opened.
            intent.putParcelableArrayListExtra("device.list", bondedDevices());
        } else if (id == R.id.distance_btn) {
            intent = new Intent(this, MyBltDistanceMeasureActivity.class);
        } else if (id == R.id.device_info_btn) {
            intent = new Intent(this, MyDeviceInfoActivity.class);
        } else if (id == R.id.add_widget_btn) {
            intent = new Intent(this, MyAddWidgetActivity.class);
        } else {
            // Reached by settings_btn and also by any id not matched above.
            intent = new Intent(this, MySettingsActivity.class);
        }
        startActivity(intent);
    }

    /**
     * The bonded devices, or none when there is no adapter or, from S on, no BLUETOOTH_CONNECT.
     */
    public final ArrayList<BluetoothDevice> bondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Both early exits return a fresh empty list, so the caller can still put it into the
        // intent.
        if (adapter == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            return new ArrayList<>();
        }
        // The bonded set is copied into an ArrayList because putParcelableArrayListExtra takes
        // that type.
        return new ArrayList<>(adapter.getBondedDevices());
    }
}
