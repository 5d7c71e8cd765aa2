/*
 * Lets the user pick one bonded Bluetooth device from a list and ask the launcher to pin a
 * home-screen widget for it. onCreate sorts the permission state from getPermissionState into
 * "block", "denied" or "grant". "block" shows a settings dialog. "denied" requests the runtime
 * permissions, and onRequestPermissionsResult picks up from there. "grant" loads the bonded list,
 * or first asks to turn Bluetooth on, with onActivityResult loading the list when request 1000
 * succeeds. Row taps arrive through onDeviceSelected and set selectedDevice, which the add button
 * reads before storing the device name in preferences and sending the pin request.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;
import com.norrara.pairbluetooth.devicefinder.auto.connect.widgetwork.MyWidgetProvider;
import listeners.SettingsClickListener;
import app.bluetooth.devices.DeviceListAdapter;
import utils.AnalyticsLogger;
import utils.PrefsManager;

import java.util.ArrayList;
import java.util.Objects;

public class MyAddWidgetActivity extends AppCompatActivity implements DeviceListAdapter.OnDeviceSelectedListener, View.OnClickListener {

    public BluetoothAdapter bluetoothAdapter;
    public RecyclerView recyclerView;
    /**
     * Filled only by loadBondedDevices, which appends the adapter's bonded set to it and hands
     * this same list to a new DeviceListAdapter.
     */
    public ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Sent with requestPermissions in onCreate and matched again in onRequestPermissionsResult, so
     * both places must use this one value.
     */
    public int requestCode = 110;
    /**
     * Stays null until a row is tapped; while null, the add button shows a toast and does nothing
     * else.
     */
    public BluetoothDevice selectedDevice;
    public Button addWidgetButton;
    public TextView noDeviceText;
    public PrefsManager appPrefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_widget);

        appPrefs =PrefsManager.getInstance(this);
        recyclerView = findViewById(R.id.recycler_view_id);
        addWidgetButton = findViewById(R.id.add_widget_btn_id);
        noDeviceText = findViewById(R.id.no_device_found_id);
        addWidgetButton.setOnClickListener(this);
        noDeviceText.setOnClickListener(this);
        findViewById(R.id.back_press).setOnClickListener(this);



        // A null adapter means the device has no Bluetooth, so only a toast is shown and the list
        // stays empty.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            AnalyticsLogger.showToast(this, getString(R.string.this_device_not_support));
        } else {

            // shouldShowRequestPermissionRationale is also false before the permission has ever
            // been requested, so a first visit without the permission lands in this "block" branch
            // rather than "denied".
            if(getPermissionState().equals("block")) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.location_dailog);
                dialog.show();
                // Not cancelable, so only the two buttons can close it.
                dialog.setCancelable(false);
                TextView title = dialog.findViewById(R.id.perm_title);
                TextView subtitle = dialog.findViewById(R.id.perm_sub_title);
                // From R on, the title and message are replaced with the Bluetooth-permission
                // strings; below R the dialog keeps the text from its layout.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    title.setText(getString(R.string.blt_permission));
                    subtitle.setText(getString(R.string.blt_per_msg));
                }
                Button btnNo = dialog.findViewById(R.id.no);
                Button btnYes = dialog.findViewById(R.id.yes);
                btnNo.setOnClickListener(new DismissDialogListener(dialog));
                btnYes.setOnClickListener(new SettingsClickListener(MyAddWidgetActivity.this, dialog));

            }
            else if(getPermissionState().equals("denied")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From S on, CONNECT, SCAN and ADMIN are requested together when any one
                        // of them is missing.
                        if ((checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED)) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADMIN}
                                    , requestCode);

                            // Returns before any device loading; onRequestPermissionsResult loads
                            // the list once the user grants.
                            return;
                        }
                    } else {
                        // Below S, the check is on fine and coarse location instead.
                        if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                                    , requestCode);

                            return;
                        }
                    }

                }
            }else{
            // "grant" state: list now if Bluetooth is on, otherwise the system enable prompt with
            // request code 1000, which onActivityResult turns into a list load.
            if (bluetoothAdapter.isEnabled()) {
                loadBondedDevices();
            } else {
                try {


                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1000);
                } catch (Exception e) {
                    // Only a SecurityException gets a toast; any other exception here is swallowed
                    // and the screen stays empty.
                    if (e instanceof SecurityException) {
                        AnalyticsLogger.showToast(this, getString(R.string.please_grant_permission));
                        return;
                    }
                }

            }
            }
        }
    }

    public final void loadBondedDevices() {


        // From S on, reading bonded devices needs BLUETOOTH_CONNECT, so without it the method
        // stops after a toast and the list stays unset.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            AnalyticsLogger.showToast(this, getString(R.string.please_grant_permission));
            return;

        }

            // An empty bonded set shows noDeviceText, which onClick also treats as a link to the
            // scan screen.
            if (bluetoothAdapter.getBondedDevices().size() == 0) {
                noDeviceText.setVisibility(View.VISIBLE);
            } else {
                noDeviceText.setVisibility(View.GONE);
                devices.addAll(bluetoothAdapter.getBondedDevices());
                // Passing this as the listener is what routes row taps to onDeviceSelected.
                DeviceListAdapter adapter = new DeviceListAdapter(devices, this);
                recyclerView.setAdapter(adapter);

            }



    }

    /**
     * Returns "grant", "denied" or "block" by checking one permission: BLUETOOTH_SCAN from S on,
     * or ACCESS_FINE_LOCATION below. For example, with SCAN missing on S and a rationale shown,
     * the result is "denied"; with no rationale it is "block".
     */
    public final String getPermissionState() {
        String isGrant = "grant";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {

            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {

                boolean perm = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN);
                if (!perm) {
                    isGrant = "block";
                } else {
                    isGrant = "denied";

                }
            }

        } else {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                boolean perm = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!perm) {
                    isGrant = "block";
                } else {
                    isGrant = "denied";

                }
            }
        }
        return isGrant;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful enable prompt (code 1000) loads the list; declining it leaves the
        // screen empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            loadBondedDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the user grants the request from onCreate, the list loads as in the "grant" state.
        if (requestCode == this.requestCode && getPermissionState().equals("grant")) {
            if (bluetoothAdapter.isEnabled()) {
                loadBondedDevices();
            } else {
                // This enable prompt also uses code 1000, so its result is handled by
                // onActivityResult the same way.
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1000);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The back-press counter in preferences grows only while counting is enabled there.
        if(appPrefs.isBackCountEnabled()){
            appPrefs.setBackCount(appPrefs.getBackCount() + 1);
        }
        super.onBackPressed();
    }

    @Override
    public final void onDeviceSelected(BluetoothDevice device) {
        // A null selection is ignored and the earlier choice, if any, is kept.
        if (device != null) {
            selectedDevice = device;
        }
    }



    @SuppressLint("SuspiciousIndentation")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_press) {
            onBackPressed();
        } else if (id == R.id.add_widget_btn_id) {

            if (selectedDevice == null) {
                AnalyticsLogger.showToast(MyAddWidgetActivity.this, getString(R.string.please_select_device_to_add));
            } else {

                PrefsManager prefs = appPrefs;
                String name = selectedDevice.getName();
                // Fails fast if appPrefs was not set, before the static PrefsManager.prefs field
                // is used.
                Objects.requireNonNull(prefs);
                // The chosen device's name is written under a fixed key before the pin request is
                // sent.
                PrefsManager.prefs.edit().putString("getCurrentWidgetNameAA1122", name).apply();
                // Pinning widgets from an app needs Android O or later; older versions only get a
                // toast.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        AppWidgetManager mAppWidgetManager = getSystemService(AppWidgetManager.class);
                    ComponentName myWidgetProvider = new ComponentName(this, MyWidgetProvider.class);
                    Bundle successCallback = new Bundle();
                    successCallback.putString("ggg", "ggg");
                    // If the launcher does not support pinning, nothing happens and no message is
                    // shown.
                    if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                        PendingIntent successPendingIntent;
                        Intent in = new Intent(this, MyWidgetProvider.class);
                        // The broadcast to MyWidgetProvider is the success callback for the pin
                        // request; a mutability flag is required on recent Android versions, and
                        // FLAG_IMMUTABLE is used here.
                        successPendingIntent = PendingIntent.getBroadcast(this, 0, in, PendingIntent.FLAG_IMMUTABLE);
                        mAppWidgetManager.requestPinAppWidget(myWidgetProvider, successCallback, successPendingIntent);
                    }
                } else {
                    AnalyticsLogger.showToast(MyAddWidgetActivity.this, getString(R.string.device_widget_not_support));
                }
            }
        } else if (id == R.id.no_device_found_id) {


            // The "no device" text opens the scan screen with a "scan" extra, so the user can find
            // and pair a device there.
            Intent intent = new Intent(this, MyBluetoothScanActivity.class);
            intent.putExtra("scan", "scan");
            startActivity(intent);
        }
    }
}
