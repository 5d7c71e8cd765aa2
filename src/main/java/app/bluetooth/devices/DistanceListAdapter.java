/*
 * Lists scanned Bluetooth devices with an estimated distance; each element of devices is a
 * ScannedDevice pairing a BluetoothDevice with its RSSI. A bind sets an icon and type label from
 * the device class, the name (or the address when there is none) and the signal strength text. It
 * also sets a distance in metres and a four-step signal icon, both derived from the RSSI. Nothing
 * here adds to devices; the list is assigned from outside, and getItemCount treats null as empty.
 */
package app.bluetooth.devices;

import android.Manifest;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public final class DistanceListAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to ScannedDevice on bind, so any other element type throws
     * ClassCastException. It stays null until assigned or until getItemCount creates an empty
     * list.
     */
    public ArrayList devices;
    /**
     * Used for the permission check and to load the type-label strings.
     */
    public AppCompatActivity context;

    public DistanceListAdapter(AppCompatActivity context) {
        this.context = context;
    }

    public final class DistanceViewHolder extends RecyclerView.ViewHolder {
        public final TextView distance;
        public final ImageView icon;
        public final ImageView signalIcon;
        public final TextView signalText;
        public final TextView name;
        public final TextView type;

        /**
         * Looks up the six row views once per inflated layout, so each bind only sets their
         * content.
         */
        public DistanceViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.deviceIcon);
            name = view.findViewById(R.id.blt_device_name);
            type = view.findViewById(R.id.blt_device_type);
            distance = view.findViewById(R.id.blt_distance_id);
            signalIcon = view.findViewById(R.id.signal_strength);
            signalText = view.findViewById(R.id.tvSignalString);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DistanceViewHolder DistanceViewHolder = (DistanceViewHolder) viewHolder;
        // The cast runs before the permission check, so a wrong element type fails even when the
        // row would not be bound.
        final ScannedDevice scannedDevice = (ScannedDevice) devices.get(position);
        // On API 31 and later the row is bound only if the BLUETOOTH_CONNECT check is granted.
        // Otherwise nothing in the row is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            BluetoothDevice bluetoothDevice = scannedDevice.device;
            // A null class makes the getDeviceClass calls below throw. The catch logs it and
            // leaves icon and type from the row's previous use, while name, signal and distance
            // are still set.
            BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
            try {
                // Pick the icon and type label from the Bluetooth device class
                if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_LAPTOP && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_DESKTOP
                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_SERVER
                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_UNCATEGORIZED
                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_WEARABLE && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR
                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_VCR) {
                    // The nested tests run in order, so a class gets the first matching group's
                    // icon and label; monitors and VCRs already fell into the laptop group above.
                    if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_CELLULAR && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_CORDLESS
                            && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_ISDN && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_SMART
                            && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_UNCATEGORIZED) {
                        if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER
                                && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED
                                && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO) {
                            if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.WEARABLE_WRIST_WATCH && bluetoothClass.getDeviceClass() != BluetoothClass.Device.WEARABLE_UNCATEGORIZED
                                    && bluetoothClass.getDeviceClass() != BluetoothClass.Device.WEARABLE_PAGER) {
                                // TOY_VEHICLE is labelled and drawn as a car.
                                if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO && bluetoothClass.getDeviceClass() != BluetoothClass.Device.TOY_VEHICLE) {
                                    if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                                            && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
                                            && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE
                                            && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET) {
                                        // Fallback for classes in no group, e.g.
                                        // BluetoothClass.Device.HEALTH_THERMOMETER, labelled
                                        // unknown.
                                        DistanceViewHolder.icon.setImageResource(R.drawable.splash_main_icon);
                                        DistanceViewHolder.type.setText(context.getString(R.string.unknown));
                                    } else {
                                        DistanceViewHolder.icon.setImageResource(R.drawable.ic_headphone);
                                        DistanceViewHolder.type.setText(context.getString(R.string.headphone));
                                    }
                                } else {
                                    DistanceViewHolder.icon.setImageResource(R.drawable.ic_car);
                                    DistanceViewHolder.type.setText(context.getString(R.string.car));
                                }
                            } else {
                                DistanceViewHolder.icon.setImageResource(R.drawable.ic_watch);
                                DistanceViewHolder.type.setText(context.getString(R.string.watch));
                            }
                        } else {
                            DistanceViewHolder.icon.setImageResource(R.drawable.ic_speaker);
                            DistanceViewHolder.type.setText(context.getString(R.string.speaker));
                        }
                    } else {
                        DistanceViewHolder.icon.setImageResource(R.drawable.ic_phone);
                        DistanceViewHolder.type.setText(context.getString(R.string.mobile));
                    }
                } else {
                    DistanceViewHolder.icon.setImageResource(R.drawable.ic_latop);
                    DistanceViewHolder.type.setText(context.getString(R.string.laptop));
                }
            } catch (Exception ex) {
                // Only logged; binding continues with the name, signal and distance.
                Log.d("TAG", "getView: " + ex.getMessage());
            }
            // Devices whose name is null or empty show their hardware address instead.
            if (bluetoothDevice.getName() == null || bluetoothDevice.getName().isEmpty()) {
                DistanceViewHolder.name.setText(bluetoothDevice.getAddress());
            } else {
                DistanceViewHolder.name.setText(bluetoothDevice.getName());
            }
            // An RSSI of 0 hides the strength text, but the distance below is still computed from
            // it: 10^(-3.45) is about 0.00035, which rounds to 0.0 m and takes signal4.
            if (scannedDevice.rssi != 0) {
                DistanceViewHolder.signalText.setVisibility(View.VISIBLE);
                DistanceViewHolder.signalText.setText(context.getString(R.string.signal_strength) + "   " + scannedDevice.rssi);
            } else {
                DistanceViewHolder.signalText.setVisibility(View.GONE);
            }
            try {
                // Estimated distance in metres from the RSSI, taking -69 dBm at 1 m
                double pow = Math.pow(10.0, (-69 - scannedDevice.rssi) / 20.0F);
                // Worked example: rssi -75 gives 10^((-69+75)/20) = 10^0.3 ≈ 1.99526, rounded
                // half-even to three places as 1.995 m, so signal3; rssi -69 gives exactly 1.0.
                // The exponent uses float division, so an odd difference such as 7 gives 0.35
                // rather than being truncated.
                double meters = new BigDecimal(pow).setScale(3, RoundingMode.HALF_EVEN).doubleValue();
                // Thresholds in metres: below 1.2 gives signal4, below 2.3 signal3, below 3.2
                // signal2, otherwise signal1; e.g. rssi -80 gives 10^0.55 ≈ 3.548 m and signal1.
                if (meters < 1.2d) {
                    DistanceViewHolder.signalIcon.setImageResource(R.drawable.signal4);
                } else if (meters < 2.3d) {
                    DistanceViewHolder.signalIcon.setImageResource(R.drawable.signal3);
                } else if (meters < 3.2d) {
                    DistanceViewHolder.signalIcon.setImageResource(R.drawable.signal2);
                } else {
                    DistanceViewHolder.signalIcon.setImageResource(R.drawable.signal1);
                }
                // The text comes from double's toString, so trailing zeros drop: 1.000 prints as
                // "1.0 m" and 1.995 as "1.995 m".
                DistanceViewHolder.distance.setText(meters + " m");
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows come from distance_item_device, inflated without attaching to the parent, which is
        // the form RecyclerView expects.
        return new DistanceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.distance_item_device, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        // Creating the list lazily makes the count 0, rather than an exception, before devices is
        // assigned.
        if (devices == null) {
            devices = new ArrayList();
        }
        return devices.size();
    }

}
