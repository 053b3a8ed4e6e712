package app.timer;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** App locale: applying it to resources, and the region and Chinese script it stands for. */
public final class RegionUtil {

    private static final List<String> SUB_REGIONS = Arrays.asList("HK", "MO", "TW");

    private RegionUtil() {
    }

    /** Makes locale the default and applies it to the context's resources. */
    public static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        updateLocale(context, context.getResources().getConfiguration(), locale);
    }

    /** Sets locale on config and updates the context's resources with it. */
    public static void updateLocale(Context context, Configuration config, Locale locale) {
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Mainland China. */
    public static boolean isMainRegion() {
        return "CN".equals(Locale.getDefault().getCountry());
    }

    /** Hong Kong, Macao or Taiwan. */
    public static boolean isSubRegion() {
        return SUB_REGIONS.contains(Locale.getDefault().getCountry());
    }

    public static boolean isSimplifiedChinese() {
        return "zh".equals(Locale.getDefault().getLanguage()) && !isTraditionalChinese();
    }

    public static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage())
                && ("Hant".equals(locale.getScript()) || SUB_REGIONS.contains(locale.getCountry()));
    }
}
