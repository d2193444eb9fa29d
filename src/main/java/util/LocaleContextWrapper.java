/*
 * Returns a context over the base whose resources resolve for the locale that CityCodeUtil gives
 * for that base.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.util.CityCodeUtil;

/**
 * A context that shows the app in its chosen language (see {@link CityCodeUtil}).
 */
public final class LocaleContextWrapper {

    private LocaleContextWrapper() {
    }

    public static Context wrap(Context base) {
        Locale locale = CityCodeUtil.getLocale(base);
        // The configuration is copied, so the base context's own configuration is left untouched
        // and only the locale differs.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
