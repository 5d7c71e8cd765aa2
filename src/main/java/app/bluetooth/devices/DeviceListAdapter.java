/*
 * Lists Bluetooth devices, showing for each an icon chosen by its Bluetooth device class, its
 * name, its address and a background that marks the one selected row. A tap on a row stores its
 * position in selectedPosition, paints that row selected and passes the device to the activity's
 * OnDeviceSelectedListener. It then calls notifyDataSetChanged, so every row rebinds and only the
 * row equal to selectedPosition keeps the selected background. On API 31 and later a row is bound
 * only when BLUETOOTH_CONNECT is granted.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself, so a caller that changes it must notify the adapter;
     * getItemCount replaces null with an empty list.
     */
    public ArrayList<BluetoothDevice> devices;
    public AppCompatActivity context;
    public OnDeviceSelectedListener listener;
    /**
     * -1 means nothing is selected; no bound position equals it, so every row starts with the
     * default background.
     */
    public int selectedPosition = -1;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    public DeviceListAdapter(ArrayList<BluetoothDevice> devices, AppCompatActivity context) {
        this.devices = devices;
        this.context = context;
        // Throws ClassCastException unless the activity implements OnDeviceSelectedListener.
        listener = (OnDeviceSelectedListener) context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_widget_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // NO_POSITION is -1, which would index devices out of range.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // If getBluetoothClass returns null, the getDeviceClass calls below throw; the catch logs
        // this and leaves name, address and background unset for this bind.
        try {
            BluetoothDevice bluetoothDevice = devices.get(position);
            // Returning here leaves the recycled icon, texts and background exactly as the
            // holder's previous row set them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
            DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
            // Pick the icon from the Bluetooth device class
            if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_LAPTOP && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_DESKTOP
                    && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_SERVER
                    && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_UNCATEGORIZED
                    && bluetoothClass.getDeviceClass() != BluetoothClass.Device.COMPUTER_WEARABLE && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR
                    && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_VCR) {
                // Only classes outside the computer group reach this test; that group also covers
                // AUDIO_VIDEO_VIDEO_MONITOR and AUDIO_VIDEO_VCR. Each nested test runs only after
                // every earlier group missed, so the first matching group sets the icon.
                if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_CELLULAR && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_CORDLESS
                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_ISDN && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_SMART
                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.PHONE_UNCATEGORIZED) {
                    if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER
                            && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED
                            && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO) {
                        if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.WEARABLE_WRIST_WATCH && bluetoothClass.getDeviceClass() != BluetoothClass.Device.WEARABLE_UNCATEGORIZED
                                && bluetoothClass.getDeviceClass() != BluetoothClass.Device.WEARABLE_PAGER) {
                            // TOY_VEHICLE shares the car icon with AUDIO_VIDEO_CAR_AUDIO.
                            if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO && bluetoothClass.getDeviceClass() != BluetoothClass.Device.TOY_VEHICLE) {
                                if (bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
                                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE
                                        && bluetoothClass.getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET) {
                                    // Fallback for any class that no group matched, e.g.
                                    // BluetoothClass.Device.HEALTH_THERMOMETER.
                                    holder.deviceIcon.setImageResource(R.drawable.splash_main_icon);
                                } else {
                                    holder.deviceIcon.setImageResource(R.drawable.ic_headphone);
                                }
                            } else {
                                holder.deviceIcon.setImageResource(R.drawable.ic_car);
                            }
                        } else {
                            holder.deviceIcon.setImageResource(R.drawable.ic_watch);
                        }
                    } else {
                        holder.deviceIcon.setImageResource(R.drawable.ic_speaker);
                    }
                } else {
                    holder.deviceIcon.setImageResource(R.drawable.ic_phone);
                }
            } else {
                holder.deviceIcon.setImageResource(R.drawable.ic_latop);
            }
            // Repeats the permission check made above; returning here would keep the new icon but
            // leave name, address and background from the previous row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Unlike the other adapters, this one shows the name as returned, without falling back
            // to the address when the device has no name.
            holder.blt_device_name.setText(bluetoothDevice.getName());
            holder.blt_device_address.setText(bluetoothDevice.getAddress());
            // The selected row gets selected_bg and every other row the default background, as a
            // recycled view may carry either.
            if (selectedPosition != position) {
                holder.layout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.new_item_bg_round));
            } else {
                holder.layout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.selected_bg));
            }
        } catch (Exception ex) {
            // Exceptions are only logged, and the row keeps whatever views were set before the
            // failure.
            Log.d("TAG", "getView: " + ex.getMessage());
        }
    }

    @Override
    public final int getItemCount() {
        // Replaces a null list lazily, so devices is non-null after the first count and
        // onBindViewHolder can index it.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        return devices.size();
    }

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView blt_device_address;
        public TextView blt_device_name;
        public ImageView deviceIcon;
        public RelativeLayout layout;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.deviceIcon);
            blt_device_name = itemView.findViewById(R.id.blt_device_name);
            blt_device_address = itemView.findViewById(R.id.blt_device_address);
            AppCompatCheckBox btnPair = itemView.findViewById(R.id.btn_pair);
            layout = itemView.findViewById(R.id.main_layout);
            // Attached once per holder, it reads the position at click time, so it stays correct
            // after the holder is rebound to another row.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The tapped row becomes the selection, and the same getAdapterPosition() value indexes devices
                    // for the listener below.
                    selectedPosition = getAdapterPosition();

                    // Paints the tapped row at once; the rebind from notifyDataSetChanged below
                    // applies the same background from selectedPosition and clears the previously
                    // selected row.
                    layout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.selected_bg));

                    if (listener != null) {
                        // The activity receives the BluetoothDevice itself, not its position.
                        listener.onDeviceSelected(devices.get(getAdapterPosition()));
                    }

                    // Rebinds every row so only selectedPosition keeps selected_bg; e.g. tapping
                    // row 2 after row 0 turns row 0 back to new_item_bg_round.
                    DeviceListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
