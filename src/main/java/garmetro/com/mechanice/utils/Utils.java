package garmetro.com.mechanice.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.model.FacilitiesItem;
import garmetro.com.mechanice.model.FieldServicesItem;
import garmetro.com.mechanice.model.GeneralData;
import garmetro.com.mechanice.model.LocationItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Static helpers shared by the screens: the loading dialog, connectivity, Gson parsing, text
 * formatting and a few intents. The loading dialog is one static dialog for the whole app.
 */
public final class Utils {

    /** Part images picked on the photos screen, read by the parts summary screen. */
    public static ArrayList<Uri> imagesParts = new ArrayList<>();
    /** The images JSON built on the photos screen and submitted by the parts summary screen. */
    public static JSONObject imagesPartsJsonObject;

    /**
     * The one dialog for the whole app. hideLoading moves to the main thread before touching it,
     * so no lock guards it.
     */
    private static Dialog loadingDialog;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A bullet with a space on each side, so joining "a" and "b" gives "a • b".
     */
    private static final String DOTS = " • ";

    private Utils() {
    }

    /**
     * Shows the blocking loading dialog on an activity. Requests nest, so a dialog already showing
     * on the same activity is kept rather than stacking a second one.
     */
    public static void showLoading(Context context) {
        // A Dialog needs an activity window. An application context or a finishing activity would
        // make show throw, so those calls do nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (loadingDialog != null) {
            // No count is kept, so one hideLoading dismisses the dialog however many shows came
            // before. A dialog owned by another activity is dismissed first, so it does not
            // outlive a screen switch.
            if (loadingDialog.getOwnerActivity() == context && loadingDialog.isShowing()) return;
            dismissLoading();
        }
        try {
            Dialog dialog = new Dialog(context);
            dialog.setOwnerActivity((Activity) context);
            dialog.setContentView(R.layout.loading_layout);
            // Back cannot close it; only hideLoading does.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView ivGif = dialog.findViewById(R.id.ivGif);
            if (ivGif != null)
                Glide.with(context).load(R.drawable.loading_gif).into(ivGif);
            dialog.show();
            // Assigned only after show succeeds, so a failed show leaves no reference behind.
            loadingDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog, if one is showing. Volley calls this from its worker threads,
     * so off the main thread the dismissal is posted to the main thread.
     */
    public static void hideLoading() {
        // Dialog views may only be touched on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissLoading();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
    }

    private static void dismissLoading() {
        Dialog dialog = loadingDialog;
        // The field is cleared before dismissing. A repeated call, or a throw from dismiss, then
        // still leaves no stale dialog.
        loadingDialog = null;
        if (dialog == null) return;
        try {
            // dismiss can throw once the owner's window is gone. It is caught so that hiding never
            // crashes.
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is reported as offline.
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // dpi over the 160 baseline: 10 dp at 480 dpi gives 10 * 3 = 30 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * True when the response carries "status" 1. A null response is not a success.
     */
    public static boolean isSuccess(JSONObject jsonObject) {
        // optInt gives 0 for a missing or non-numeric status, so those count as failures. A status
        // of "1" as a string still counts as success.
        return jsonObject != null && jsonObject.optInt(Constants.JSON_STATUS) == 1;
    }

    public static <T> T getModel(String json, Class<T> c) {
        // Gson returns null for a null or empty string.
        return new Gson().fromJson(json, c);
    }

    public static <T> T getModel(JSONObject json, Class<T> c) {
        // A null JSONObject returns null without calling Gson.
        return json == null ? null : getModel(json.toString(), c);
    }

    /**
     * Parses a JSON array; the list returned is always a java.util.ArrayList.
     */
    public static <T> List<T> getGsonList(String json, Class<T> c) {
        // The runtime type ArrayList<c> makes Gson build c elements. With a raw ArrayList, the
        // elements would be LinkedTreeMap objects.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, c).getType());
    }

    /**
     * Formats an amount without a trailing ".0": 95.0 gives "95", 95.5 gives "95.5".
     */
    public static String fmt(double d) {
        // True only for exact whole values: 95.0 equals (long) 95.0. Values beyond the long range,
        // and NaN, fail this check and print through valueOf. Locale.ENGLISH keeps ASCII digits
        // whatever the app language is.
        if (d == (long) d)
            return String.format(Locale.ENGLISH, "%d", (long) d);
        else
            return String.valueOf(d);
    }

    /**
     * Formats a Unix time in seconds, given as a string. Text that is not a number is returned as
     * it is.
     */
    public static String getTimeFormatted(String created) {
        // Null gives "", not the text "null".
        if (created == null) return "";
        try {
            long seconds = Long.parseLong(created.trim());
            // Date takes milliseconds, hence * 1000L. hh with a gives 12-hour time with AM/PM, in
            // the device's time zone.
            return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return created;
        }
    }

    /**
     * Joins the non-empty strings with a dot; nulls are skipped.
     */
    public static String getDetailsDots(List<String> details) {
        List<String> parts = new ArrayList<>();
        if (details != null) {
            for (String detail : details) {
                // Blank entries are dropped so no separators double up. Kept entries are trimmed.
                if (detail != null && !detail.trim().isEmpty()) parts.add(detail.trim());
            }
        }
        // No entries gives "".
        return TextUtils.join(DOTS, parts);
    }

    /**
     * Joins the service names with a dot; an empty or null list gives "".
     */
    public static String getServicesDots(List<FieldServicesItem> services) {
        List<String> names = new ArrayList<>();
        if (services != null) {
            for (FieldServicesItem service : services) {
                // Null items are skipped here; getDetailsDots then drops null names.
                if (service != null) names.add(service.getName());
            }
        }
        return getDetailsDots(names);
    }

    /**
     * Joins the area names of the locations with commas.
     */
    public static String getDetailsComma(List<LocationItem> locations) {
        List<String> areas = new ArrayList<>();
        if (locations != null) {
            for (LocationItem location : locations) {
                // Unlike getDetailsDots, only empty areas are dropped. Areas made only of spaces
                // are kept, and none are trimmed.
                if (location != null && location.getArea() != null && !location.getArea().isEmpty())
                    areas.add(location.getArea());
            }
        }
        return TextUtils.join(", ", areas);
    }

    /**
     * Tints the status dot: green for approved ("23") and accepted quotes ("24"), blue for completed
     * ("25"), red for cancelled (Constants.CANCEL_ID) and orange for any other, pending, status.
     */
    public static void applyStatusColor(ImageView imageView, String statusId) {
        if (imageView == null) return;
        int color;
        // equals is called on the literals, so a null statusId is allowed and ends up orange.
        if ("23".equals(statusId) || "24".equals(statusId))
            color = Color.parseColor("#4CAF50");
        else if ("25".equals(statusId))
            color = Color.parseColor("#2196F3");
        else if (Constants.CANCEL_ID.equals(statusId))
            color = Color.parseColor("#F44336");
        else
            color = Color.parseColor("#FF9800");
        imageView.setColorFilter(color);
    }

    /**
     * Opens the share chooser with the app's name and store link ("Tell a friend").
     */
    public static void shareTheApp(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\n"
                + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, appName));
    }

    /**
     * Opens the terms and conditions page of the backend in the browser.
     */
    public static void openTerms(Context context) {
        // The path starts with a slash, so a BASE_URL ending in one gives a double slash.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpHandler.BASE_URL + "/terms-and-conditions"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deep copy through Java serialization; returns null when the object cannot be copied.
     */
    public static Object copy(Object orig) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws, and null comes back.
            out.writeObject(orig);
            out.flush();
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            // Reading back from the bytes builds new objects throughout; the caller casts the
            // result.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFacilityImage(String facilityId) {
        FacilitiesItem facility = getFacility(facilityId);
        return facility == null ? null : facility.getLogo();
    }

    public static String getFacilityName(String facilityId) {
        FacilitiesItem facility = getFacility(facilityId);
        return facility == null ? null : facility.getName();
    }

    private static FacilitiesItem getFacility(String facilityId) {
        // Reads the app-wide general data at call time. Until it is loaded, every lookup gives
        // null.
        GeneralData generalData = MyApp.getGeneralData();
        if (generalData == null || generalData.getFacilities() == null || facilityId == null) return null;
        for (FacilitiesItem facility : generalData.getFacilities()) {
            // A linear search, in list order; if ids repeat, the first match wins.
            if (facilityId.equals(facility.getId())) return facility;
        }
        return null;
    }
}
