/*
 * Lists Bluetooth devices found by a scan. Each row shows an icon and type label from the device
 * class, the name or address, and a button reading pair or unpair by bond state. Devices arrive
 * one at a time through addDevice, which appends and notifies a single insertion. A button tap
 * goes through PairClickListener to the activity's OnPairRequestedListener with the row position,
 * and the adapter itself neither pairs nor unpairs. On API 31 and later a row is bound only when
 * BLUETOOTH_CONNECT is granted.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class ScanListAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to BluetoothDevice on bind; it is null until addDevice or
     * getItemCount creates it.
     */
    public ArrayList devices;
    public AppCompatActivity context;
    /**
     * Set from the context in the constructor; PairClickListener still checks it for null before
     * each call.
     */
    public OnPairRequestedListener listener;

    public interface OnPairRequestedListener {
        /**
         * Receives the adapter position, not the device, so the receiver has to map it back to
         * devices itself.
         */
        void onPairRequested(int position);
    }

    public final class ScanViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final Button pairButton;
        public final TextView type;

        /**
         * Looks up the four row views once per inflated layout.
         */
        public ScanViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.deviceIcon);
            this.name = itemView.findViewById(R.id.blt_device_name);
            this.type = itemView.findViewById(R.id.blt_device_type);
            this.pairButton = itemView.findViewById(R.id.btn_pair);
            // The listener is attached once per holder and reads getAdapterPosition() only at click time, so it
            // follows the holder when the holder is rebound to another row.
            pairButton.setOnClickListener(new PairClickListener(this));
        }

        // Gives the click listener access to the owning adapter
        final ScanListAdapter outer() {
            return ScanListAdapter.this;
        }
    }

    @Override
    public final int getItemCount() {
        // Creating the list lazily keeps the count at 0 before any device is added.
        if (this.devices == null) {
            this.devices = new ArrayList();
        }
        return this.devices.size();
    }

    public ScanListAdapter(AppCompatActivity context) {
        this.context = context;
        // Throws ClassCastException if the activity does not implement OnPairRequestedListener.
        this.listener = (OnPairRequestedListener) context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from list_item_device, inflated without attaching to the parent.
        return new ScanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_device, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ScanViewHolder scanViewHolder = (ScanViewHolder) viewHolder;
        // The cast runs before the permission check, so it happens for every bound row.
        BluetoothDevice bluetoothDevice = (BluetoothDevice) devices.get(position);
        // Without the permission on API 31 and later, the row keeps whatever the recycled holder
        // showed, including the old pair or unpair text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || androidx.core.content.ContextCompat.checkSelfPermission(scanViewHolder.outer().context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            // A null class makes the getDeviceClass calls below throw. The catch logs it and
            // leaves icon and type from the row's previous use, while name and button text are
            // still set.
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
                                        scanViewHolder.icon.setImageResource(R.drawable.splash_main_icon);
                                        scanViewHolder.type.setText(scanViewHolder.outer().context.getString(R.string.unknown));
                                    } else {
                                        scanViewHolder.icon.setImageResource(R.drawable.ic_headphone);
                                        scanViewHolder.type.setText(scanViewHolder.outer().context.getString(R.string.headphone));
                                    }
                                } else {
                                    scanViewHolder.icon.setImageResource(R.drawable.ic_car);
                                    scanViewHolder.type.setText(scanViewHolder.outer().context.getString(R.string.car));
                                }
                            } else {
                                scanViewHolder.icon.setImageResource(R.drawable.ic_watch);
                                scanViewHolder.type.setText(scanViewHolder.outer().context.getString(R.string.watch));
                            }
                        } else {
                            scanViewHolder.icon.setImageResource(R.drawable.ic_speaker);
                            scanViewHolder.type.setText(scanViewHolder.outer().context.getString(R.string.speaker));
                        }
                    } else {
                        scanViewHolder.icon.setImageResource(R.drawable.ic_phone);
                        scanViewHolder.type.setText(scanViewHolder.outer().context.getString(R.string.mobile));
                    }
                } else {
                    scanViewHolder.icon.setImageResource(R.drawable.ic_latop);
                    scanViewHolder.type.setText(scanViewHolder.outer().context.getString(R.string.laptop));
                }
            } catch (Exception ex) {
                // Only logged; name and button text are still set afterwards.
                Log.d("TAG", "getView: " + ex.getMessage());
            }
            // Devices whose name is null or empty show their hardware address instead.
            if (bluetoothDevice.getName() == null || bluetoothDevice.getName().isEmpty()) {
                scanViewHolder.name.setText(bluetoothDevice.getAddress());
            } else {
                scanViewHolder.name.setText(bluetoothDevice.getName());
            }
            // Only BOND_BONDED shows unpair; BOND_BONDING and BOND_NONE both show pair.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                scanViewHolder.pairButton.setText(scanViewHolder.outer().context.getString(R.string.unpair));
            } else {
                scanViewHolder.pairButton.setText(scanViewHolder.outer().context.getString(R.string.pair));
            }
        }
    }

    /**
     * Appends to the end and notifies only that position, so existing rows are not rebound.
     * Duplicates are not filtered, so the same device added twice gets two rows.
     */
    public final void addDevice(BluetoothDevice device) {
        if (this.devices == null) {
            this.devices = new ArrayList();
        }
        this.devices.add(device);
        // Index of the element just added, e.g. 0 for the first device.
        int position = this.devices.size() - 1;
        notifyItemInserted(position);
    }
}
