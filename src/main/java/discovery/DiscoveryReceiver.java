/*
 * Passes Bluetooth discovery broadcasts to a BluetoothServerDialog. Each device reported by a name
 * change is added to the dialog's device list and to its adapter rows together, and the end of
 * discovery tells the dialog to stop searching.
 */
package discovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.jallalor.dialog.BluetoothServerDialog;

import java.util.HashMap;

/**
 * Adds the Bluetooth devices that discovery names to the server dialog's list, and stops the
 * dialog's search when discovery ends. receiving is set while it is registered.
 */
public final class DiscoveryReceiver extends BroadcastReceiver {
    public final BluetoothServerDialog dialog;
    public boolean receiving;

    public DiscoveryReceiver(BluetoothServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_NAME_CHANGED.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A device already listed is skipped, so repeated name broadcasts never add it twice;
            // devices and deviceItems grow together, so a row's position is also the device's
            // index.
            if (device != null && !dialog.devices.contains(device)) {
                dialog.devices.add(device);
                HashMap<String, String> item = new HashMap<>();
                // getName can return null when the name is not known, and the row then shows no
                // text.
                item.put("deviceName", device.getName());
                dialog.deviceItems.add(item);
                dialog.deviceAdapter.notifyDataSetChanged();
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
            dialog.stopSearch();
        }
    }
}
