/*
 * Maps the app's integer language codes to Locale objects and applies them. It either returns a
 * context built from a configuration carrying that locale, or updates a context's resources in
 * place.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * 根据语言类型生成对应语言的Context
 */
public class LocaleHelper {

    /**
     * Returns a context configured for the given language on API 24 and above.
     * On older versions the original context is returned unchanged.
     */
    public static Context wrapContextForLocale(Context baseContext, int language) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? createLocalizedContext(baseContext, language) : baseContext;
    }

    private static Locale toLocale(int language) {
        Locale loc;
        // Codes 1 to 13 each map to one locale: 1 and 2 use the language-only CHINESE and ENGLISH
        // constants, and 13 uses TAIWAN (zh_TW). Any other value falls back to English, including
        // the 0 that PreferenceHelper.getLanguage returns when nothing is stored.
        switch (language) {
            case 1: // zh-CN
                loc = Locale.CHINESE;
                break;
            case 2: // en-US
                loc = Locale.ENGLISH;
                break;
            case 13://zh-TW
                loc = Locale.TAIWAN;
                break;
            case 3: // ar
                // The remaining languages are built from bare language codes with no country part.
                loc = new Locale("ar");
                break;
            case 7: // es
                loc = new Locale("es");
                break;
            case 8: // ru
                loc = new Locale("ru");
                break;
            case 6: // th
                loc = new Locale("th");
                break;

            case 9: // pt
                loc = new Locale("pt");
                break;
            case 5: // ko
                loc = new Locale("ko");
                break;
            case 10: // vi
                loc = new Locale("vi");
                break;
            case 4: // ja
                loc = new Locale("ja");
                break;
            case 11: // fr
                loc = new Locale("fr");
                break;
            case 12: // de
                loc = new Locale("de");
                break;
            default:
                loc = Locale.ENGLISH;
                break;
        }
        return loc;
    }


    public static void applyLocale(Context context, int language) {
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = null;

        sysLocale = toLocale(language);
        // Mutates the Configuration obtained from the context's resources, then pushes it back
        // through updateConfiguration, which changes the locale of that context's own resources.
        config.setLocale(sysLocale);
        context.createConfigurationContext(config);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }

    private static Context createLocalizedContext(Context context, int language) {
        Resources res = context.getResources();
        Locale sysLocale = toLocale(language);
        Configuration config = res.getConfiguration();
        // setLocale also sets the layout direction from the locale, so code 3 (ar) yields a
        // right-to-left configuration.
        config.setLocale(sysLocale);
        return context.createConfigurationContext(config);
    }
}
