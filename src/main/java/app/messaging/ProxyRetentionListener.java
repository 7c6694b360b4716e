/*
 * When the success listener is called, stores the proxyRetention flag given at construction under
 * "proxy_retention" in the preferences from StatsExporter.getPreferences. The task's Void result
 * is ignored, and apply writes the change in the background.
 */
package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

import storage.StatsExporter;

public final class ProxyRetentionListener implements OnSuccessListener {
    public final boolean proxyRetention;
    public final Context context;

    public ProxyRetentionListener(Context context, boolean proxyRetention) {
        this.context = context;
        this.proxyRetention = proxyRetention;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        SharedPreferences.Editor edit = StatsExporter.getPreferences(this.context).edit();
        edit.putBoolean("proxy_retention", this.proxyRetention);
        edit.apply();
    }
}
