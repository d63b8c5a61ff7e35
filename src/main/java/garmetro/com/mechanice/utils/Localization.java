/*
 * Keeps the chosen UI language in the default shared preferences under the key "language" and
 * applies it to a context as its locale and layout direction, reading "ar" when nothing is stored.
 * The context passed to the first getInstance call is held statically and used by the font
 * getters, setLanguage, isArabic and the no-argument updateUIWithLanguage, so getInstance must run
 * before any of them. The Context-taking updateUIWithLanguage builds on the caller's context
 * instead and returns a reconfigured one. getLanguage reads the settings field, which only the
 * other methods assign, so one of them must run first. Languages lists language codes, each with
 * an id and a display name.
 */
package garmetro.com.mechanice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

//Singleton class for handling multi language operation
public class Localization {

    public static final String FONT_REGULAR = "fonts/FF_DIN_Pro_Regular_Italic.otf";
    private static final String TAG = "Localization";
    /**
     * Reassigned by each method that loads the preferences; getLanguage relies on an earlier
     * assignment.
     */
    static SharedPreferences settings;
    private static Localization instance = null;
    private static Locale locale;
    private final static String PREF_NAME = "ptasheelCPref";
    /**
     * Set by the first getInstance call. The no-argument updateUIWithLanguage later replaces it
     * with a reconfigured context on API 17 and above.
     */
    private static Context context;
    private SharedPreferences.Editor editor;

    public Localization() {
    }

    /**
     * The context is stored only on the first call, and later calls keep it. Every call reapplies
     * the JVM default language to that context's resources, not the saved preference.
     */
    public static Localization getInstance(Context context1) {
        if (instance == null) {
            instance = new Localization();
            context = context1;
        }
        // Rebuilding from the language alone drops any country or variant; for example, en_US
        // becomes en.
        locale = new Locale(Locale.getDefault().getLanguage());
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return instance;
    }

    /**
     * The bold, regular and medium getters all load the same asset from the stored context, and
     * each call creates a new Typeface.
     */
    public static Typeface getBold() {
        return Typeface.createFromAsset(context.getAssets(), FONT_REGULAR);
    }

    public static Typeface getRegular() {
        return Typeface.createFromAsset(context.getAssets(), FONT_REGULAR);
    }

    public static Typeface getMedium() {
        return Typeface.createFromAsset(context.getAssets(), FONT_REGULAR);
    }

    public static void setInstance(Localization instance) {
        Localization.instance = instance;

    }

    /**
     * Stores the code, then calls the no-argument updateUIWithLanguage, so the static context
     * picks up the new language.
     */
    public void setLanguage(String language) {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        editor = settings.edit();
        editor.putString("language", language);
        editor.commit();
        editor.apply();
        updateUIWithLanguage();
    }

    /**
     * Reads the saved code and builds a configuration with that locale and its layout direction,
     * which is right-to-left for ar. It returns a context created from that configuration. Only
     * below API 17 are the passed context's resources changed in place.
     */
    public static Context updateUIWithLanguage(Context context) {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        String language = settings.getString("language", "ar");
        Log.e(TAG, "updateUIWithLanguage : " + language);
        locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        // From Android N the setter is used; earlier versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            configuration.setLocale(locale);
        else
            configuration.locale = locale;
        configuration.setLayoutDirection(locale);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context = context.createConfigurationContext(configuration);
        } else {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }

        return context.createConfigurationContext(configuration);
    }

    /**
     * Repeats the same steps on the stored context. On API 17 and above that field is replaced by
     * the new configuration context, which is then returned.
     */
    public static Context updateUIWithLanguage() {
        settings = PreferenceManager.getDefaultSharedPreferences(context);

        String language = settings.getString("language", "ar");
        Log.d(TAG, "updateUIWithLanguage: "+language);
        locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            configuration.setLocale(locale);
        else
            configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context = context.createConfigurationContext(configuration);
        } else {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return context;
    }


    public static String getLanguage() {
        return settings.getString("language", "ar");
    }

    /**
     * Reads the preference fresh, so a language saved by setLanguage counts at once, and a missing
     * value counts as Arabic. The check ignores case, so "AR" is also Arabic.
     */
    public static boolean isArabic() {
        settings = PreferenceManager.getDefaultSharedPreferences(context);

        String language = settings.getString("language", "ar");
        if (language.equalsIgnoreCase("ar"))
            return true;
        return false;
    }

    /**
     * Each constant pairs a language with an id, its locale code and a display name.
     */
    public enum Languages {
        ENGLISH("1", "en", "English"),
        ARABIC("2", "ar", "العربية"),
        INDIAN("3", "ur", "Urdu"),
        RUSSIA("4", "ru", "Russia");

        String id;
        String code;
        String name;

        Languages(String id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
