/*
 * Runs the sign-up screen for both seekers and providers, and also starts a Facebook login from
 * the same screen. Sign-up checks the form fields in order, then asks the server whether the email
 * and phone are free, then requests a one-time code. It shows a dialog that compares the code the
 * user types with the code the server returned. When the code matches, a provider's data goes as
 * JSON to GarageDescriptionActivity, while a seeker is registered at once. The Facebook path
 * fetches the profile and checks the email with the server: a known email is logged in, and an
 * unknown one reopens this activity with the profile in extras, which fills in and locks the email
 * and password fields. Picker indices (-1 for none), the picked flags and otpCode are the shared
 * state that the click handlers write and sign-up reads.
 */
package garmetro.com.mechanice.activities.outerscreens;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.bigkoo.pickerview.OptionsPickerView;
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
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.activities.outerscreens.providerregistration.GarageDescriptionActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.model.CitiesItem;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.model.User;
import garmetro.com.mechanice.utils.DialogUtils;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyEditText;
import garmetro.com.mechanice.views.MyOTPDialog;
import garmetro.com.mechanice.views.MyTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Facebook permission names requested by the hidden login button; EMAIL is also looked up in
     * the denied-permission set after login.
     */
    private static final String EMAIL = "email";
    private static final String PUBLIC_PROFILE = "public_profile";
    @BindView(R.id.et_name)
    MyEditText etName;
    @BindView(R.id.et_email)
    MyEditText etEmail;
    @BindView(R.id.et_password)
    MyEditText etPassword;
    @BindView(R.id.et_confirm_password)
    MyEditText etConfirmPassword;
    @BindView(R.id.et_mobile)
    MyEditText etMobileNumber;
    @BindView(R.id.et_garage_name)
    MyEditText etGarageName;
    @BindView(R.id.et_description)
    MyEditText etDescription;
    @BindView(R.id.et_address)
    MyEditText etAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_gender_value)
    MyTextView tvGenderValue;
    @BindView(R.id.tv_dob)
    MyTextView tvDOB;
    @BindView(R.id.tv_garage_type)
    MyTextView tvGarageType;
    @BindView(R.id.tv_open_working_time)
    MyTextView tvOpenWorkingTime;
    @BindView(R.id.tv_closing_working_time)
    MyTextView tvClosingWorkingTime;
    @BindView(R.id.tv_facilities)
    MyTextView tvFacilities;
    @BindView(R.id.b_sign_up)
    MyButton bSignUp;
    @BindView(R.id.tv_sign_fb)
    MyTextView tvSignFB;
    @BindView(R.id.iv_fb)
    ImageView ivFB;
    @BindView(R.id.tv_terms)
    MyTextView tvTerms;
    @BindView(R.id.cb_terms)
    AppCompatCheckBox cbTerms;
    /**
     * Created in code in setupFB, not bound from the layout; onFBClicked clicks it so the visible
     * Facebook image starts the SDK login flow.
     */
    LoginButton loginButton;
    /**
     * Picker selection indices, where -1 means nothing chosen yet; for gender, index 0 becomes
     * "male" and any other chosen index becomes "female" when the request body is built.
     */
    int selectedCity = -1;
    int selectedCityArea = -1;
    int selectedGarageType = -1;
    int selectedGender = -1;
    /**
     * Created in setupFB; onActivityResult forwards results to it, so setupFB must run before any
     * Facebook login result arrives.
     */
    private CallbackManager callbackManager;
    private Profile fbProfile;
    private String facebookFirstName;
    private String facebookLastName;
    /**
     * cityListStr is parallel to cityList: entry i is the name of cityList.get(i), so a picker
     * index can be used to look up the city id.
     */
    private List<CitiesItem> cityList;
    private List<String> cityListStr;
    /**
     * Replaced on each city pick and null until that city's areas response arrives; areaListStr
     * stays parallel to it.
     */
    private List<ListItem> areaList;
    private List<String> areaListStr;
    private List<String> garageTypeListStr;
    private List<ListItem> garageTypeList;
    private List<String> genderList;
    private HttpHandler httpHandler;
    private String facebookEmail;
    private String facebookId;
    /**
     * facilities and checkedFacilities are parallel arrays of equal length, filled by
     * generateFacilities; the facilities dialog writes checks straight into checkedFacilities.
     */
    private String[] facilities;
    private boolean[] checkedFacilities;
    private String language = "en";
    /**
     * Sign-up tests this flag, not the DOB text, to decide whether a seeker has chosen a birth
     * date.
     */
    private boolean datePicked = false;
    private boolean timeOpenPicked = false;
    private boolean timeClosedPicked = false;
    /**
     * Both are set when the OTP request succeeds; the dialog's click listener compares the typed
     * code with otpCode.
     */
    private MyOTPDialog otpDialog;
    private String otpCode = "";
    /**
     * True when the activity was started with the "fromFacebook" extra; a successful registration
     * then logs in automatically instead of only finishing.
     */
    private boolean fromFacebook = false;
    private SessionManagement sessionManagement;

    /**
     * Set once registration succeeds; onBackPressed logs out of Facebook only while this is still
     * false on the Facebook path.
     */
    private boolean registerIsCompletedForFacebook = false;
    /**
     * Records whether a Facebook access token already existed when setupFB ran.
     */
    private boolean fbLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // The handler and session store must exist before any listener below can fire, because
        // every network and login callback uses them.
        httpHandler = new HttpHandler(this);
        sessionManagement = new SessionManagement(this);
        // City names come from cached general data; if that data is missing, cityList stays null
        // and tapping the city field does nothing.
        getCities();

        if (getIntent() != null) {
            // These extras come from setupFB's new-user branch. The name is built as first name, a
            // space, then last name. Email and both password fields are locked so the user cannot
            // change them.
            if (getIntent().getBooleanExtra("fromFacebook", false)) {
                fromFacebook = true;
                etEmail.setText(getIntent().getStringExtra("email"));
                etName.setText(getIntent().getStringExtra("first_name") + " " + getIntent().getStringExtra("last_name"));
                etEmail.setEnabled(false);
                etPassword.setEnabled(false);
                etConfirmPassword.setEnabled(false);
                // Both password fields get the same shared Facebook password, so the matching
                // check in onSignUpClicked passes.
                etPassword.setText(LoginActivity.FACEBOOK_PASSWORD);
                etConfirmPassword.setText(LoginActivity.FACEBOOK_PASSWORD);
            }
        }

        // Providers lose the Facebook entry and the seeker-only fields, and the button reads
        // "next" because sign-up forwards them to GarageDescriptionActivity instead of registering
        // here. Garage type, working times, facilities and address are hidden in both branches.
        if (MyApp.role.equals(MyApp.PROVIDER)) {
            tvSignFB.setVisibility(View.GONE);
            ivFB.setVisibility(View.GONE);
            // Garage types and facilities are loaded for providers even though their views are
            // hidden here.
            getGarageTypes();
            generateFacilities();
            tvGenderValue.setVisibility(View.GONE);
            tvDOB.setVisibility(View.GONE);
            tvOpenWorkingTime.setVisibility(View.GONE);
            tvClosingWorkingTime.setVisibility(View.GONE);
            tvFacilities.setVisibility(View.GONE);
            etAddress.setVisibility(View.GONE);
            bSignUp.setText(R.string.next);
            tvGarageType.setVisibility(View.GONE);
        } else {
            etGarageName.setVisibility(View.GONE);
            etDescription.setVisibility(View.GONE);
            tvGarageType.setVisibility(View.GONE);
            tvClosingWorkingTime.setVisibility(View.GONE);
            tvFacilities.setVisibility(View.GONE);
            tvOpenWorkingTime.setVisibility(View.GONE);
            etAddress.setVisibility(View.GONE);
        }

        // Shows the green check icon whenever the confirmation text equals the password after an
        // edit.
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are compared untrimmed here, while sign-up compares the trimmed
                // values.
                if (etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                    etConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.check_green), null);
                }
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openTerms(RegisterActivity.this);
            }
        });

        // Must run in onCreate so callbackManager exists before onActivityResult can forward a
        // login result to it.
        setupFB();
    }

    /**
     * Copies the facility names into the arrays in list order, all unchecked; if the general data
     * or its facilities list is missing, both arrays stay null.
     */
    private void generateFacilities() {
        if (MyApp.getGeneralData() != null && MyApp.getGeneralData().getFacilities() != null) {
            facilities = new String[MyApp.getGeneralData().getFacilities().size()];
            checkedFacilities = new boolean[MyApp.getGeneralData().getFacilities().size()];

            for (int i = 0; i < facilities.length; i++) {
                facilities[i] = MyApp.getGeneralData().getFacilities().get(i).getName();
                checkedFacilities[i] = false;
            }
        }
    }

    /**
     * Builds the name list in the same order as garageTypeList so a picker index maps back to an
     * item; stays null without general data.
     */
    private void getGarageTypes() {
        if (MyApp.getGeneralData() != null && MyApp.getGeneralData().getGarageType() != null) {
            garageTypeList = MyApp.getGeneralData().getGarageType();
            garageTypeListStr = new ArrayList<>();
            for (ListItem listItem : garageTypeList) {
                garageTypeListStr.add(listItem.getName());
            }
        }
    }

    /**
     * Same pattern as garage types: names in cityList order, both lists null when general data is
     * missing.
     */
    private void getCities() {
        if (MyApp.getGeneralData() != null && MyApp.getGeneralData().getCities() != null) {
            cityList = MyApp.getGeneralData().getCities();
            cityListStr = new ArrayList<>();
            for (CitiesItem listItem : cityList) {
                cityListStr.add(listItem.getName());
            }
        }
    }

    @OnClick(R.id.b_sign_up)
    public void onSignUpClicked() {
        // The terms box is checked before any field is read.
        if (!cbTerms.isChecked()) {
            DialogUtils.showError(this, getString(R.string.please_accept_terms));
            return;
        }

        // All text is trimmed, so a value made only of spaces counts as empty in the checks below.
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        final String mobileNumber = etMobileNumber.getText().toString().trim();
        final String name = etName.getText().toString().trim();
        final String dob = tvDOB.getText().toString().trim();
        final String garageName = etGarageName.getText().toString().trim();
        final String description = etDescription.getText().toString().trim();

        // Checks run in a fixed order and the first one that fails shows its message and returns,
        // so the user sees one error at a time.
        if (name.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.please_enter_name));
            return;
        }

        if (email.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.please_enter_email));
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            DialogUtils.showError(this, getString(R.string.please_enter_valid_email));
            return;
        }

        if (password.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.please_enter_password));
            return;
        }

        if (confirmPassword.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.please_enter_password_confirmation));
            return;
        }

        // Compares the trimmed values, so spaces at either end of the password are ignored.
        if (!confirmPassword.equals(password)) {
            DialogUtils.showError(this, getString(R.string.password_is_not_matching));
            return;
        }

        if (mobileNumber.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.please_enter_mobile));
            return;
        }


        // Only a number starting with "07" loses its first digit before "00962" is prepended:
        // "0791234567" becomes "00962791234567", and "791234567" is prefixed as it is, giving the
        // same result.
        final String finalMobileNumber = "00962" + (mobileNumber.startsWith("07") ? mobileNumber.substring(1) : mobileNumber);

        // Gender and birth date are required only from seekers, and garage name only from
        // providers; city and area are not checked here.
        if (MyApp.role.equals(MyApp.SEEKER) && selectedGender == -1) {
            DialogUtils.showError(this, getString(R.string.please_select_gender));
            return;
        }

        if (MyApp.role.equals(MyApp.SEEKER) && !datePicked) {
            DialogUtils.showError(this, getString(R.string.please_enter_dob));
            return;
        }

        if (MyApp.role.equals(MyApp.PROVIDER) && garageName.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.please_enter_garage_name));
            return;
        }

        // The email is sent as both the username and the email, matching the request body, where
        // "name" also holds the email. A flag value of "0" means available, and only the mail and
        // phone flags stop sign-up.
        httpHandler.checkUsernameEmailMobileNumber(email, email, finalMobileNumber, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject res) {
                boolean emailAvailable = res.optString("mail").equals("0");
                boolean userNameAvailable = res.optString("name").equals("0");
                boolean phoneAvailable = res.optString("phone").equals("0");

                if (!emailAvailable) {
                    DialogUtils.showError(RegisterActivity.this, getString(R.string.email_taken));
                    return;
                }

                if (!phoneAvailable) {
                    DialogUtils.showError(RegisterActivity.this, getString(R.string.mobile_number_taken));
                    return;
                }

                // The server answers the OTP request with the code itself; it is stored and
                // checked on the device instead of being sent back.
                httpHandler.verifyMobileOTP(finalMobileNumber, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any status other than 1 ends the flow quietly, with no dialog shown.
                        if (response.optInt("status") == 1) {

                            otpCode = response.optString("code");

                            otpDialog = DialogUtils.showOTPDialog(RegisterActivity.this,
                                    response.optString(Constants.JSON_MESSAGE),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The dialog puts the typed code in the clicked view's
                                            // tag; the comparison is exact string equality with
                                            // otpCode.
                                            if (((String) view.getTag()).equals(otpCode)) {
                                                if (otpDialog != null) {
                                                    otpDialog.dismiss();
                                                }
                                                // dob is the formatted text of the DOB view, and
                                                // gender is an empty string for providers. The same
                                                // values serve the provider hand-off and the seeker
                                                // request.
                                                JSONObject jsonObject = generateRegisterJSONObject(name,
                                                        email,
                                                        MyApp.role,
                                                        language,
                                                        finalMobileNumber,
                                                        password,
                                                        dob,
                                                        MyApp.role.equals(MyApp.SEEKER) ?
                                                                selectedGender == 0 ? "male" : "female" : "",
                                                        garageName);
                                                // The provider's body goes on as a JSON string; this
                                                // activity is not finished, so it stays on the back
                                                // stack.
                                                if (MyApp.role.equals(MyApp.PROVIDER)) {
                                                    Intent intent = new Intent(RegisterActivity.this, GarageDescriptionActivity.class);
                                                    intent.putExtra(Constants.INTENT_OBJECT, jsonObject.toString());
                                                    startActivity(intent);
                                                } else {
                                                    httpHandler.register(jsonObject, new Response.Listener<JSONObject>() {
                                                        @Override
                                                        public void onResponse(JSONObject response) {
                                                            // Only status 1 gets a response; the next step waits
                                                            // until the user dismisses the server's message.
                                                            if (response.optInt(Constants.JSON_STATUS) == 1) {
                                                                registerIsCompletedForFacebook = true;
                                                                DialogUtils.showMessage(RegisterActivity.this, response).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                    @Override
                                                                    public void onDismiss(DialogInterface dialog) {
                                                                        if (fromFacebook) {
                                                                            // On the Facebook path the new account logs in with
                                                                            // the formatted phone number and the shared Facebook
                                                                            // password, and doLogin then stores the session.
                                                                            httpHandler.login(finalMobileNumber, LoginActivity.FACEBOOK_PASSWORD, new Response.Listener<JSONObject>() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    doLogin(response);
                                                                                }
                                                                            });
                                                                        } else {
                                                                            finish();
                                                                        }
                                                                    }
                                                                });

                                                            }
                                                        }
                                                    });
                                                }
                                            } else {
                                                DialogUtils.showError(RegisterActivity.this, getString(R.string.otp_worng));
                                            }
                                        }
                                    });
                            otpDialog.show();
                        }
                    }
                });

            }
        });
    }

    /**
     * super runs first and closes the screen; a Facebook sign-up left unfinished is then logged
     * out of the SDK, so the next attempt starts a fresh login.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromFacebook && !registerIsCompletedForFacebook) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Parses the login reply into a User and saves both tokens before checking for a current user.
     * With a user present it stores the id and name, marks the session as logged in through
     * Facebook, saves the form's email and password, which hold the Facebook values on this path,
     * and then opens MainActivity.
     */
    private void doLogin(JSONObject response) {
        User user = Utils.getModel(response.toString(), User.class);
        sessionManagement.saveCSRFToken(user.getCsrfToken());
        sessionManagement.saveLogoutToken(user.getLogoutToken());

        if (user.getCurrentUser() != null) {
            sessionManagement.storeUserId(user.getCurrentUser().getUid());
            sessionManagement.storeUserName(user.getCurrentUser().getFieldName());
            sessionManagement.setLoggedIn(true);
            sessionManagement.setFacebook(true);
            sessionManagement.createLoginSession(etEmail.getText().toString().trim(), etPassword.getText().toString().trim(), user, true);
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else {
            DialogUtils.showError(this, "Current User is Null");
        }
    }


    /**
     * Creates the callback manager, notes whether a token already exists, and builds an unattached
     * login button with the email and public-profile permissions. The login callback is registered
     * on the LoginManager singleton.
     */
    private void setupFB() {
        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        fbLoggedIn = accessToken != null;

        if (fbLoggedIn) {
            sessionManagement.setFacebook(true);
        }

        loginButton = new LoginButton(this);
        loginButton.setReadPermissions(Arrays.asList(EMAIL, PUBLIC_PROFILE));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // If the email permission was denied, the user is logged out so a later attempt
                // asks for it again; other denied permissions let login go on.
                if (loginResult.getRecentlyDeniedPermissions() != null && loginResult.getRecentlyDeniedPermissions().size() > 0) {
                    if (loginResult.getRecentlyDeniedPermissions().contains(EMAIL)) {
                        //user denied email, tell the user to allow it
                        DialogUtils.showError(RegisterActivity.this, "الرجاء السماح بأخذ البريد الإلكتروني لإتمام عملية التسجيل بنجاح");
                        LoginManager.getInstance().logOut();
                        return;
                    }
                }

                // The spinner shown here is hidden in the Graph callback before its null check, so
                // it closes even when the request fails.
                Utils.showLoading(RegisterActivity.this);

                // Fetches the user's own profile with the fresh token; the fields to return are
                // set in the parameters below.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v("RegisterActivity", response.toString());
                                Utils.hideLoading();
                                if (object == null) return;
                                facebookEmail = object.optString("email");
                                facebookId = object.optString("id");
                                facebookFirstName = object.optString("first_name");
                                facebookLastName = object.optString("last_name");
                                // Passes an empty phone, so only the email matters here; unlike
                                // sign-up, a mail flag of "1" means the email is already
                                // registered.
                                httpHandler.checkUsernameEmailMobileNumber(facebookEmail, facebookEmail, "", new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        boolean alreadyExists = response.optString("mail").equals("1");
                                        // A known email signs in with the shared Facebook
                                        // password. An unknown one sets the role to seeker and
                                        // starts a new instance of this activity with the profile
                                        // extras, on top of the current one.
                                        if (alreadyExists) {
                                            etEmail.setText(facebookEmail);
                                            etPassword.setText(LoginActivity.FACEBOOK_PASSWORD);
                                            sessionManagement.setFacebook(true);
                                            onSignInClicked(facebookEmail, LoginActivity.FACEBOOK_PASSWORD);
                                        } else {
                                            MyApp.role = MyApp.SEEKER;
                                            Intent intent = new Intent(RegisterActivity.this, RegisterActivity.class);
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
                // The "email" field is requested here; without it the Graph response holds no
                // email for the checks above.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,first_name,last_name,email,gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Logs in like doLogin but does not set the Facebook flag, which the caller has already set,
     * and it sets the role to seeker before opening MainActivity.
     */
    private void onSignInClicked(String email, String password) {
        httpHandler.login(email, password, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                User user = Utils.getModel(response.toString(), User.class);
                sessionManagement.saveCSRFToken(user.getCsrfToken());
                sessionManagement.saveLogoutToken(user.getLogoutToken());

                if (user.getCurrentUser() != null) {
                    sessionManagement.storeUserId(user.getCurrentUser().getUid());
                    sessionManagement.storeUserName(user.getCurrentUser().getFieldName());
                    sessionManagement.setLoggedIn(true);
                    sessionManagement.createLoginSession(etEmail.getText().toString().trim(), etPassword.getText().toString().trim(), user, true);
                    MyApp.role = MyApp.SEEKER;
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    finish();
                } else {
                    DialogUtils.showError(RegisterActivity.this, "Current User is Null");
                }
            }
        });
    }

    /**
     * Builds the registration body: "name" and "mail" both get the email, while the display name
     * goes to "field_name". If a JSONException occurs, its trace is printed and the object built
     * so far is returned.
     */
    private JSONObject generateRegisterJSONObject(
            String name,
            String email,
            String role,
            String langCode,
            String phone,
            String password,
            String birthDate,
            String gender,
            String garageName) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("name", email);
            jsonObject.put("field_name", name);
            jsonObject.put("mail", email);
            jsonObject.put("role", role);
            jsonObject.put("langcode", langCode);
            jsonObject.put("field_phone", phone);
            jsonObject.put("pass", password);
            jsonObject.put("field_birthdate", birthDate);
            jsonObject.put("field_gender", gender);
            jsonObject.put("field_garage_name", garageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Numbers the checked facilities from "0" in array order: names [A, B, C] with checks [true,
     * false, true] give {"0":"A","1":"C"}.
     */
    private JSONObject generateFacilitiesRegistrationJSONObject() {
        JSONObject jsonObject = new JSONObject();
        int index = 0;
        for (int i = 0; i < facilities.length; i++) {
            if (checkedFacilities[i]) {
                try {
                    jsonObject.put(String.valueOf(index), facilities[i]);
                    index++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonObject;
    }

    /**
     * Passes results to the callback manager first, so a Facebook login result reaches the
     * callback registered in setupFB.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The visible image stands in for the hidden LoginButton; any exception from the click is
     * printed and ignored.
     */
    @OnClick(R.id.iv_fb)
    public void onFBClicked() {
        try {
            loginButton.performClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.tv_gender_value)
    public void onGenderClicked() {
        // The gender list is rebuilt on each tap, and the chosen index is what sign-up later turns
        // into "male" or "female".
        genderList = new ArrayList<>();
        genderList.add(getString(R.string.male));
        genderList.add(getString(R.string.female));
        OptionsPickerView pickerView = DialogUtils.showListPicker(
                RegisterActivity.this,
                getString(R.string.gender),
                genderList,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        selectedGender = options1;
                        tvGenderValue.setText(genderList.get(options1));
                    }
                });
        pickerView.show();
    }

    @OnClick(R.id.tv_city)
    public void onCityClicked() {
        // Does nothing when no city data was loaded.
        if (cityList != null) {
            OptionsPickerView pickerView = DialogUtils.showListPicker(
                    RegisterActivity.this,
                    getString(R.string.city),
                    cityListStr,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // A new city clears the area label, index and list before its areas
                            // are requested.
                            selectedCity = options1;
                            tvArea.setText(R.string.area);
                            selectedCityArea = -1;
                            areaList = null;
                            //call areas
                            String cityId = cityList.get(selectedCity).getId();
                            // The areas load asynchronously; until they arrive areaList is null,
                            // so the area picker does nothing.
                            httpHandler.getCityAreas(cityId, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    areaList = Utils.getGsonList(response.toString(), ListItem.class);
                                    areaListStr = new ArrayList<>();
                                    for (ListItem listItem : areaList) {
                                        areaListStr.add(listItem.getName());
                                    }
                                }
                            });

                            // The city label is set at once, before the areas response arrives.
                            tvCity.setText(cityListStr.get(options1));
                        }
                    });
            pickerView.show();
        }
    }

    @OnClick(R.id.tv_area)
    public void onAreaClicked() {
        // An area can only be picked once a city has been chosen.
        if (selectedCity == -1) {
            DialogUtils.showError(this, getString(R.string.please_select_city));
            return;
        }
        if (areaList != null) {
            OptionsPickerView pickerView = DialogUtils.showListPicker(
                    RegisterActivity.this,
                    getString(R.string.area),
                    areaListStr,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            selectedCityArea = options1;
                            tvArea.setText(areaListStr.get(options1));
                        }
                    });
            pickerView.show();
        }
    }

    @OnClick(R.id.tv_dob)
    public void onDOBClicked() {
        // The calendar starts at today; the fragment dialog below gets it as its start date and as
        // the max date, which blocks future birth dates.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                datePicked = true;
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // The picker gives a 0-based month, which Calendar.set also expects: (1990, 4, 21)
                // prints as "1990-05-21". The US locale keeps the digits ASCII.
                calendar.set(year, monthOfYear, dayOfMonth);
                tvDOB.setText(sdf.format(calendar.getTime()));
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(RegisterActivity.this, date, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        // Only this fragment dialog is shown; its listener formats the date the same way and sets
        // datePicked.
        DatePickerFragmentDialog cdp = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                datePicked = true;
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                calendar.set(year, monthOfYear, dayOfMonth);
                tvDOB.setText(sdf.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        cdp.setMaxDate(calendar.getTimeInMillis());
        cdp.show(getSupportFragmentManager(), "tag");
    }

    @OnClick(R.id.tv_garage_type)
    public void onGarageTypeClicked() {
        if (garageTypeList != null) {
            OptionsPickerView pickerView = DialogUtils.showListPicker(
                    RegisterActivity.this,
                    getString(R.string.garage_type),
                    garageTypeListStr,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            selectedGarageType = options1;
                            tvGarageType.setText(garageTypeListStr.get(options1));
                        }
                    });
            pickerView.show();
        }
    }

    @OnClick(R.id.tv_open_working_time)
    public void onViewWorkingTimeClicked() {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog simpleTimePickerDialog =
                new TimePickerDialog(RegisterActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        timeOpenPicked = true;
                        // The 24-hour picker gives an hour from 0 to 23, and both parts are padded
                        // to two digits: (9, 5) becomes "09:05".
                        tvOpenWorkingTime.setText(new DecimalFormat("00", new DecimalFormatSymbols(Locale.US)).format(hourOfDay) + ":" + new DecimalFormat("00", new DecimalFormatSymbols(Locale.US)).format(minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        simpleTimePickerDialog.show();
    }

    @OnClick(R.id.tv_closing_working_time)
    public void onClosingWorkingTimeClicked() {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog simpleTimePickerDialog =
                new TimePickerDialog(RegisterActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        timeClosedPicked = true;
                        // Same formatting as the opening time; timeClosedPicked records that a
                        // value was chosen.
                        tvClosingWorkingTime.setText(new DecimalFormat("00", new DecimalFormatSymbols(Locale.US)).format(hourOfDay) + ":" + new DecimalFormat("00", new DecimalFormatSymbols(Locale.US)).format(minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        simpleTimePickerDialog.show();
    }

    @OnClick(R.id.tv_facilities)
    public void onFacilitiesClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // checkedFacilities is the initial state and is written on every toggle, so checks persist
        // between openings and cancelling does not undo them.
        builder.setMultiChoiceItems(facilities, checkedFacilities, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedFacilities[which] = isChecked;
                Toast.makeText(RegisterActivity.this, facilities[which] + " " + isChecked, Toast.LENGTH_SHORT).show();
            }
        });

        builder.setCancelable(false);
        builder.setTitle(R.string.select_facilities);
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is the "facilities" string followed by each checked name on its own
                // line, prefixed with "- ".
                tvFacilities.setText(getString(R.string.facilities) + getSelectedFacilities());
            }

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Concatenates the checked names in array order: names [Wash, Oil] with checks [false, true]
     * give "\n- Oil", and no checks give "".
     */
    private String getSelectedFacilities() {
        String userSelectedFacilities = "";

        for (int i = 0; i < facilities.length; i++) {
            if (checkedFacilities[i]) {
                userSelectedFacilities += "\n- " + facilities[i];
            }
        }

        return userSelectedFacilities;
    }
}
