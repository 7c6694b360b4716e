package com.valtavik.jallalor.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class JallalorBackUpAgent extends BackupAgentHelper {

    @Override
    public final void onCreate() {
        super.onCreate();

        // The default shared preferences file is named after the package followed by
        // "_preferences".
        final String packageName = getPackageName();
        // "jallalorPrefs" keys this data in backups, so renaming it orphans existing backups.
        addHelper("jallalorPrefs", new SharedPreferencesBackupHelper(this,
                packageName + "_" + "preferences"));

    }
}
