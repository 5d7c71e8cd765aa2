/*
 * Shows a list of Bluetooth devices handed over in the launching intent and lets the user pair or
 * unpair each one. onCreate reads the list from the "device.list" extra, copies it into the
 * adapter, shows an empty-state message when there is nothing to show, and registers a receiver
 * for bond-state broadcasts. A tap on a row calls onPairRequested, which starts bonding or removes
 * the bond on the device at that index in the activity's own list. The receiver then shows a toast
 * for completed pair or unpair transitions and redraws the list. A native ad frame is filled or
 * hidden according to two stored flags.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import app.bluetooth.devices.ScanListAdapter;
import app.ads.NativeAdManager;
import utils.AnalyticsLogger;
import utils.PrefsManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MyPairedDevicesActivity extends AppCompatActivity implements View.OnClickListener, ScanListAdapter.OnPairRequestedListener {

    public PrefsManager prefs;
    public TextView statusText;
    public RecyclerView recyclerView;
    public ScanListAdapter deviceAdapter;
    /**
     * This initial empty list is replaced in onCreate by the intent extra, which can be null. The
     * adapter gets its own copy, so row positions match indices here only while neither list is
     * reordered.
     */
    public ArrayList<BluetoothDevice> devices = new ArrayList<>();
    public FrameLayout nativeAdFrame;


    /**
     * The show flag is checked first and wins. The frame is hidden only when the show flag is off
     * and the disappear flag is on. With both off, the frame keeps its layout visibility. Both
     * flags default to false when missing.
     */
    public final void loadNativeAd() {
        if (PrefsManager.prefs.getBoolean("IsNativePairedAdShowAA1122", false)) {
            NativeAdManager adManager = new NativeAdManager();
            adManager.loadNativeAd(this, nativeAdFrame);
        } else if (PrefsManager.prefs.getBoolean("IsPairedNativeDisappearAA1122", false)) {
            nativeAdFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPairRequested(int deviceIndex) {
        // NO_POSITION (-1) arrives when the tapped row is no longer bound, and it is never a valid
        // index into devices.
        if (deviceIndex == RecyclerView.NO_POSITION) {
            return;
        }
        try {
            BluetoothDevice device = devices.get(deviceIndex);
            // From API 31 (S), bond calls need the BLUETOOTH_CONNECT runtime permission. Without
            // it, the tap is ignored silently and nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                if (PermissionChecker.checkSelfPermission(this,
                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            // A bonded device is unpaired, and any other state, none or bonding, starts pairing.
            // Both calls are looked up by reflection. A failed lookup or invoke is only printed,
            // so the analytics event and toast still happen.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                try {
                    Method m = device.getClass()
                            .getMethod("removeBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsLogger.logEvent(this, "unpaired_item_btn_click");
            } else {
                AnalyticsLogger.logEvent(this, "paired_item_btn_click");

                // Unlike onBackPressed, this increment does not check the back-count flag.
                prefs.setBackCount(prefs.getBackCount() + 1);

                AnalyticsLogger.showToast(MyPairedDevicesActivity.this, getString(R.string.pairing));
                try
                {
                    Method m = device.getClass()
                            .getMethod("createBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                } catch (Exception e) { e.printStackTrace(); }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired_devices);

        try {

            prefs = PrefsManager.getInstance(this);
            devices = getIntent().getParcelableArrayListExtra("device.list");

            AnalyticsLogger.logEvent(this, "detail_act_paired_screen_part");

            recyclerView = findViewById(R.id.paired_recycler_view);
            statusText = findViewById(R.id.no_device_found);
            nativeAdFrame = findViewById(R.id.native_frame_id);

            findViewById(R.id.back_press).setOnClickListener(this);

            loadNativeAd();

            populateDevices();

            // For a null or empty list, show the message and hide the recycler. populateDevices
            // has already left the adapter empty in both cases.
            if (devices == null || devices.size() == 0) {
                statusText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

        } catch (Exception e) {}
    }

    /**
     * Creates a fresh adapter on each call and fills it with a copy of devices. The null check
     * covers an adapter whose list starts unset.
     */
    public final void populateDevices() {
        deviceAdapter = new ScanListAdapter(this);
        recyclerView.setAdapter(deviceAdapter);
        if (deviceAdapter.devices == null) {
            deviceAdapter.devices = new ArrayList<>();
        }
        deviceAdapter.devices.clear();
        if (devices != null) {
            deviceAdapter.devices.addAll(devices);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        // The counter only moves while the back-count flag is on.
        if (prefs.isBackCountEnabled())
            prefs.setBackCount(prefs.getBackCount() + 1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // finish() is called directly, so this button bypasses onBackPressed and leaves the back
        // count unchanged.
        if (id == R.id.back_press) {
            AnalyticsLogger.logEvent(this, "details_Act_back_press");
            finish();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        try {
            unregisterReceiver(bondReceiver);
        } catch (Exception ignored) {
            // Not registered when onCreate failed before reaching it.
        }
        super.onDestroy();
    }

    /**
     * Created when the activity is constructed, before onCreate, so registering and unregistering
     * always use the same instance.
     */
    public final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        //Bond = Pair
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    // Missing extras default to ERROR, which matches neither toast branch below.
                    final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                    // Only finished transitions get a toast: bonding to bonded, and bonded to
                    // none. Others, such as bonding back to none, just refresh. The broadcast
                    // covers any device, not only listed ones.
                    if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                        AnalyticsLogger.showToast(MyPairedDevicesActivity.this, getString(R.string.paired));
                    } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                        AnalyticsLogger.showToast(MyPairedDevicesActivity.this, getString(R.string.unpaired));
                    }
                    // Every row is rebound, but the device list itself is not changed.
                    deviceAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.d("TAG", "onReceive: ");
            }
        }
    };
}
