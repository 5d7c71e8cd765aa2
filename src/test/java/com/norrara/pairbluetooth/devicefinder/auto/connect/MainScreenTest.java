/*
 * Checks the main screen under Robolectric. With both Bluetooth runtime permissions granted it
 * requests none, and each of six buttons starts a matching screen, the paired button also passing
 * the adapter's bonded devices as the "device.list" extra. With neither permission granted it
 * requests both, and the extra is an empty list. The bonded set is filled in both tests, so the
 * empty list can only come from the missing permissions.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyAddWidgetActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyBltDistanceMeasureActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyBluetoothScanActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyDeviceInfoActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyPairedDevicesActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order is part of the check: assertArrayEquals expects the request to list CONNECT before
     * SCAN.
     */
    static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    @Test
    public void opensEachScreenAndPassesTheBondedDevicesToPaired() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // No request is recorded because both permissions were already granted.
        assertNull(shadowOf(main).getLastRequestedPermission());

        // Parallel to screens: clicking buttons[i] must start screens[i], and index 1 is the
        // paired screen.
        int[] buttons = {R.id.scan_btn, R.id.paired_btn, R.id.distance_btn, R.id.device_info_btn, R.id.add_widget_btn, R.id.settings_btn};
        Class<?>[] screens = {MyBluetoothScanActivity.class, MyPairedDevicesActivity.class, MyBltDistanceMeasureActivity.class,
                MyDeviceInfoActivity.class, MyAddWidgetActivity.class, MySettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Each call consumes one recorded start, so every iteration sees only the intent its
            // own click produced.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 1) {
                ArrayList<BluetoothDevice> passed = started.getParcelableArrayListExtra("device.list");
                assertEquals(Collections.singletonList(bonded), passed);
            }
        }
    }

    @Test
    public void asksForTheBluetoothPermissionsAndPassesNoDevicesWithoutThem() {
        // No grant is made in this test, so the application holds neither permission.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        assertArrayEquals(BLUETOOTH, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        main.findViewById(R.id.paired_btn).performClick();
        // The extra must be present and empty; a null list would throw on size.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getParcelableArrayListExtra("device.list").size());
    }
}
