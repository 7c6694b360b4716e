/*
 * Builds a Context whose resources use a given locale, wrapped so it can be passed wherever a
 * Context is expected.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class ContextLocaleWrapper extends ContextWrapper {
    public ContextLocaleWrapper(Context base) {
        super(base);
    }

    public static ContextLocaleWrapper wrap(Context context, Locale newLocale) {
        Configuration resConfig = context.getResources().getConfiguration();
        Context newContext;
        // On API 24 and later the locale list is set as well, and LocaleList.setDefault changes
        // the process-wide default list, not only this context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resConfig.setLocale(newLocale);
            LocaleList localeList = new LocaleList(new Locale[]{newLocale});
            LocaleList.setDefault(localeList);
            resConfig.setLocales(localeList);
            newContext = context.createConfigurationContext(resConfig);
        } else {
            resConfig.setLocale(newLocale);
            newContext = context.createConfigurationContext(resConfig);
        }
        return new ContextLocaleWrapper(newContext);
    }
}
