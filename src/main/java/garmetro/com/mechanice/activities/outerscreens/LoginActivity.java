/*
 * Handles sign-in with an email or mobile number and a password, or through Facebook. After a
 * Facebook login it asks the server whether the Facebook email already has an account. If it does,
 * it fills the form with that email and FACEBOOK_PASSWORD and runs the normal sign-in. If not, it
 * opens registration as a seeker, prefilled with the Facebook profile. Opening the screen also
 * fetches general data into MyApp and signs in automatically when remember-me credentials are
 * stored. A successful login picks the seeker or provider main screen, forwards any notification
 * extras, stores the session and finishes this screen.
 */
package garmetro.com.mechanice.activities.outerscreens;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.GeneralData;
import garmetro.com.mechanice.model.User;
import garmetro.com.mechanice.utils.DialogUtils;
import garmetro.com.mechanice.utils.Localization;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyEditText;
import garmetro.com.mechanice.views.MyLinearLayout;
import garmetro.com.mechanice.views.MyTextView;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Put into the password field when a Facebook email already has an account, so that sign-in
     * goes through the same login request as a typed password.
     */
    public static final String FACEBOOK_PASSWORD = "<FACEBOOK_PASSWORD>";

    private static final String EMAIL = "email";
    private static final String PUBLIC_PROFILE = "public_profile";
    private CallbackManager callbackManager;
    private HttpHandler httpHandler;
    private String facebookId, facebookFirstName, facebookLastName, facebookEmail;
    private Profile fbProfile;
    /**
     * True when an access token already existed when setupFB ran. It only sets the session's
     * Facebook flag and does not sign in.
     */
    private boolean fbLoggedIn = false;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvSignWithSocial)
    MyTextView tvSignWithSocial;
    @BindView(R.id.ivFB)
    ImageView ivFB;
    @BindView(R.id.llEmail)
    MyLinearLayout llEmail;
    @BindView(R.id.etEmail)
    MyEditText etEmail;
    @BindView(R.id.llPassword)
    MyLinearLayout llPassword;
    @BindView(R.id.etPassword)
    MyEditText etPassword;
    @BindView(R.id.tvForgotPassword)
    MyTextView tvForgotPassword;
    @BindView(R.id.bSignIn)
    MyButton bSignIn;
    @BindView(R.id.tvRegister)
    MyTextView tvRegister;
    @BindView(R.id.tvTerms)
    MyTextView tvTerms;
    @BindView(R.id.ivRadial)
    ImageView ivRadial;

    private LoginButton loginButton;
    private SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localization.getInstance(LoginActivity.this);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        httpHandler = new HttpHandler(this);

        sessionManagement = new SessionManagement(LoginActivity.this);
        // Cleared each time the screen opens. setupFB and the Facebook sign-in path set it back to
        // true.
        sessionManagement.setFacebook(false);


        // Only a success listener is given. The result is stored through MyApp, which also
        // persists it.
        new HttpHandler(this).getGeneralData(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Skips a null or empty response, so the cached GeneralData is not replaced by an
                // empty model.
                if (response != null && !response.toString().isEmpty()) {
                    GeneralData generalData = Utils.getModel(response.toString(), GeneralData.class);
                    MyApp.setGeneralData(generalData);
                }

            }
        });

        // Auto sign-in uses the stored "name" and "password" entries. It runs before setupFB, so
        // the login request goes out while Facebook setup is still pending.
        if (sessionManagement.isRememberMe()) {
            etEmail.setText(sessionManagement.getUserCredentials().get("name"));
            etPassword.setText(sessionManagement.getUserCredentials().get("password"));
            onSignInClicked();
        }

        setupFB();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook result must be handed to callbackManager, otherwise the registered
        // FacebookCallback never receives the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupFB() {
        callbackManager = CallbackManager.Factory.create();
        fbLoggedIn = AccessToken.getCurrentAccessToken() != null;

        if (fbLoggedIn) {
            sessionManagement.setFacebook(true);
        }


        // on successful Facebook login, fetch the profile and either sign in or go to registration

        loginButton = new LoginButton(LoginActivity.this);
        // The button is created in code and never added to the layout. onViewClicked clicks it
        // programmatically, and it asks for email and public_profile.
        loginButton.setReadPermissions(Arrays.asList(EMAIL, PUBLIC_PROFILE));
        // The callback is registered on the LoginManager singleton, so it receives the result of
        // the login that the hidden button starts.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The email is the key used to look up the account. If the user denied it,
                        // an error is shown and the user is logged out of Facebook so the next
                        // attempt asks for the permission again.
                        if (loginResult.getRecentlyDeniedPermissions() != null && loginResult.getRecentlyDeniedPermissions().size() > 0 && loginResult.getRecentlyDeniedPermissions().contains("email")) {
                            DialogUtils.showError(LoginActivity.this, "الرجاء السماح بأخذ البريد الإلكتروني لإتمام عملية التسجيل بنجاح");
                            LoginManager.getInstance().logOut();
                        } else {
                            Utils.showLoading(LoginActivity.this);
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            Log.v("LoginActivity", response.toString());
                                            Utils.hideLoading();
                                            // The loading indicator is hidden before the null
                                            // check, so it does not stay on screen when no profile
                                            // object comes back.
                                            if (object == null) return;

                                            // optString returns "" for a missing field, so a
                                            // profile without an email sends an empty string to
                                            // the account check.
                                            facebookEmail = object.optString("email");
                                            facebookId = object.optString("id");
                                            facebookFirstName = object.optString("first_name");
                                            facebookLastName = object.optString("last_name");

                                            // The Facebook email is passed as both the username
                                            // and the email, with an empty mobile number.
                                            httpHandler.checkUsernameEmailMobileNumber(facebookEmail, facebookEmail, "", new Response.Listener<org.json.JSONObject>() {
                                                @Override
                                                public void onResponse(org.json.JSONObject object) {
                                                    // The server reports an existing account by
                                                    // returning "1" in "mail". Any other value is
                                                    // treated as no account.
                                                    if (object.optString("mail").equals("1")) {
                                                        //has account
                                                        etEmail.setText(facebookEmail);
                                                        etPassword.setText(FACEBOOK_PASSWORD);
                                                        sessionManagement.setFacebook(true);
                                                        // Reuses the ordinary sign-in path, including its
                                                        // validation and routing.
                                                        onSignInClicked();

                                                    } else {
                                                        //no account
                                                        MyApp.role = MyApp.SEEKER;
                                                        // New Facebook users are always sent to registration
                                                        // as seekers. The extras prefill the form, and
                                                        // fromFacebook tells the form where the data came
                                                        // from.
                                                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                                        intent.putExtra("email", facebookEmail);
                                                        intent.putExtra("id", facebookId);
                                                        intent.putExtra("first_name", facebookFirstName);
                                                        intent.putExtra("last_name", facebookLastName);
                                                        intent.putExtra("fromFacebook", true);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });

                                        }
                                    });
                            Bundle parameters = new Bundle();
                            // Requests email along with the name fields, because the email is what
                            // the account check needs.
                            parameters.putString("fields", "id,name,first_name,last_name,email,gender");
                            request.setParameters(parameters);
                            request.executeAsync();

                        }

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });
    }


    public void onForgotPasswordClicked() {
        startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
    }

    public void onSignInClicked() {
        // Input is trimmed, so a value made only of spaces counts as empty and is rejected below.
        String userName = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (userName.isEmpty()) {
            DialogUtils.showError(LoginActivity.this, getString(R.string.please_enter_email_mobile));
            return;
        }
        if (password.isEmpty()) {
            DialogUtils.showError(LoginActivity.this, getString(R.string.please_enter_password));
            return;
        }
        // normalize local mobile numbers to the international 00962 prefix
        if (TextUtils.isDigitsOnly(userName)) {
            if (!userName.startsWith("00962")) {
                // Example: "0791234567" is all digits and lacks 00962, so its first 0 is dropped,
                // giving "00962791234567". "791234567" also becomes "00962791234567". Input
                // containing any non-digit is sent unchanged.
                if (userName.startsWith("07")) {
                    userName = userName.replaceFirst("0", "");
                }
                userName = "00962" + userName;
            }
        }

        // Only the success response is handled here.
        httpHandler.login(userName, password, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                User user = Utils.getModel(response.toString(), User.class);

                // When the server returns no current user, an error dialog is shown and the screen
                // stays open.
                if (user.getCurrentUser() != null) {
                    Intent intent = null;
                    // getUserRole returns "" when neither known role is present, so any user
                    // without the seeker role goes to the provider screen.
                    if (getUserRole(user).equals(MyApp.SEEKER)) {
                        MyApp.role = MyApp.SEEKER;
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                    } else {
                        MyApp.role = MyApp.PROVIDER;
                        intent = new Intent(LoginActivity.this, MainProviderActivity.class);
                    }
                    // Notification data this screen was started with is passed on, and
                    // INTENT_BOOLEAN marks it, so the main screen can handle the notification
                    // after login.
                    if (getIntent().hasExtra(Constants.JSON_NID) || getIntent().hasExtra(Constants.INTENT_BODY_MSG)) {
                        Log.e("Login Activity", "there is notification");
                        intent.putExtra(Constants.JSON_NID, getIntent().getStringExtra(Constants.JSON_NID));
                        intent.putExtra(Constants.INTENT_TYPE, getIntent().getStringExtra(Constants.INTENT_TYPE));
                        intent.putExtra(Constants.INTENT_BOOLEAN, true);
                        intent.putExtra(Constants.INTENT_TITLE_MSG, getIntent().getStringExtra(Constants.INTENT_TITLE_MSG));
                        intent.putExtra(Constants.INTENT_BODY_MSG, getIntent().getStringExtra(Constants.INTENT_BODY_MSG));
                    } else Log.e("Login Activity", "there is no notification");
                    sessionManagement.storeUserId(user.getCurrentUser().getUid());
                    sessionManagement.storeUserName(user.getCurrentUser().getFieldName());
                    sessionManagement.setLoggedIn(true);
                    // Stores the trimmed field text, not the normalized userName, so a remembered
                    // mobile number is normalized again on the next automatic sign-in.
                    sessionManagement.createLoginSession(etEmail.getText().toString().trim(), etPassword.getText().toString().trim(), user, true);
                    sessionManagement.saveCSRFToken(user.getCsrfToken());
                    sessionManagement.saveLogoutToken(user.getLogoutToken());
                    startActivity(intent);
                    // Finishing removes the login screen, so pressing back from the main screen
                    // does not return here.
                    finish();
                } else {
                    DialogUtils.showError(LoginActivity.this, "Current User is Null");
                }
            }
        });
    }

    private String getUserRole(User user) {
        // Roles are checked in list order, and the first seeker or provider role found wins.
        for (String role : user.getCurrentUser().getRoles()) {
            if (role.equals(MyApp.SEEKER) || role.equals(MyApp.PROVIDER))
                return role;
        }
        return "";
    }

    public void onRegisterClicked() {
        MyApp.role = MyApp.SEEKER;
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
    }

    public void onTermsClicked() {
        Utils.openTerms(this);
    }

    @OnClick({R.id.ivFB, R.id.tvSignWithSocial})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivFB:
            case R.id.tvSignWithSocial:
                // Clicking the hidden LoginButton starts the Facebook login flow, whose result
                // arrives through onActivityResult.
                loginButton.performClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen, and ServiceTypeActivity is then opened
        // in its place.
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, ServiceTypeActivity.class));
    }
}
