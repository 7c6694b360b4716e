/*
 * Drives the Bluetooth device-picking dialog for the local-network activity. The dialog reaches
 * that activity only through a weak reference and does nothing once it is gone. The launch button
 * toggles between asking the activity to start a device scan and cancelling discovery; this is
 * tracked by the searching flag and by the activity's own discoveryStarted flag. Tapping a row in
 * the device list hands the matching BluetoothDevice to the multiplayer helper as the server and
 * starts server mode. The NetworkDialogListener callbacks let the connection code push status
 * text, errors and close requests back into the dialog.
 */
package app.jallalor.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;
import com.jallalor.base.R;

import multiplayer.LocalMultiplayerGame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Intermediate between {@link JallalorLocalNetworkActivity} and dialog system.
 * <p/>
 * <p/>
 * Consists in the bluetooth server finding system.
 */
public final class BluetoothServerDialog extends Dialog implements AdapterView.OnItemClickListener,
        View.OnClickListener, NetworkDialogListener {

    public WeakReference activityRef;
    public Button actionButton;
    public SimpleAdapter deviceAdapter;
    public TextView statusText;
    public boolean searching;
    public ArrayList devices;
    public ArrayList foundDevices;
    /** Rows of the device list ("deviceName"), parallel to devices. */
    public ArrayList deviceItems;

    public BluetoothServerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stops the bluetooth discovery.
     */
    public final void stopSearch() {
        // Nothing is reset when the activity has been collected, so searching and the button text
        // keep their current values.
        final JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        searching = false;
        // A failure to cancel discovery is only logged, so the flags and labels below are still
        // reset.
        try {
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        } catch (Exception e) {
            Log.e("JallalorInternetActivity", "Cannot cancel discovery", e);
        }
        activity.discoveryStarted = false;
        actionButton.setText(R.string.LaunchScan);
        statusText.setText(R.string.searchStopped);
    }

    @Override
    public void onClick(final View view) {
        final WeakReference activity = activityRef;
        final int id = view.getId();
        if (id == R.id.launch) {
            if (searching) {
                stopSearch();
                return;
            }
            final JallalorLocalNetworkActivity thisActivity = (JallalorLocalNetworkActivity) activity.get();
            if (thisActivity != null) {
                // If the activity reports discovery already running, no new scan is started and
                // the labels stay as they are, yet searching is still set so the next tap stops
                // it.
                if (!thisActivity.discoveryStarted) {
                    actionButton.setText(R.string.stop);
                    statusText.setText(R.string.currentlySearching);
                    thisActivity.startDeviceScan();
                }
                searching = true;
            }
        } else if (id == R.id.cancel) {
            final JallalorLocalNetworkActivity thisActivity = (JallalorLocalNetworkActivity) activity.get();
            if (thisActivity != null) {
                thisActivity.finish();
            }
            dismiss();
        }
    }

    @Override
    public void onItemClick(final AdapterView adapter, final View view, final int position, final long id) {
        final ArrayList devices = this.devices;
        // devices holds BluetoothDevice objects in the same order as the list rows, so position
        // indexes it directly; the size check skips taps on rows without a device.
        if (adapter.getId() == R.id.listDevices && position != -1 && devices.size() > position) {
            final BluetoothDevice device = (BluetoothDevice) devices.get(position);
            final JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) activityRef.get();
            if (activity != null) {
                statusText.setText(getContext().getString(R.string.NetworkCurrentlyConnecting,
                        device.getName()));
                ((LocalMultiplayerGame) activity.multiplayerHelper).serverDevice = device;
                activity.startServerMode();
            }
        }
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from closing the window is logged as a warning instead of
        // reaching the caller.
        try {
            super.dismiss();
        } catch (IllegalArgumentException f) {
            Log.w("FndBluetoothSrvDlg", "Error closing dialog : " + f.getMessage());
        }
    }

    @Override
    public void setStatus(final String text) {
        statusText.setText(text);
    }

    @Override
    public void onError(final String text) {
        System.err.println("ERROR ! " + text);
        setStatus(text);
    }

    @Override
    public void onClose() {
        dismiss();
    }

    @Override
    public void showNotFound() {
        statusText.setText(R.string.NetworkServerNotFound);
        stopSearch();
    }

    @Override
    public void onDismissRequested() {
        dismiss();
    }

}
