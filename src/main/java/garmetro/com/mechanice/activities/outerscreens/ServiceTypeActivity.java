/*
 * Lets the user choose between the seeker and provider roles before signing in or signing up. On
 * creation it sets the shared MyApp.role to SEEKER by default and requests general data, storing
 * it in MyApp when the reply is non-empty. It requests a CSRF token only when the launching
 * intent's INTENT_BOOLEAN extra is true, and it opens the tour on first run. The click handlers
 * are wired by the view binding set up in onCreate; they change MyApp.role and the highlighted
 * option, or start the login and register screens.
 */
package garmetro.com.mechanice.activities.outerscreens;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.Response;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.GeneralData;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

import org.json.JSONObject;

public class ServiceTypeActivity extends BaseActivity {
    private static final String TAG = "ServiceTypeActivity";
    View viewServiceSeekerr;
    LinearLayout llServiceSeeker;
    View viewServiceProvider;
    LinearLayout llServiceProvider;
    MyButton bSignIn;
    MyButton bSignUp;
    ImageView ivRadial;
    MyTextViewBold tvSkip;
    MyTextView tvTypeDescription;
    private SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type);
        // Must follow setContentView, since the binding looks the views up in the window that
        // layout fills.
        ButterKnife.bind(this);
        MyApp.role = MyApp.SEEKER;
        // Created before the requests and checkTour, because the CSRF callback and the tour check
        // both use it.
        sessionManagement = new SessionManagement(this);
        new HttpHandler(this).getGeneralData(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null or empty reply leaves whatever general data MyApp already holds in place.
                if (response != null && !response.toString().isEmpty()) {
                    GeneralData data = Utils.getModel(response.toString(), GeneralData.class);
                    MyApp.setGeneralData(data);
                }
            }
        });
        if (getIntent() != null && getIntent().hasExtra(Constants.INTENT_BOOLEAN) && getIntent().getBooleanExtra(Constants.INTENT_BOOLEAN, false)) {
            new HttpHandler(this).getCSRFToken(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e(TAG, "onResponse: CSRF token received");
                    sessionManagement.saveCSRFToken(s);
               }
            });
        }
        checkTour();
    }

    /**
     * The flag is cleared before the tour starts, so the tour opens only on the first run even if
     * this screen is created again.
     */
    private void checkTour() {
        if (sessionManagement.isTourFirstRun()) {
            sessionManagement.setTourNotFirst();
            startActivity(new Intent(this, TourActivity.class));
        }
    }

    public void onServiceSeekerClicked() {
        MyApp.role = MyApp.SEEKER;
        // INVISIBLE, unlike GONE, keeps the hidden indicator's space, so the layout does not shift
        // when switching roles.
        viewServiceProvider.setVisibility(View.INVISIBLE);
        viewServiceSeekerr.setVisibility(View.VISIBLE);
        tvTypeDescription.setText(R.string.seeker_text);
    }

    public void onServiceProviderClicked() {
        MyApp.role = MyApp.PROVIDER;
        viewServiceProvider.setVisibility(View.VISIBLE);
        viewServiceSeekerr.setVisibility(View.INVISIBLE);
        tvTypeDescription.setText(R.string.provider_text);
    }

    public void onSignInClicked() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void onSignUpClicked() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void onSkipClicked() {
    }
}
