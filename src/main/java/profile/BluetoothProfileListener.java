/*
 * Adapts the platform's profile service callbacks to ProfileCallback, passing on the proxy and
 * dropping the profile id.
 */
package profile;

import android.bluetooth.BluetoothProfile;

/**
 * Hands the connected profile proxy back to its callback.
 */
public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    public final ProfileCallback callback;

    public interface ProfileCallback {
        void onProfileConnected(BluetoothProfile proxy);
    }

    public BluetoothProfileListener(ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        callback.onProfileConnected(proxy);
    }

    /**
     * A disconnect is not passed on, so the callback hears only of connections.
     */
    @Override
    public void onServiceDisconnected(int profile) {
    }
}
