/*
 * Drives the Wi-Fi server search dialog for the local-network activity, reaching that activity
 * through a weak reference. Two radio buttons choose between scanning for servers and typing an IP
 * address, and the IP field is enabled only in the second case. The launch button toggles
 * searching: starting either runs a lookup thread for the typed address or switches the activity
 * to server mode, and stopping asks the multiplayer helper to stop its server search. The
 * NetworkDialogListener callbacks show status and errors, close the dialog and reset it to idle
 * when no server is found.
 */
package app.jallalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;
import com.jallalor.base.R;

import workers.ServerLookupThread;
import multiplayer.LocalMultiplayerGame;

import java.lang.ref.WeakReference;

/**
 * Intermediate between {@link JallalorLocalNetworkActivity} and dialog system.
 * <p/>
 * <p/>
 * Consists in the wifi server finding system.
 */
public final class WifiServerDialog extends Dialog implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, NetworkDialogListener {

    public WeakReference activityRef;
    public Button actionButton;
    public RadioButton ipRadio;
    public TextView statusText;
    public EditText ipField;
    /**
     * True between a launch and the next stop or not-found report; it decides what the launch
     * button does.
     */
    public boolean searching;

    public WifiServerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(final View view) {
        final WeakReference activity = activityRef;
        final int id = view.getId();
        if (id == R.id.launch) {
            if (searching) {
                final JallalorLocalNetworkActivity thisActivity = (JallalorLocalNetworkActivity) activity.get();
                if (thisActivity != null) {
                    searching = false;
                    actionButton.setText(R.string.launch);
                    ((LocalMultiplayerGame) thisActivity.multiplayerHelper).stopServerSearch();
                }
            } else {
                final JallalorLocalNetworkActivity thisActivity = (JallalorLocalNetworkActivity) activity.get();
                if (thisActivity != null) {
                    actionButton.setText(R.string.stop);
                    searching = true;
                    // A typed address is used only when the IP radio is checked and the field is
                    // non-empty; otherwise the scan path through startServerMode() is taken.
                    if (ipRadio.isChecked() && ipField.getText().length() != 0) {
                        statusText.setText(getContext().getString(R.string.NetworkLookForLocalServer,
                                ipField.getText().toString()));
                        final String ip = ipField.getText().toString();
                        // Any lookup thread still running is interrupted and released first, so
                        // the activity keeps a reference only to the new lookup.
                        if (thisActivity.serverThread != null && thisActivity.serverThread.isAlive()) {
                            thisActivity.serverThread.interrupt();
                            thisActivity.serverThread = null;
                        }
                        thisActivity.serverThread = new ServerLookupThread(thisActivity, ip);
                        thisActivity.serverThread.start();
                    } else {
                        thisActivity.startServerMode();
                    }
                }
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
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final int id = buttonView.getId();
        if (id == R.id.checkServersButton) {
            // Checking the scan radio disables the address field and checking the IP radio enables
            // it, so the field is editable only for a manual address.
            ipField.setEnabled(!isChecked);
        } else if (id == R.id.setIpButton) {
            ipField.setEnabled(isChecked);
        }
    }

    @Override
    public void dismiss() {
        // A closing failure reported as IllegalArgumentException is only logged.
        try {
            super.dismiss();
        } catch (IllegalArgumentException f) {
            Log.w("FindWifiServerDialog", "Error closing dialog : " + f.getMessage());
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
        // Shows the not-found text, then, if the activity is still alive, returns the dialog to
        // idle and stops the helper's search.
        statusText.setText(R.string.NetworkServerNotFound);
        final JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) activityRef.get();
        if (activity != null) {
            searching = false;
            actionButton.setText(R.string.launch);
            ((LocalMultiplayerGame) activity.multiplayerHelper).stopServerSearch();
        }
    }

    @Override
    public void onDismissRequested() {
        dismiss();
    }

}
