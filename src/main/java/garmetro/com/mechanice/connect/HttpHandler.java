/*
 * Builds and sends network calls to one REST backend through Volley, turning typed Java arguments
 * into JSON bodies and endpoint paths. Each public endpoint method fills a JSONObject, or formats
 * an id into a path template, and hands it to one of three senders: makeServiceCall for
 * JSON-object replies, makeJSONArrayServiceCall for JSON-array replies, and makeServiceCallStr for
 * plain text. The senders check connectivity, may show a loading view, and add Basic auth and CSRF
 * headers from fields set by the constructor or setAuth. They then pass the request to
 * makeRequest, which applies a retry policy and adds it to one static queue. The showLoading flag
 * is shared state: an endpoint method may clear it for one call, and the response and error
 * parsers set it back to true.
 */
package garmetro.com.mechanice.connect;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.custom.JsonArrayByJSONObjectRequest;
import garmetro.com.mechanice.manager.SessionManagement;
import garmetro.com.mechanice.utils.DialogUtils;
import garmetro.com.mechanice.utils.Localization;
import garmetro.com.mechanice.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auth and CSRF values are read when the handler is built, so a handler created before login needs
 * setAuth before it makes authenticated calls.
 */
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * Every request URL is this host followed by one of the path constants below, sometimes with
     * an "/ar" prefix between them.
     */
    public static String BASE_URL = "https://www.service.example";
    /**
     * Fetched as plain text by getCSRFToken. Unlike the other paths it has no query string, and
     * makeServiceCallStr appends no langcode to it.
     */
    public static String CSRF_TOKEN = "/rest/session/token";
    /**
     * The JSON senders append "&langcode=..." directly, so each path passed to them must already
     * contain a "?" query. The "?_format=json" suffix here and below provides it.
     */
    public static String GENERAL_DATA = "/api/v1/terms?_format=json";
    public static String CITIES = "/api/v1/cities?_format=json";
    public static String GARAGE_TYPE = "/api/v1/garage_type?_format=json";
    public static String REGISTRATION = "/api/v1/custom-user-registration?_format=json";
    public static String LOGIN = "/api/v1/custom-user-login?_format=json";
    public static String CHECK_USERNAME_EMAIL_PHONE = "/api/v1/check-name-email?_format=json";
    public static String USER_INFO = "/api/v1/user-info?_format=json";
    public static String UPDATE_USER_INFO = "/api/v1/update-user?_format=json";
    public static String FORGET_PASSWORD = "/api/v1/forget-password?_format=json";
    public static String RESEND_VERIFY_PHONE_NUMBER = "/api/v1/resend-verify-code?_format=json";

    public static String CAR_MAKERS = "/api/v1/car-makes?_format=json";
    /**
     * Templates with %s take an id through String.format. For example, CAR_MODEL with "12" gives
     * "/api/v1/car-models/12?_format=json".
     */
    public static String CAR_MODEL = "/api/v1/car-models/%s?_format=json";
    public static String MY_CARS = "/api/v1/my-cars?_format=json";
    public static String UPDATE_CAR = "/api/v1/update-car?_format=json";
    public static String ADD_CAR = "/api/v1/add-new-car?_format=json";
    public static String DELETE_CAR = "/api/v1/delete-car?_format=json";

    public static String VERIFY_MOBILE_OTP = "/api/v1/verify-user?_format=json";

    public static String SERVICES_CATEGORIES = "/api/v1/services-categories?_format=json";
    public static final String PARTS_MAIN_CATEGORY = "/api/v1/parts/0?_format=json";
    public static final String PARTS_SEARCH = "/api/v1/parts_subcategories?_format=json";
    public static final String PARTS_SUB_CATEGORY = "/api/v1/parts/%s?_format=json";
    public static String SERVICES_SUB_CATEGORIES = "/api/v1/services-sub-categories/%s?_format=json";
    public static String SUBMIT_JOB = "/api/v1/add-service-request?_format=json";
    public static String JOB_REQUESTS = "/api/v1/my-requests?_format=json";

    public static String NEW_REQUESTS_ORDER = "/api/v1/new-requests?_format=json";
    public static String NOT_INTERESTED_NEW_REQUEST = "/api/v1/not-interested?_format=json";

    public static String UPDATE_REQUEST = "/api/v1/update-service-request?_format=json";
    public static String DELETE_REQUEST = "/api/v1/delete-service-request?_format=json";
    public static String CANCEL_REQUEST = "/api/v1/cancel-job?_format=json";
    public static String CITY_AREAS = "/api/v1/cities-area/%s?_format=json";

    public static String OFFERS = "/api/v1/offers?_format=json";


    public static String PROVIDER_ALL_REQUESTS = "/api/v1/requests?_format=json";
    public static String PROVIDER_MY_JOBS = "/api/v1/my-jobs?_format=json";
    public static String PROVIDER_MY_REQUESTS = "/api/v1/requests-asked-to-me?_format=json";
    public static String PROVIDER_ADD_JOB_TO_REQUEST = "/api/v1/add-job-to-request?_format=json";
    public static String APPROVE_JOB_REQUEST = "/api/v1/approve-job?_format=json";
    public static String CANCEL_JOB_REQUEST = "/api/v1/cancel-job?_format=json";

    public static String REVIEWS = "/api/v1/user-score/%s?_format=json";
    public static String RATE_JOB = "/api/v1/rate-job?_format=json";
    public static String REFUND = "/api/v1/refund-job?_format=json";
    /**
     * Both placeholders are query values. getGarages URI-encodes them before formatting, so spaces
     * or "&" in user input cannot split the query.
     */
    public static String FIND_GARAGES = "/api/v1/find-provider?_format=json&city=%s&keyword=%s";

    public static String TOUR = "/api/v1/tour?_format=json";
    public static String CONTACT_US = "/api/v1/add-contact-us?_format=json";
    public static String NOTIFICATIONS = "/api/v1/my-notifications?_format=json";
    public static String HISTORY = "/api/v1/history?_format=json";
    public static String JOB = "/api/v1/job/%s?_format=json";
    public static String REQUEST = "/api/v1/request/%s?_format=json";

    public static String AUTO_REPLY_SERVICES = "/api/v1/user-auto-reply?_format=json";
    public static String UPDATE_AUTO_REPLY_SERVICES = "/api/v1/update-user-auto-reply?_format=json";


    public static String PERMISSION = "/api/v1/permissions?_format=json";

    /**
     * %S is the upper-case conversion of String.format, so the type argument is inserted
     * upper-cased; for example, "garage" becomes "GARAGE".
     */
    public static String PACKAGES_ALLOWED = "/api/v1/packages-by-type?_format=json&types=%S";

    public static String LOGOUT = "/user/logout?_format=json";

    // One queue for the whole app: each queue runs its own dispatcher threads until it is stopped.
    private static RequestQueue queue;

    /**
     * Used for the connectivity check, the loading view, error dialogs and string resources, and
     * to reach the application context for the queue.
     */
    Context context;
    SessionManagement preferences;
    /**
     * Base64 of "name:password" for the Basic Authorization header. It stays null when no stored
     * user was found at construction and setAuth has not run.
     */
    private String authorization;
    /**
     * Sent as X-CSRF-Token on every request. It is read from SessionManagement in the constructor
     * and again in setAuth; getCSRFToken itself never changes it.
     */
    private String csrfToken;
    /**
     * One-shot switch for the loading view. checkLoadingState reads it when a request starts,
     * callers such as getCSRFToken or updateUserToken set it false for a single call, and the
     * response and error parsers reset it to true.
     */
    private boolean showLoading = true;

    /**
     * Loads credentials from SessionManagement: the user name comes from the stored current user
     * and the password from the stored credentials map. Any exception is printed and swallowed, so
     * authorization or csrfToken may remain null.
     */
    public HttpHandler(Context context) {
        this.context = context;
        preferences = new SessionManagement(context);
        try {
            if (preferences.getUser() != null && preferences.getUser().getCurrentUser() != null) {
                String name = preferences.getUser().getCurrentUser().getName();
                String pass = preferences.getUserCredentials().get("password");
                // NO_WRAP stops Base64 from inserting line breaks into the header value. Example:
                // name "ab" and password "cd" give "ab:cd", which encodes to "YWI6Y2Q=" and is
                // sent as "Basic YWI6Y2Q=".
                authorization = new String(Base64.encode((name + ":" + pass).getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
            }

            SessionManagement sessionManagement = new SessionManagement(context);
            // Read even when no user is stored, so calls without auth, such as login, still carry
            // the saved token.
            csrfToken = sessionManagement.getCSRFToken();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Default failure path for the overloads that take no error listener: it hides the loading
     * view, logs the message and shows a generic invalid-request dialog. Volley does not call the
     * success listener for that request.
     */
    private Response.ErrorListener getOnErrorResponse() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideLoading();
                Log.e(TAG, "onErrorResponse: " + error.getMessage());
                DialogUtils.showError(context, context.getString(R.string.invalid_request));
            }
        };
    }

    /**
     * No body is passed, so the five-argument overload picks GET.
     */
    private void makeJSONArrayServiceCall(String url, final Response.Listener<JSONArray> onResponse, boolean authRequired) {
        makeJSONArrayServiceCall(url, null, onResponse, getOnErrorResponse(), authRequired);
    }

    /**
     * Lets the caller choose the HTTP method while still sending no body and using the default
     * error dialog.
     */
    private void makeJSONArrayServiceCall(int method, String url, final Response.Listener<JSONArray> onResponse, boolean authRequired) {
        makeJSONArrayServiceCall(method, url, null, onResponse, getOnErrorResponse(), authRequired);
    }

    /**
     * Text-reply sender; in this class only getCSRFToken uses it. Unlike the JSON senders, it
     * checks connectivity before showing the loading view and appends no langcode, so the raw path
     * is requested.
     */
    private void makeServiceCallStr(String url, final Response.Listener<String> onResponse, final boolean auth) {
        if (!Utils.isConnectingToInternet(context)) {
            Utils.hideLoading();
            DialogUtils.showError(context, context.getString(R.string.no_internet));
            return;
        }
        checkLoadingState();
        Log.e(TAG, "makeServiceCall: " + BASE_URL + url);

        // The three-argument StringRequest constructor issues a GET. The reply text goes to the
        // caller unchanged, with no status check.
        StringRequest request = new StringRequest(BASE_URL + url, getStrOnResponse(onResponse), getOnErrorResponse()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                if (auth) {
                    // With auth false the header is left out entirely. With auth true while
                    // authorization is still null, string concatenation sends "Basic null".
                    headers.put("Authorization", "Basic " + HttpHandler.this.authorization);
                }
                headers.put("X-CSRF-Token", csrfToken);
                // Only header names are logged, so the Basic credentials and the CSRF token do not
                // reach the log from here.
                Log.e(TAG, "getHeaders: " + headers.keySet());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = super.getParams();
                params.put("Content-Type", "application/json");

                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Volley runs this on its network thread before delivering the result. The loading
                // view is therefore hidden and showLoading reset before the listener sees the
                // text.
                Utils.hideLoading();
                showLoading = true;
                try {
                    Log.e(TAG, "parseNetworkResponse: " + new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Utils.hideLoading();
                showLoading = true;
                return super.parseNetworkError(volleyError);
            }
        };

        // Enqueueing is asynchronous; this method returns before any reply arrives.
        makeRequest(request);
    }

    /**
     * Plain pass-through: loading is already hidden in parseNetworkResponse, and no status field
     * is inspected.
     */
    private Response.Listener<String> getStrOnResponse(final Response.Listener<String> onResponse) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onResponse.onResponse(response);
            }
        };
    }

    /**
     * Wraps the caller's listener with the backend's error convention. A reply whose status field
     * is present and equals 0 is shown as an error dialog with its message field, and it never
     * reaches the caller.
     */
    private Response.Listener<JSONObject> getOnResponse(final Response.Listener<JSONObject> onResponse) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utils.hideLoading();
                // A null listener is allowed for calls whose reply is not needed; the loading view
                // is still hidden.
                if (onResponse == null) {
                    return;
                }
                // Example: a reply whose status key holds 0 shows the text under its message key
                // and stops there, while 1 or a missing status key passes the reply on. optInt
                // also yields 0 for a non-numeric status, so that is treated as failure too.
                if (response.has(Constants.JSON_STATUS) && response.optInt(Constants.JSON_STATUS) == 0) {
                    DialogUtils.showError(context, response.optString(Constants.JSON_MESSAGE));
                } else {
                    onResponse.onResponse(response);
                }
            }
        };
    }

    /**
     * GET with no body, using the default error dialog.
     */
    public void makeServiceCall(String url, final Response.Listener<JSONObject> onResponse, boolean authRequired) {
        makeServiceCall(Request.Method.GET, url, null, onResponse, getOnErrorResponse(), authRequired);
    }

    /**
     * The HTTP method follows the body: null means GET, anything else means POST.
     */
    public void makeServiceCall(String url, JSONObject json, final Response.Listener<JSONObject> onResponse, boolean authRequired) {
        makeServiceCall(json == null ? Request.Method.GET : Request.Method.POST, url, json, onResponse, getOnErrorResponse(), authRequired);
    }

    /**
     * Same method rule, but failures go to the caller's error listener instead of the default
     * dialog.
     */
    public void makeServiceCall(String url, JSONObject json, final Response.Listener<JSONObject> onResponse, Response.ErrorListener onErrorResponse, boolean authRequired) {
        makeServiceCall(json == null ? Request.Method.GET : Request.Method.POST, url, json, onResponse, onErrorResponse, authRequired);
    }


    /**
     * Core JSON-object sender. It decides on the loading view, appends the current language to the
     * URL, and stops with a no-internet dialog when offline. Otherwise it logs the target and a
     * password-free copy of the body, then enqueues a JsonObjectRequest whose success path goes
     * through getOnResponse.
     */
    public void makeServiceCall(int method, String url, JSONObject json, final Response.Listener<JSONObject> onResponse, Response.ErrorListener onErrorResponse, final boolean auth) {
        // The loading view is shown before the connectivity check; the offline branch below hides
        // it again.
        checkLoadingState();
        // Assumes url already has a query. Example: LOGIN with language "en" becomes
        // "/api/v1/custom-user-login?_format=json&langcode=en". An "/ar"-prefixed path keeps its
        // prefix, e.g. "/ar/api/v1/history?_format=json&langcode=ar".
        url += "&langcode=" + Localization.getLanguage();
        if (!Utils.isConnectingToInternet(context)) {
            Utils.hideLoading();
            DialogUtils.showError(context, context.getString(R.string.no_internet));
            // The flag is restored here because no request is made, so no parser will reset it.
            showLoading = true;
            return;
        }
        Log.e(TAG, "makeServiceCall: " + BASE_URL + url);
        if (json != null) {
            try {
                // Password is left out of the logged body
                JSONObject logged = new JSONObject(json.toString());
                logged.remove("pass");
                Log.e(TAG, "makeServiceCall: " + logged.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // A null json makes JsonObjectRequest send no body. The error listener is the caller's own
        // and is not wrapped like the success listener.
        JsonObjectRequest request = new JsonObjectRequest(method, BASE_URL + url, json, getOnResponse(onResponse), onErrorResponse) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Authorization is added only when auth is true, while the CSRF header is added to
                // every call, authenticated or not.
                if (auth)
                    headers.put("Authorization", "Basic " + HttpHandler.this.authorization);
                headers.put("X-CSRF-Token", HttpHandler.this.csrfToken);
                Log.e(TAG, "getHeaders: " + headers.keySet());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = super.getParams();

                return params;
            }

            // Hides loading and resets the flag on the network thread before the body is parsed
            // into a JSONObject. A body that is not valid JSON reaches the error listener as a
            // parse error.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Utils.hideLoading();
                showLoading = true;
                try {
                    Log.e(TAG, "parseNetworkResponse: " + new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                showLoading = true;
                return super.parseNetworkError(volleyError);
            }
        };
        makeRequest(request);
    }

    /**
     * Array-sender overload with the same rule: a null body means GET, otherwise POST.
     */
    public void makeJSONArrayServiceCall(String url, JSONObject json, final Response.Listener<JSONArray> onResponse, Response.ErrorListener onErrorResponse, boolean authRequired) {
        makeJSONArrayServiceCall(json == null ? Request.Method.GET : Request.Method.POST, url, json, onResponse, onErrorResponse, authRequired);
    }

    /**
     * JSON-array sender. Connectivity is checked first, so an offline call neither shows loading
     * nor appends the langcode. It then uses the same headers, retry policy and queue as the
     * object sender, but replies go straight to the caller with no status check.
     */
    public void makeJSONArrayServiceCall(int method, String url, JSONObject json, final Response.Listener<JSONArray> onResponse, Response.ErrorListener onErrorResponse, final boolean authRequired) {
        if (!Utils.isConnectingToInternet(context)) {
            Utils.hideLoading();
            DialogUtils.showError(context, context.getString(R.string.no_internet));
            return;
        }
        url += "&langcode=" + Localization.getLanguage();
        checkLoadingState();
        Log.e(TAG, "makeServiceCall: " + BASE_URL + url);
        // A null body is replaced by an empty JSONObject before it reaches
        // JsonArrayByJSONObjectRequest. The method was already chosen from the original null, so
        // GET calls still pass an empty object.
        JsonArrayByJSONObjectRequest request = new JsonArrayByJSONObjectRequest(method, BASE_URL + url, json == null ? new JSONObject() : json, onResponse, onErrorResponse) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                if (authRequired)
                    headers.put("Authorization", "Basic " + HttpHandler.this.authorization);
                headers.put("X-CSRF-Token", HttpHandler.this.csrfToken);
                Log.e(TAG, "getHeaders: " + headers.keySet());
                return headers;
            }

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Utils.hideLoading();
                showLoading = true;
                try {
                    // parseCharset without a default falls back to Volley's ISO-8859-1, unlike the
                    // utf-8 fallback in the other two senders. It affects only this logged text.
                    Log.e(TAG, "parseNetworkResponse: " + new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Utils.hideLoading();
                showLoading = true;
                return super.parseNetworkError(volleyError);
            }
        };
        makeRequest(request);
    }

    /**
     * Shared by all three senders: applies the retry policy and enqueues on the static queue.
     */
    private void makeRequest(Request request) {
        // Created lazily on first use with the application context, so the static queue does not
        // keep an Activity alive. Later handlers reuse it.
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
        int socketTimeout = 60000; // 60 seconds
        // After each failure, DefaultRetryPolicy adds timeout times the multiplier to the timeout.
        // With the default multiplier of 1 and 2 retries, the attempts wait 60 s, 120 s and 240 s,
        // so a call can take about 7 minutes before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        queue.add(request);

    }

    /**
     * Rebuilds authorization from the name and password entries of the stored credentials map and
     * reloads the CSRF token. Call it once credentials are saved, so later auth calls from this
     * handler use them.
     */
    public void setAuth() {
        try {
            String name = preferences.getUserCredentials().get("name");
            String pass = preferences.getUserCredentials().get("password");
            authorization = new String(Base64.encode((name + ":" + pass).getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
            SessionManagement sessionManagement = new SessionManagement(context);
            csrfToken = sessionManagement.getCSRFToken();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading is suppressed for this call, and the token text goes straight to the listener. This
     * handler's csrfToken does not change, so a new token takes effect only after it is saved in
     * SessionManagement and then read by setAuth or a new handler.
     */
    public void getCSRFToken(Response.Listener<String> onResponse) {
        showLoading = false;
        makeServiceCallStr(CSRF_TOKEN, onResponse, false);
    }

    public void getGeneralData(Response.Listener<JSONObject> onResponse) {
        // Arabic content is requested through an "/ar" path prefix on top of the langcode
        // parameter, e.g. "/ar/api/v1/terms?_format=json&langcode=ar".
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + GENERAL_DATA : GENERAL_DATA;
        makeServiceCall(url, onResponse, false);
    }

    /**
     * Sent without Basic auth. The password travels only in the body and is removed from the
     * logged copy.
     */
    public void login(String username, String password, Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("user", username);
            json.put("pass", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(LOGIN, json, onResponse, false);
    }

    /**
     * Sent as one POST without auth, carrying name, mail and phone keys.
     */
    public void checkUsernameEmailMobileNumber(String username, String email, String mobile, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("name", username);
            json.put("mail", email);
            json.put("phone", mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(CHECK_USERNAME_EMAIL_PHONE, json, onResponse, false);
    }

    /**
     * Posts only the phone number, without auth.
     */
    public void verifyMobileOTP(String phone, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("phone", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(VERIFY_MOBILE_OTP, json, onResponse, false);
    }

    /**
     * The caller's object is sent as-is; passing null turns this into a GET with no body.
     */
    public void register(JSONObject json, final Response.Listener<JSONObject> onResponse) {

        makeServiceCall(REGISTRATION, json, onResponse, false);
    }

    public void getUserInfo(final Response.Listener<JSONObject> onResponse) {
        // The body is null, so this goes out as an authenticated GET.
        makeServiceCall(USER_INFO, null, onResponse, true);
    }

    /**
     * showLoading is cleared, so this token upload shows no loading view.
     */
    public void updateUserToken(String token, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        showLoading = false;
        try {
            json.put("field_firebase_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateUserPassword(String password, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("pass", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }


    public void getMyCars(final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(MY_CARS, onResponse, true);
    }

    public void getCarMakes(final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(CAR_MAKERS, onResponse, true);
    }

    public void getCarYearModel(String v, final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(String.format(CAR_MODEL, v), onResponse, true);
    }

    public void getCarModel(String v, final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(String.format(CAR_MODEL, v), onResponse, true);
    }

    public void addNewCar(String model, String modelText, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("field_car_model", model);
            json.put("title", modelText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(ADD_CAR, json, onResponse, true);
    }


    public void getServiceCategories(final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(SERVICES_CATEGORIES, onResponse, true);
    }

    /**
     * The main category list is the fixed parts/0 path, with the Arabic prefix rule applied.
     */
    public void getPartsCategories(final Response.Listener<JSONArray> onResponse) {
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + PARTS_MAIN_CATEGORY : PARTS_MAIN_CATEGORY;
        makeJSONArrayServiceCall(url, onResponse, true);
    }

    public void getPartsFromSearchCategories(final Response.Listener<JSONArray> onResponse) {
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + PARTS_SEARCH : PARTS_SEARCH;
        makeJSONArrayServiceCall(url, onResponse, true);
    }

    /**
     * Formats the id first, then adds the prefix, so "5" in Arabic gives
     * "/ar/api/v1/parts/5?_format=json" before langcode is appended.
     */
    public void getPartSubCategories(String v, final Response.Listener<JSONArray> onResponse) {
        String url = String.format(PARTS_SUB_CATEGORY, v);
        url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + url : url;
        makeJSONArrayServiceCall(url, onResponse, true);
    }

    public void getServiceSubCategories(String v, final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(String.format(SERVICES_SUB_CATEGORIES, v), onResponse, true);
    }

    /**
     * Builds a parts request body, with files and area nested as JSON values. Passing null to
     * JSONObject.put removes the key, so a null files object leaves "files" out of the body rather
     * than sending a JSON null.
     */
    public void submitPartsJob(String requestType, String body, String car, String partsCategories, String tags, String partConditions, String partNumber, String vinNumber, JSONObject files, String askedTo, JSONArray area, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("field_type", requestType);
            json.put("body", body);
            json.put("field_car", car);
            json.put("field_parts_categories", partsCategories);
            json.put("field_vin_number", vinNumber);
            json.put("field_part_number", partNumber);
            json.put("field_tags", tags);
            json.put("field_part_conditions", partConditions);
            json.put("files", files);
            json.put("field_asked_to", askedTo);
            json.put("field_area", area);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the Arabic prefix, unlike submitJob, which always posts to the plain SUBMIT_JOB
        // path.
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + SUBMIT_JOB : SUBMIT_JOB;
        makeServiceCall(url, json, onResponse, true);
    }


    /**
     * Builds a service request body. lat and lon are sent as strings, and services arrives as JSON
     * text that is parsed into a nested object.
     */
    public void submitJob(String requestType, String body, String car, String lat, String lon, String services, JSONObject files, String askedTo, JSONArray area, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("field_type", requestType);
            json.put("body", body);
            json.put("field_car", car);
            // An empty string becomes {}. Text that is not a JSON object throws here, the catch
            // ends the filling, and the body is still sent with only field_type, body and
            // field_car. A null services throws the same way.
            json.put("field_services", services.isEmpty() ? new JSONObject() : new JSONObject(services));
            json.put("field_lat", lat);
            json.put("field_lon", lon);
            json.put("files", files);
            json.put("field_asked_to", askedTo);
            json.put("field_area", area);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(SUBMIT_JOB, json, onResponse, true);
    }


    public void forgetPassword(String phone, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("phone", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(FORGET_PASSWORD, json, onResponse, false);
    }

    /**
     * Object reply via authenticated GET, with the Arabic prefix.
     */
    public void getJobRequests(final Response.Listener<JSONObject> onResponse) {
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + JOB_REQUESTS : JOB_REQUESTS;
        makeServiceCall(url, onResponse, true);
    }


    /**
     * The city id fills the CITY_AREAS template; no Arabic prefix is applied.
     */
    public void getCityAreas(String city, final Response.Listener<JSONArray> onResponse) {
        String url = String.format(CITY_AREAS, city);
        makeJSONArrayServiceCall(url, onResponse, true);
    }

    /**
     * Removes a car by node id under the nid key; deleteRequest uses the same body shape.
     */
    public void deleteCar(String car, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("nid", car);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(DELETE_CAR, json, onResponse, true);
    }

    /**
     * refundJobRequest uses the same field_cancel_reason and field_decription keys, so renaming
     * one means checking both.
     */
    public void cancelRequest(String jobNid, String requestNid, String reason, String comment, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("job_nid", jobNid);
            json.put("request_nid", requestNid);
            json.put("field_decription", comment);
            json.put("field_cancel_reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(CANCEL_REQUEST, json, onResponse, true);
    }

    public void deleteRequest(String requestNid, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("nid", requestNid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeServiceCall(DELETE_REQUEST, json, onResponse, true);
    }

    public void notInterestedInNewRequest(String job, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("nid", job);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + NOT_INTERESTED_NEW_REQUEST : NOT_INTERESTED_NEW_REQUEST;
        makeServiceCall(url, json, onResponse, true);
    }

    /**
     * Offers are fetched without the Authorization header.
     */
    public void getOffers(final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(OFFERS, onResponse, false);
    }


    /**
     * Both overloads post to UPDATE_USER_INFO; this one also sets the garage name, and the other
     * leaves that field out of the body.
     */
    public void updateUserProfile(String name, String birthdate, String garageName, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("field_name", name);
            json.put("field_birthdate", birthdate);
            json.put("field_garage_name", garageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateUserProfile(String name, String birthdate, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("field_name", name);
            json.put("field_birthdate", birthdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }


    public void getAllRequests(final Response.Listener<JSONObject> onResponse) {
        makeServiceCall(PROVIDER_ALL_REQUESTS, onResponse, true);
    }

    public void getMyJobs(final Response.Listener<JSONObject> onResponse) {
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + PROVIDER_MY_JOBS : PROVIDER_MY_JOBS;
        makeServiceCall(url, onResponse, true);
    }

    public void getNewRequestJobs(final Response.Listener<JSONObject> onResponse) {
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + NEW_REQUESTS_ORDER : NEW_REQUESTS_ORDER;
        makeServiceCall(url, onResponse, true);
    }

    public void getMyRequests(final Response.Listener<JSONObject> onResponse) {
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + PROVIDER_MY_REQUESTS : PROVIDER_MY_REQUESTS;
        makeServiceCall(url, onResponse, true);
    }

    /**
     * Longer quote form. It adds part details and warranty days, always sends a files object
     * (empty when null), and uses the Arabic prefix. The shorter overload below sends only body,
     * price and nid to the unprefixed path.
     */
    public void sendQuote(String body, String price, String nid, String days, String part_condition, String part_specs, JSONObject files, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_BODY, body);
            json.put(Constants.JSON_PRICE, price);
            json.put(Constants.JSON_NID, nid);
            json.put("field_part_conditions", part_condition);
            json.put("field_part_specs", part_specs);
            json.put("warranty", days);
            json.put("files", files == null ? new JSONObject() : files);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + PROVIDER_ADD_JOB_TO_REQUEST : PROVIDER_ADD_JOB_TO_REQUEST;
        makeServiceCall(url, json, onResponse, true);
    }

    public void sendQuote(String body, String price, String nid, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_BODY, body);
            json.put(Constants.JSON_PRICE, price);
            json.put(Constants.JSON_NID, nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(PROVIDER_ADD_JOB_TO_REQUEST, json, onResponse, true);
    }

    /**
     * Approve and cancel send the same two ids to different endpoints.
     */
    public void approveJobRequest(String requestNid, String jobNid, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_REQUEST_NID, requestNid);
            json.put(Constants.JSON_JOB_NID, jobNid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(APPROVE_JOB_REQUEST, json, onResponse, true);
    }

    public void cancelJobRequest(String requestNid, String jobNid, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_REQUEST_NID, requestNid);
            json.put(Constants.JSON_JOB_NID, jobNid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(CANCEL_JOB_REQUEST, json, onResponse, true);
    }

    /**
     * Combines the request and job id pair with a reason and a description.
     */
    public void refundJobRequest(String requestNid, String jobNid, String reason, String description, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_REQUEST_NID, requestNid);
            json.put(Constants.JSON_JOB_NID, jobNid);
            json.put("field_cancel_reason", reason);
            json.put("field_decription", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(REFUND, json, onResponse, true);
    }


    /**
     * garageId fills the REVIEWS template, and the reply is an object, not an array.
     */
    public void getGarageReviews(String garageId, final Response.Listener<JSONObject> onResponse) {
        String url = String.format(REVIEWS, garageId);
        makeServiceCall(url, onResponse, true);
    }

    public void getGarages(String city, String keyword, final Response.Listener<JSONObject> onResponse) {
        // Example: city "al ain" and keyword "oil & brake" become "al%20ain" and
        // "oil%20%26%20brake", so the query keeps exactly its two parameters.
        String url = String.format(FIND_GARAGES, Uri.encode(city), Uri.encode(keyword));
        makeServiceCall(url, onResponse, true);
    }

    /**
     * The score travels as a string, not a number.
     */
    public void submitReview(String nid, String comment, String score, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_SCORE, score);
            json.put(Constants.JSON_COMMENT, comment);
            json.put(Constants.JSON_NID, nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(RATE_JOB, json, onResponse, true);
    }

    /**
     * The caller-built timing object is the whole body, so its keys go straight to the profile
     * update endpoint.
     */
    public void updateTiming(JSONObject timing, final Response.Listener<JSONObject> onResponse) {
        makeServiceCall(UPDATE_USER_INFO, timing, onResponse, true);
    }

    /**
     * Several setters reuse UPDATE_USER_INFO, each sending a body with just one key of its own.
     */
    public void updateGarageImages(JSONObject images, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("field_images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateFacilities(JSONArray facilities, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("field_our_facilities", facilities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    /**
     * The tour is fetched without auth.
     */
    public void getTour(final Response.Listener<JSONArray> onResponse) {
        makeJSONArrayServiceCall(TOUR, onResponse, false);
    }

    /**
     * Key names come from Constants, and the reason goes under the contact-us reason key.
     */
    public void contactUs(String title, String description, String reason, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_TITLE, title);
            json.put(Constants.JSON_CONTACT_US_REASON_ID, reason);
            json.put(Constants.JSON_DESCRIPTION, description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(CONTACT_US, json, onResponse, true);
    }

    public void getNotifications(final Response.Listener<JSONObject> onResponse) {
        makeServiceCall(NOTIFICATIONS, onResponse, true);
    }

    public void getHistory(final Response.Listener<JSONObject> onResponse) {
        String url = Localization.getLanguage().equalsIgnoreCase("ar") ? "/ar" + HISTORY : HISTORY;
        makeServiceCall(url, onResponse, true);
    }

    /**
     * The nid fills the REQUEST template, e.g. "/api/v1/request/7?_format=json".
     */
    public void getJob(String nid, String request, final Response.Listener<JSONObject> onResponse) {
        String url = String.format(REQUEST, nid);
        makeServiceCall(url, onResponse, true);
    }

    public void getAutoReplyServices(final Response.Listener<JSONObject> onResponse) {
        makeServiceCall(AUTO_REPLY_SERVICES, onResponse, true);
    }

    /**
     * Auto-reply has its own update endpoint rather than UPDATE_USER_INFO.
     */
    public void updateAutoReplyServices(JSONArray services, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_SERVICES, services);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_AUTO_REPLY_SERVICES, json, onResponse, true);
    }

    public void updateProviderCars(JSONArray cars, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_CARS_TYPE, cars);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateServices(JSONArray services, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_MECHANIC_SERVICES, services);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateParts(JSONArray parts, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_MECHANIC_PARTS, parts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateTowingArea(JSONArray area, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.JSON_MECHANIC_TOWING_AREAS, area);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    /**
     * The caller's choice sets the shared flag before the call. When it is false, the parser
     * resets it to true once the reply or error arrives.
     */
    public void getPermission(boolean showLoading, final Response.Listener<JSONObject> onResponse) {
        this.showLoading = showLoading;
        makeServiceCall(PERMISSION, onResponse, true);
    }

    /**
     * No auth header is sent; see PACKAGES_ALLOWED for how type is upper-cased.
     */
    public void getSubscriptionAllowed(String type, final Response.Listener<JSONObject> onResponse) {
        String url = String.format(PACKAGES_ALLOWED, type);
        makeServiceCall(url, onResponse, false);
    }

    /**
     * The chosen language goes in the body, while the URL still carries the current Localization
     * language as langcode.
     */
    public void updateUserLanguage(String language, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("langcode", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateGarageDescription(String description, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("field_description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    public void updateLocations(JSONArray locations, final Response.Listener<JSONObject> onResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("field_locations", locations);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeServiceCall(UPDATE_USER_INFO, json, onResponse, true);
    }

    /**
     * Shows the loading view only when showLoading is true. It does not reset the flag; the
     * parsers and the offline branch do that.
     */
    private void checkLoadingState() {
        if (showLoading)
            Utils.showLoading(context);
    }

}
