/*
 * Sets up process-wide services when the app starts: crash reporting, Glide's view tag, the
 * Facebook SDK and the saved UI language. It also holds static state shared by all screens: the
 * application context, the role strings and the current role, and a GeneralData copy. That copy is
 * cached in memory and persisted through SessionManagement. The context is assigned in onCreate,
 * so setGeneralData and getGeneralData depend on onCreate having run first.
 */
package garmetro.com.mechanice;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.fabric.sdk.android.Fabric;

import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.GeneralData;
import garmetro.com.mechanice.utils.Localization;

public class MyApp extends Application {

    public static Context context;
    public static String PROVIDER = "services_provider";
    public static String SEEKER = "services_seeker";
    /**
     * Empty until the login or registration code assigns SEEKER or PROVIDER.
     */
    public static String role = "";
    private static GeneralData generalData;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Localization.updateUIWithLanguage(newBase));
    }

    public static void setGeneralData(GeneralData generalData) {
        MyApp.generalData = generalData;
        SessionManagement sessionManagement = new SessionManagement(context);
        sessionManagement.saveGeneralData(generalData);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // initialize Glide tagId
        ViewTarget.setTagId(R.id.glide_tag);

        // Must be set before setGeneralData or getGeneralData runs, because both build
        // SessionManagement from this context.
        MyApp.context = this.getApplicationContext();

        // facebook
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        Localization.updateUIWithLanguage(this);
    }


    public static GeneralData getGeneralData() {
        if (generalData == null) {
            SessionManagement sessionManagement = new SessionManagement(context);
            // The stored copy is returned without being cached in the field, so every call
            // re-reads storage until setGeneralData runs.
            return sessionManagement.geGeneralData();

        } else return generalData;
    }

}
