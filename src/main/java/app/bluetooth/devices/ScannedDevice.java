/*
 * Pairs a Bluetooth device with an RSSI value, from which DistanceListAdapter estimates distance
 * and which it hides when 0.
 */
package app.bluetooth.devices;

import android.bluetooth.BluetoothDevice;

public final class ScannedDevice {
    public BluetoothDevice device;
    public int rssi;

    public ScannedDevice(BluetoothDevice bluetoothDevice, int rssi) {
        this.device = bluetoothDevice;
        this.rssi = rssi;
    }

}
