/*
 * Lists nearby Bluetooth devices found by classic discovery, and pairs or unpairs a tapped device.
 * onCreate registers scanStateReceiver (only below Android 12 or when BLUETOOTH_CONNECT is
 * granted) and bondStateReceiver, then calls startScan. Discovery broadcasts then drive the
 * screen: a scanning dialog opens on start, found devices that pass deviceFilter are appended to
 * both devices and the adapter, and on finish the dialog closes and an empty-state text may
 * appear. If discovery cannot start, a prompt sends the user to location settings, and onResume
 * rescans when they come back with GPS on. Ad display and the back counter in PrefsManager are
 * side effects of taps and back presses.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.view.SupportMenuInflater;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.ads.InterstitialManager;
import app.ads.NativeAdManager;
import app.bluetooth.devices.ScanListAdapter;
import androidx.core.content.PermissionChecker;
import listeners.SearchMenuListener;
import utils.AnalyticsLogger;
import utils.PrefsManager;

public class MyBluetoothScanActivity extends AppCompatActivity implements View.OnClickListener, ScanListAdapter.OnPairRequestedListener {


    /**
     * Tapping it opens the device-type popup menu, whose item clicks go to a SearchMenuListener
     * built with this activity.
     */
    public TextView searchText;
    public RecyclerView deviceList;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Devices in discovery order, kept free of duplicates by contains; every add here is paired
     * with deviceAdapter.addDevice, so onPairRequested can use an adapter position as an index
     * into this list.
     */
    public final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    public ScanListAdapter deviceAdapter;
    public TextView noDeviceText;

    /**
     * Set when the user chooses Yes on the GPS prompt; onResume reads it and clears it, so the
     * location check runs once per return from settings.
     */
    public boolean resumedFromLocationSettings = false;
    /**
     * "all" accepts every found device; "car", "headphones", "watch", "laptop", "speaker" and
     * "mobile" each accept a fixed set of BluetoothClass device classes, and any other value adds
     * nothing.
     */
    public String deviceFilter = "all";
    public FrameLayout nativeAdFrame;

    /**
     * Replaced with a new Dialog on each discovery start; closed by its cancel text or when
     * discovery finishes.
     */
    public Dialog scanDialog;
    public PrefsManager prefs;

    @SuppressLint({"MissingPermission", "NewApi"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_devices);

        prefs = PrefsManager.getInstance(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        deviceList = findViewById(R.id.scan_recycler_view);
        noDeviceText = findViewById(R.id.no_device_found);
        searchText = findViewById(R.id.search_for_id);
        nativeAdFrame = findViewById(R.id.native_frame_id);

        findViewById(R.id.back_press).setOnClickListener(this);
        findViewById(R.id.refresh_txt_id).setOnClickListener(this);
        searchText.setOnClickListener(this);


        // The ad frame is filled only when the first flag is true; otherwise the second flag hides
        // it, and with both false the frame stays as the layout declares it.
        if (PrefsManager.prefs.getBoolean("getIsNativeAdShowScanAA1122", false)) {
            new NativeAdManager().loadNativeAd(this, nativeAdFrame);
        } else if (PrefsManager.prefs.getBoolean("IsSetNativeDisappearScanAA1122", false)) {
            nativeAdFrame.setVisibility(View.GONE);
        }


        // The adapter receives this activity, which implements its OnPairRequestedListener
        // callback.
        deviceAdapter = new ScanListAdapter(this);
        deviceList.setAdapter(deviceAdapter);


        try {
            // Below Android 12 (S) the runtime check is skipped; on S and above without
            // BLUETOOTH_CONNECT, scanStateReceiver is never registered and no scan starts, which
            // onDestroy allows for.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                AnalyticsLogger.logEvent(this, "detail_act_scan_screen_part");

                // All four actions land in scanStateReceiver: adapter state, each found device,
                // and discovery start and finish.
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                registerReceiver(scanStateReceiver, filter);
                startScan();

            }
        } catch (Exception e) {
        }


        // Registered outside the permission check, so onDestroy unregisters it without a guard.
        registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));


    }


    /**
     * Shows the dialog only while the GPS provider is off; Yes sets resumedFromLocationSettings
     * and opens system location settings so onResume can retry, while No only cancels.
     */
    public final void promptEnableLocation() {
        try {
            LocationManager MyLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!MyLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
                MyAlertDialog.setMessage(getString(R.string.gpsdialog));
                // Not cancelable, so back or outside taps cannot close it; one of the two buttons
                // must be chosen.
                MyAlertDialog.setCancelable(false);
                DialogInterface.OnClickListener MyPositiveButtonClickListener = (dialog, which) -> {
                    resumedFromLocationSettings = true;
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                };
                MyAlertDialog.setPositiveButton("Yes", MyPositiveButtonClickListener);
                DialogInterface.OnClickListener MyNegativeButtonClickListener = new GpsCancelListener();
                MyAlertDialog.setNegativeButton("No", MyNegativeButtonClickListener);
                AlertDialog MyDialog = MyAlertDialog.create();
                MyDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empties the adapter's list and devices together so positions stay aligned, then restarts
     * discovery only if the adapter exists and the permission check passes; the lists are cleared
     * even when it returns early.
     */
    public final void resetScan() {
        try {
            ScanListAdapter scanListAdapter = deviceAdapter;
            // The adapter's list may be null, in which case only devices is cleared.
            if (scanListAdapter.devices != null) {
                scanListAdapter.devices.clear();
                scanListAdapter.notifyDataSetChanged();
            }
            devices.clear();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(MyBluetoothScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (bluetoothAdapter != null) {
                startScan();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Toggles the bond of the device at the tapped position: a bonded device is unbonded, any
     * other state asks to bond; the outcome arrives later through bondStateReceiver.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onPairRequested(int position) {
        // NO_POSITION is -1, and devices.get(-1) would throw, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) return;
        try {
            final BluetoothDevice device = devices.get(position);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(MyBluetoothScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // removeBond and createBond are hidden APIs, so they are called reflectively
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

                // Every pair attempt adds one to the back counter, with no isBackCountEnabled
                // check; the ad callbacks below reset it to 0 when an ad was shown.
                prefs.setBackCount(prefs.getBackCount() + 1);

                AnalyticsLogger.showToast(this, getString(R.string.pairing));
                try {
                    Method m = device.getClass()
                            .getMethod("createBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches on view id: back finishes, refresh opens the rescan confirmation, and the search
     * text opens the device-type menu; other ids do nothing.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_press:
                    AnalyticsLogger.logEvent(MyBluetoothScanActivity.this, "details_Act_back_press");
                    finish();
                    break;

                case R.id.refresh_txt_id:
                    AnalyticsLogger.logEvent(MyBluetoothScanActivity.this, "refresh_scan_btn");
                    showRefreshDialog();
                    break;

                case R.id.search_for_id:
                    AnalyticsLogger.logEvent(MyBluetoothScanActivity.this, "search_for_click");

                    PopupMenu popup = new PopupMenu(MyBluetoothScanActivity.this, v);
                    SupportMenuInflater inflater = new SupportMenuInflater(
                            MyBluetoothScanActivity.this);
                    inflater.inflate(R.menu.search_for_device_menu, popup.getMenu());
                    popup.show();

                    // The listener is set after show, which is fine because it is read only when a
                    // menu item is tapped.
                    popup.setOnMenuItemClickListener(new SearchMenuListener(MyBluetoothScanActivity.this));
                    break;

            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancel and the close icon only dismiss; OK first goes through InterstitialManager, and in
     * its callback resets the back counter when an ad was shown, then dismisses and calls
     * resetScan.
     */
    public final void showRefreshDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.refresh_dialog, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        Button okay_btn_id = view.findViewById(R.id.okay_btn_id);
        Button cancel_btn_id = view.findViewById(R.id.cancel_btn_id);
        ImageView close_bottom_sheet_icon_id = view.findViewById(R.id.close_bottom_sheet_icon_id);
        cancel_btn_id.setOnClickListener(new DismissDialogListener(dialog));
        close_bottom_sheet_icon_id.setOnClickListener(new CloseDialogListener(dialog));

        // resetScan runs whether or not an ad was shown; only the counter reset depends on showAd.
        okay_btn_id.setOnClickListener(view1 -> InterstitialManager.getInstance().showAd(MyBluetoothScanActivity.this, showAd -> {
            if (showAd) {
                prefs.setBackCount(0);
            }
            dialog.dismiss();
            resetScan();
        }));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Picks the Lottie animation by theme mode; for example mode 1 loads scan_light and mode 0 or
     * 2 loads scan_dark.
     */
    public final void showScanningDialog() {
        int themesSMode = prefs.getThemeMode();
        scanDialog = new Dialog(MyBluetoothScanActivity.this);
        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scanDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        scanDialog.setContentView(R.layout.scanning_dailog);
        scanDialog.show();
        // Set after show but still applied, so the dialog closes only via its cancel text or when
        // discovery finishes.
        scanDialog.setCancelable(false);
        LottieAnimationView lottieAnimationView = scanDialog.findViewById(R.id.animationView);
        // Theme mode 1 uses the light animation, every other mode the dark one
        if (themesSMode == 1) {
            lottieAnimationView.setAnimation(R.raw.scan_light);
        } else {
            lottieAnimationView.setAnimation(R.raw.scan_dark);
        }
        TextView textView = scanDialog.findViewById(R.id.cancel);
        // After the ad callback the dialog is dismissed first, then discovery is cancelled if the
        // permission check passes.
        textView.setOnClickListener(view -> InterstitialManager.getInstance().showAd(MyBluetoothScanActivity.this, showAd -> {
            if (showAd) {
                prefs.setBackCount(0);
            }
            scanDialog.dismiss();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(MyBluetoothScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            bluetoothAdapter.cancelDiscovery();

        }));
    }


    /**
     * Does nothing without an adapter or, on S and above, without BLUETOOTH_CONNECT.
     */
    @SuppressLint("MissingPermission")
    public final void startScan() {
        try {
            if (bluetoothAdapter == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(MyBluetoothScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // startDiscovery returns false when discovery cannot begin; any running discovery is
            // then cancelled and the location prompt offered, which stays hidden if GPS is already
            // on.
            boolean discoveryStarted = bluetoothAdapter.startDiscovery();
            if (!discoveryStarted) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }

                promptEnableLocation();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBackPressed() {
        // The back counter grows only while isBackCountEnabled allows it.
        if (prefs.isBackCountEnabled()) {
            prefs.setBackCount(prefs.getBackCount() + 1);
        }
        super.onBackPressed();
    }


    /**
     * Listens for bond changes of any device, not only those in the list; missing extras default
     * to ERROR, which matches neither toast case.
     */
    public final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                    // Toasts only for BONDING to BONDED and BONDED to NONE; for example BOND_NONE
                    // to BONDING shows nothing.
                    if (bondState == BluetoothDevice.BOND_BONDED && prevBondState == BluetoothDevice.BOND_BONDING) {
                        Toast.makeText(getApplicationContext(), getString(R.string.paired), Toast.LENGTH_SHORT).show();
                    } else if (bondState == BluetoothDevice.BOND_NONE && prevBondState == BluetoothDevice.BOND_BONDED) {
                        Toast.makeText(getApplicationContext(), getString(R.string.unpaired), Toast.LENGTH_SHORT).show();
                    }
                    // Every bond change refreshes all rows, so the pair or unpair state each row
                    // shows stays current.
                    deviceAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.d("TAG", "onReceive: ");
            }
        }
    };

    /**
     * Drives the scan UI from discovery broadcasts; on S and above it ignores everything while
     * BLUETOOTH_CONNECT is missing.
     */
    @SuppressLint({"NewApi", "NonConstantResourceId"})
    public final BroadcastReceiver scanStateReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(MyBluetoothScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                final String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // Only STATE_ON is handled, and only logged; other adapter states fall
                    // through.
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:

                            Log.d("TAG", "Scanning process: STATE_ON");
                            break;
                    }
                } else {
                    if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                        try {
                            // A failure to show the scanning dialog is swallowed so the start is
                            // still logged.
                            showScanningDialog();
                        } catch (Exception e) {
                        }
                        Log.d("TAG", "Scanning process: ACTION_DISCOVERY_STARTED");
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        if (scanDialog != null) {
                            scanDialog.dismiss();
                        }
                        Log.d("TAG", "Scanning process: ACTION_DISCOVERY_FINISHED");
                        // The empty state appears only at discovery finish with nothing listed; a
                        // later ACTION_FOUND hides it again.
                        if (devices.size() == 0) {
                            noDeviceText.setVisibility(View.VISIBLE);
                            deviceList.setVisibility(View.GONE);
                        }
                    } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Read before the filter because every filter other than "all" compares
                        // its device class.
                        final BluetoothClass bluetoothClass = device.getBluetoothClass();
                        // The list becomes visible on any found device, before the filter decides
                        // whether it is added.
                        noDeviceText.setVisibility(View.GONE);
                        deviceList.setVisibility(View.VISIBLE);
                        // Only devices whose class matches the selected filter are listed
                        switch (deviceFilter) {
                            case "all":

                                // BluetoothDevice equality is by address, so a device reported
                                // twice is added once; for example a second ACTION_FOUND for the
                                // same watch under "watch" is skipped here.
                                if (!devices.contains(device)) {
                                    devices.add(device);
                                    deviceAdapter.addDevice(device);
                                }
                                break;


                            case "car":
                                if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.TOY_VEHICLE) {
                                    if (!devices.contains(device)) {
                                        devices.add(device);
                                        deviceAdapter.addDevice(device);
                                    }
                                }

                                break;


                            case "headphones":
                                if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE) {
                                    if (!devices.contains(device)) {
                                        devices.add(device);
                                        deviceAdapter.addDevice(device);
                                    }
                                }

                                break;


                            case "watch":
                                if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_WRIST_WATCH
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_UNCATEGORIZED
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_PAGER) {
                                    if (!devices.contains(device)) {
                                        devices.add(device);
                                        deviceAdapter.addDevice(device);
                                    }
                                }

                                break;


                            case "laptop":
                                // The laptop filter also takes desktops, PDAs, servers, video
                                // monitors and VCRs.
                                if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_LAPTOP
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_DESKTOP
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_UNCATEGORIZED
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_SERVER
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_WEARABLE
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VCR) {
                                    if (!devices.contains(device)) {
                                        devices.add(device);
                                        deviceAdapter.addDevice(device);
                                    }
                                }

                                break;


                            case "speaker":
                                // Uncategorized audio/video devices count as speakers under this
                                // filter.
                                if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO) {
                                    if (!devices.contains(device)) {
                                        devices.add(device);
                                        deviceAdapter.addDevice(device);
                                    }
                                }

                                break;


                            case "mobile":
                                // All five phone classes are treated as mobiles.
                                if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.PHONE_SMART
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.PHONE_UNCATEGORIZED
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.PHONE_CELLULAR
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.PHONE_ISDN
                                        || bluetoothClass.getDeviceClass() == BluetoothClass.Device.PHONE_CORDLESS) {
                                    if (!devices.contains(device)) {
                                        devices.add(device);
                                        deviceAdapter.addDevice(device);
                                    }
                                }

                                break;
                        }
                        Log.d("TAG", "Scanning process: ACTION_FOUND");
                    }

                }
            } catch (Exception e) {
                Log.d("TAG", "Scanning process: Exception " + e.getMessage());
                Log.d("TAG", "onReceive: ");
            }
        }
    };

    /**
     * Unregisters both receivers before super.onDestroy; a failure on bondStateReceiver is
     * rethrown as RuntimeException, while a failure on scanStateReceiver is ignored because it may
     * never have been registered.
     */
    @Override
    public final void onDestroy() {
        try {
            unregisterReceiver(bondStateReceiver);
            if (scanStateReceiver != null) {
                try {
                    unregisterReceiver(scanStateReceiver);
                } catch (Exception e) {
                    // Not registered when BLUETOOTH_CONNECT was missing in onCreate.
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onDestroy();
    }

    /**
     * Stops a running discovery when the screen leaves the foreground; super.onPause is called on
     * each exit path, as the framework requires.
     */
    @Override
    public final void onPause() {
        try {
            if (bluetoothAdapter != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(MyBluetoothScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    super.onPause();
                    return;
                }
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs only after Yes on the GPS prompt, and the flag is cleared first so a later resume
        // does not repeat the check.
        if (resumedFromLocationSettings) {
            resumedFromLocationSettings = false;
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // A null LocationManager is treated as location being available, so the scan is reset;
            // with GPS still off the prompt is shown again.
            if (lm == null || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                resetScan();
            } else {
                promptEnableLocation();
            }
        }
    }
}
